/*
 * Robolectric tests for three small pieces: the exit-edit dialog from ShowDialog, FlowLayout's
 * wrapping of margined children, and Mp3PlayerOnlyPlay's progress callbacks across play, pause,
 * resume and completion. Every listener appends a label to the shared calls list, so each test
 * asserts on the order and count of events. JUnit builds a fresh instance per test, so the
 * activity and calls start new every time.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvafen.daqsoft.agritainment.pzh.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.clickInDialog;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.dialogShows;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Each listener adds its name to calls, so the list records which button ran which listener
     * and in what order.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calls.add(name);
            }
        };
    }

    @Test
    public void exitDialogOffersSaveOnlyWithItsListenerAndEachButtonRunsItsOwn() {
        // With an empty message the dialog falls back to its default question, which the next line
        // checks.
        ShowDialog.getV7DialogTips(activity, "", record("sure"), record("notsure"), record("save")).create().show();
        assertTrue(dialogShows("确定要退出编辑吗？"));
        // Clicks go to the newest dialog each time; the expected order proves 保存 runs the third
        // listener, 取消 the second and 退出 the first.
        clickInDialog("保存");
        clickInDialog("取消");
        clickInDialog("退出");
        assertEquals(Arrays.asList("save", "notsure", "sure"), calls);

        ShowDialog.getV7DialogTips(activity, "还没保存", record("sure"), record("notsure"), null).create().show();
        assertTrue(dialogShows("还没保存"));
        View save = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        // findText skips GONE views, so a save button that exists but is hidden also comes back
        // null; either way it must not be offered.
        assertTrue(save == null || save.getVisibility() == View.GONE);
    }

    @Test
    public void flowLayoutWrapsChipsOntoLinesHonouringTheirMargins() {
        FlowLayout flow = new FlowLayout(activity);
        View[] chips = new View[3];
        for (int i = 0; i < chips.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 20);
            params.topMargin = 6;
            params.leftMargin = 10;
            chips[i] = new View(activity);
            chips[i].setLayoutParams(params);
            flow.addView(chips[i]);
        }
        // Width 110 exactly with unbounded height, so the height comes from the wrapping alone.
        flow.measure(View.MeasureSpec.makeMeasureSpec(110, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 110, flow.getMeasuredHeight());
        // Chips are 40 wide with leftMargin 10, so chip 0 sits at 10..50 and chip 1 at 60..100,
        // but chip 2 would end at 150 > 110 and wraps; each line is topMargin 6 + 20 = 26 high,
        // giving two lines of 52.
        assertEquals(52, flow.getMeasuredHeight());
        // The wrapped chip starts again at left 10, and its top is the first line's 26 plus its
        // own 6, giving 32.
        assertEquals(Arrays.asList(10, 6, 60, 6, 10, 32), Arrays.asList(chips[0].getLeft(), chips[0].getTop(),
                chips[1].getLeft(), chips[1].getTop(), chips[2].getLeft(), chips[2].getTop()));
    }

    @Test
    public void playerTicksInTwentiethsOfASecondWhilePlayingAndResumesItsSource() {
        String clip = "/sdcard/pzh/record/1bosssay.mp3";
        // A 65000 ms duration with a 10 ms preparation delay; max is reported as 65, the duration
        // in seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(65000, 10));
        Mp3PlayerOnlyPlay player = new Mp3PlayerOnlyPlay(new Mp3PlayerOnlyPlay.OnPlayMusic() {
            @Override
            public void onComplateMyMusic(int max) {
                calls.add("end " + max);
            }

            @Override
            public void onProcess(int process, int max, String time) {
                calls.add(process + "/" + max + " " + time);
            }

            @Override
            public void onStartMyMusic() {
                calls.add("start");
            }

            @Override
            public void onMusicResourceRefresh(int sessionId) {
                calls.add("session");
            }
        });
        player.playUrl(clip);
        player.play();
        // Preparation is delayed, so before the looper runs only the session callback has fired.
        assertEquals(Arrays.asList("session"), calls);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        // The first 10 ms completes preparation and starts playback; the next second yields ticks
        // numbered 0 through 20 at 50 ms intervals.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("session", "start", "0/65 0:00"), calls.subList(0, 3));
        assertEquals("20/65 0:01", calls.get(calls.size() - 1));
        // 23 = session + start + 21 ticks (0..20).
        assertEquals(23, calls.size());

        player.pause();
        assertFalse(player.isPlaying());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A paused player posts no ticks, so the count stays at 23 after another second.
        assertEquals(23, calls.size());
        // Calling playUrl with the same source resumes rather than restarting preparation, since
        // isPlaying is true at once and start is reported immediately.
        player.playUrl(clip);
        assertTrue(player.isPlaying());
        assertEquals("start", calls.get(23));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(64000));
        assertEquals("end 65", calls.get(calls.size() - 1));
        // The last tick before completion shows 1:04, and completion itself reports max 65.
        assertEquals("1:04", calls.get(calls.size() - 2).split(" ")[1]);
        assertFalse(player.isPlaying());
        // stop and pause after completion must not throw.
        player.stop();
        player.pause();
    }
}
