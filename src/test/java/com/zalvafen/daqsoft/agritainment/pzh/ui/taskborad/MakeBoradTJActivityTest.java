/*
 * Drives the multi-page board form activity under Robolectric, launched with the farmstay type
 * extra, and walks its ViewPager pages. It moves between pages with gotoNext and page clicks, and
 * feeds back results from the activities the form starts. Each test reads the outcome from the
 * board entity returned by getMyBoradEntuty, from the current ViewPager item, or from dialogs
 * found through the shared dialog helpers. Asynchronous work is settled either by idling the main
 * looper or by polling a condition with waitFor. Some tests repoint the static Constant.BASE_URL
 * or stop the inherited server part-way, so the steps after that change see the new endpoint.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.natasa.progresspercent.LineProgress;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.sun.net.httpserver.HttpServer;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad1Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.Activity_MapLocation;
import com.zalvafen.daqsoft.agritainment.pzh.ui.BoradResultActivity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.CropImageActivity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.PictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static android.os.Looper.getMainLooper;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.clickInDialog;
import static com.zalvafen.daqsoft.agritainment.pzh.TestSupport.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeBoradTJActivityTest extends FormTestSupport {

    /**
     * Starts the form by explicit class name with myType set to farmstay, and runs it through
     * setup() so its pages exist when this returns. The controller is returned, not just the
     * activity, so callers can destroy the activity or answer its pickers.
     */
    private static ActivityController<MakeBoradTJActivity> launch() {
        Intent intent = new Intent().setClassName("com.zalvafen.daqsoft.agritainment.pzh", MakeBoradTJActivity.class.getName())
                .putExtra("myType", "farmstay");
        return Robolectric.buildActivity(MakeBoradTJActivity.class, intent).setup();
    }

    /**
     * Use this shortcut when a test never needs the lifecycle controller.
     */
    private static MakeBoradTJActivity start() {
        return launch().get();
    }

    /**
     * The visible page index is how tests tell whether a "next" was accepted: a failed check
     * leaves it where it was.
     */
    private static int current(MakeBoradTJActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /** Page 0 once the type's chips and the region tree have arrived. */
    private TaskFragmentTJ0 pageZero(final MakeBoradTJActivity activity) throws Exception {
        final TaskFragmentTJ0 page = page(activity, TaskFragmentTJ0.class);
        // Both loads must finish before chips are clicked: the range container gets its children,
        // and the page's private isLoad flag turns true. Otherwise clicks would land on empty
        // containers or be overwritten when the region tree arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((ViewGroup) page.getView().findViewById(R.id.range)).getChildCount() > 0 && (Boolean) field(page, "isLoad");
            }
        });
        return page;
    }

    /**
     * This returns the view unchecked, so the id must belong to page 0's layout or the cast fails.
     */
    private static EditText edit(TaskFragmentTJ0 page, int id) {
        return (EditText) page.getView().findViewById(id);
    }

    /**
     * Page 0 is rejected while the region is empty and accepted once every field is set, and what
     * the user picked ends up mapped onto the board's first entity.
     */
    @Test
    public void pageZeroFillsFromTheTypeDataAndMovesOnOnceComplete() throws Exception {
        MakeBoradTJActivity activity = start();
        assertEquals("农家乐-基本信息", ((TextView) activity.findViewById(R.id.mTitle)).getText().toString());
        TaskFragmentTJ0 page = pageZero(activity);
        ViewGroup labels = (ViewGroup) page.getView().findViewById(R.id.label);
        // Five label chips are expected from the farmstay type's data.
        assertEquals(5, labels.getChildCount());
        assertEquals("适合:", ((TextView) page.getView().findViewById(R.id.suit_tv)).getText().toString());
        // Four clicks try to exceed the limit of three: the fourth raises the limit dialog and is
        // not kept, so the label ends as "1,2,3".
        for (int i = 0; i < 4; i++) {
            labels.getChildAt(i).performClick();
        }
        shadowOf(getMainLooper()).idle();
        // Chip values are child index plus one, so suitable child 1 becomes "2" and range child 2
        // becomes "3".
        assertTrue(dialogShows("标签最多只能选择3个"));
        ((ViewGroup) page.getView().findViewById(R.id.suitable)).getChildAt(1).performClick();
        ((ViewGroup) page.getView().findViewById(R.id.range)).getChildAt(2).performClick();

        edit(page, R.id.fragment_main0_tv_customname_edit).setText("山庄");
        // With the region still empty, "next" keeps page 0 and puts the error on the region field
        // instead of moving on.
        click(page, R.id.text_next);
        assertEquals(0, current(activity));
        assertEquals("区域不能为空", edit(page, R.id.fragment_main0_tv_customregion).getError().toString());

        tap(edit(page, R.id.fragment_main0_tv_customregion));
        // The picker choice 2, 1, 2 fills the field with the region name, and later checks show
        // its code as 510411. Picking also clears the earlier error.
        pick(activity, 2, 1, 2);
        assertEquals("仁和区", edit(page, R.id.fragment_main0_tv_customregion).getText().toString());
        assertNull(edit(page, R.id.fragment_main0_tv_customregion).getError());

        tap(edit(page, R.id.fragment_main0_tv_customgps));
        // Tapping the GPS field starts the map screen. Its result is fed back by hand and shown as
        // "N<lat> E<lng>", while the address extra goes into the entity.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MapLocation.class.getName(), map.getComponent().getClassName());
        shadowOf(activity).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lat", "26.58")
                .putExtra("lng", "101.72").putExtra("address", "仁和区1号"));
        assertEquals("N26.58 E101.72", edit(page, R.id.fragment_main0_tv_customgps).getText().toString());
        edit(page, R.id.fragment_main0_tv_custompeopleprice).setText("60");
        // The space typed between area code and number is stored as a hyphen, giving
        // "0812-3334444".
        edit(page, R.id.fragment_main0_tv_customphone).setText("0812 3334444");
        edit(page, R.id.fragment_main0_tv_customloginphone).setText("13800001111");
        click(page, R.id.text_next);

        assertEquals(1, current(activity));
        Borad1Entity m1 = activity.getMyBoradEntuty().getM1();
        assertEquals("山庄", m1.getName());
        assertEquals("1", m1.getType());
        assertEquals("510411", m1.getCode());
        assertEquals("仁和区1号", m1.getAddress());
        assertEquals("0812-3334444", m1.getTel());
        assertEquals("1,2,3", m1.getLabel());
        assertEquals("2", m1.getSuitable());
        assertEquals("3", m1.getRange());
    }

    /**
     * Covers the head photo path (picker, crop screen, result back into the board) and the voice
     * story: record, stop, play, and drop.
     */
    @Test
    public void pageOneTakesACroppedHeadPhotoAndRecordsPlaysAndDropsAVoiceStory() throws Exception {
        // Permission is granted before launch so the first tap on the audio icon records rather
        // than asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MakeBoradTJActivity> form = launch();
        MakeBoradTJActivity activity = form.get();
        // gotoNext moves on without page 0's checks, so an empty page 0 is fine here.
        activity.gotoNext();
        final TaskFragmentTJ1 page = page(activity, TaskFragmentTJ1.class);
        click(page, R.id.people_headimg);
        answerPicker(form, photo("head.png"));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop screen is built from the exact intent the form started. Its text_other button
        // is pressed, and its result code and intent are handed back to the form as if returned by
        // the platform.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.text_other).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        String img = activity.getMyBoradEntuty().getM2().getImg();
        // The head image is the crop's resultPath URI, and the file behind it must really exist.
        assertEquals(crop.getParcelableExtra("resultPath").toString(), img);
        assertTrue(new File(Uri.parse(img).getPath()).exists());

        final ImageView audio = (ImageView) page.getView().findViewById(R.id.imageview_audio);
        audio.performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_rerecord).getVisibility());
        // The 300 ms sleep lets audio actually be captured before the second tap stops the
        // recording.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        audio.performClick();
        String mic = activity.getMyBoradEntuty().getM2().getMic();
        // The stopped recording must be longer than 44 bytes and be marked as a local file, not an
        // http one.
        assertTrue(new File(mic).length() > 44);
        assertFalse(activity.getMyBoradEntuty().getM2().ishttp());
        assertEquals("不满意?点击", ((TextView) page.getView().findViewById(R.id.tv_retalk)).getText().toString());

        // ShadowMediaPlayer needs media info for this path before it can prepare it; a 3000 ms
        // duration is registered so playback has time to run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mic), new ShadowMediaPlayer.MediaInfo(3000, 0));
        audio.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(audio.getDrawable()).getCreatedFromResId() == R.mipmap.pause_audio;
            }
        });
        // After 1.5 s of the 3 s clip the time label reads "0:01".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("0:01", ((TextView) page.getView().findViewById(R.id.tv_time)).getText().toString());

        // Re-recording empties the mic path and resets the icon to the start image.
        click(page, R.id.tv_rerecord);
        assertEquals("", activity.getMyBoradEntuty().getM2().getMic());
        assertEquals(R.mipmap.start_audio, shadowOf(audio.getDrawable()).getCreatedFromResId());
    }

    /**
     * The last page loads its music list asynchronously, blocks submitting without a background
     * image, and on success uploads, reports, and starts the result screen.
     */
    @Test
    public void lastPageListsTheMusicAndSubmitsOnceThereIsALogo() throws Exception {
        ActivityController<MakeBoradTJActivity> form = launch();
        MakeBoradTJActivity activity = form.get();
        edit(pageZero(activity), R.id.fragment_main0_tv_customname_edit).setText("山庄");
        // Four steps reach the last page while the appearance page is still in the set.
        for (int i = 0; i < 4; i++) {
            activity.gotoNext();
        }
        final TaskFragmentTJ8 page = page(activity, TaskFragmentTJ8.class);
        // The music list fills asynchronously; four rows are expected before the page is used.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) page.getView().findViewById(R.id.listview)).getCount() == 4;
            }
        });
        click(page, R.id.text_next);
        assertTrue(dialogShows("背景图片不能为空"));
        click(page, R.id.imageview);
        answerPicker(form, photo("logo.png"));
        click(page, R.id.text_next);
        // No track was touched, yet the board's music is "1".
        assertEquals("1", activity.getMyBoradEntuty().getM9().getMusic());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogShows("提交成功");
            }
        });
        // The result screen starts only after a 2 s delay that follows the success dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoradResultActivity.class.getName(), result.getComponent().getClassName());
        // The message handed on is a link under BASE_URL + "h5/", and the logo has been replaced
        // by its uploaded "upload/" path.
        assertTrue(result.getStringExtra("msg").startsWith(Constant.BASE_URL + "h5/"));
        assertTrue(activity.getMyBoradEntuty().getM9().getLogo().startsWith("upload/"));
        nextStartIsEmpty(form);

        // without the appearance page the last page sits one place lower and still checks
        activity = start();
        // After deleteone, three steps instead of four reach the last page.
        activity.deleteone();
        for (int i = 0; i < 3; i++) {
            activity.gotoNext();
        }
        click(page(activity, TaskFragmentTJ8.class), R.id.text_next);
        assertTrue(dialogShows("背景图片不能为空"));
    }

    /**
     * An empty region tree is fetched once at start and is fetched again only when the region
     * field is touched, with no automatic retry.
     */
    @Test
    public void anEmptyRegionReplyIsAskedForAgainOnlyOnATouch() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the OS pick a free loopback port. Every path gets a success reply with empty
        // data, but only region tree requests are counted.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            asked.addAndGet(ex.getRequestURI().getPath().endsWith("region/tree") ? 1 : 0);
            byte[] body = "{\"errcode\":\"00000\",\"data\":[]}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        // Every request the activity makes now goes to this local server.
        Constant.BASE_URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        TaskFragmentTJ0 page = page(start(), TaskFragmentTJ0.class);
        // About half a second of idling with short sleeps gives background requests time to land.
        // Exactly one region request must have been made.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, asked.get());
        tap(edit(page, R.id.fragment_main0_tv_customregion));
        waitFor(() -> asked.get() == 2);
        // Stopping with delay 0 closes the server at once.
        empty.stop(0);
    }

    /**
     * onmsgresult maps progress onto the dialog's bar and tip: 40 shows as 40, while 95 jumps to
     * 100 with the page-building tip. sendBorad shows the server's refusal message, or the network
     * message when nothing answers.
     */
    @Test
    public void uploadProgressShowsThePageBuildAt95AndFailuresTheirMessage() throws Exception {
        MakeBoradTJActivity activity = start();
        // The progress dialog must be created first; the lineProgress and tv_tips fields are read
        // from it.
        activity.getV7DialogProgress(activity, "").create();
        LineProgress line = (LineProgress) field(activity, "lineProgress");
        TextView tips = (TextView) field(activity, "tv_tips");
        activity.onmsgresult(0, false, 40, "");
        shadowOf(getMainLooper()).idle();
        assertEquals(40, field(line, "progress"));
        assertEquals("请稍候", tips.getText().toString());
        activity.onmsgresult(0, false, 95, "");
        shadowOf(getMainLooper()).idle();
        assertEquals(100, field(line, "progress"));
        assertEquals("H5页面生成中请耐心等待", tips.getText().toString());

        // no name: the server refuses the board with its message
        activity.sendBorad();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogShows("商家名称不能为空");
            }
        });
        // no server: the network message
        server.stop();
        // With the name set, the only failure left is the stopped server.
        activity.getMyBoradEntuty().getM1().setName("山庄");
        activity.sendBorad();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogShows("网络不给力，请检查网络设置！");
            }
        });
        // A failed submit must leave the form open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Only the key-down event is sent. The idle afterwards lets the exit dialog appear before the
     * caller looks for it.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * drafts is compared with the whole saved() string. In these tests "1" marks an unchecked
     * draft, "0" a board that passed the checks, and "00" a second such board.
     */
    private static void waitForSaved(final String drafts) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogShows("保存成功") && saved().equals(drafts);
            }
        });
        // Idling two more seconds runs the work queued after the success dialog before the caller
        // makes its next check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The back key on an empty board offers only leaving, and cancelling keeps the form open.
     */
    @Test
    public void backOffersLeavingOrStayingAndSavingOnceThereIsContent() throws Exception {
        ActivityController<MakeBoradTJActivity> form = launch();
        MakeBoradTJActivity activity = form.get();
        back(activity);
        assertTrue(dialogShows("退出"));
        assertFalse(dialogShows("保存"));
        clickInDialog("取消");
        assertFalse(activity.isFinishing());

        // a head photo is content: saving it, unchecked, goes to the draft box
        String head = photo("head.png");
        // The head photo is set after these steps so that leaving pages cannot overwrite it.
        for (int i = 0; i < 3; i++) {
            activity.gotoNext();
        }
        activity.getMyBoradEntuty().getM2().setImg("file://" + head);
        back(activity);
        clickInDialog("保存");
        waitForSaved("1");
        nextStartIsEmpty(form);

        // leaving drops the local head photo
        form = launch();
        activity = form.get();
        activity.getMyBoradEntuty().getM2().setImg("file://" + head);
        // The title bar's back button raises the same dialog as the back key.
        activity.findViewById(R.id.text_back).performClick();
        shadowOf(getMainLooper()).idle();
        clickInDialog("退出");
        // Choosing to leave deletes the local file behind the board's head image.
        assertFalse(new File(head).exists());
        nextStartIsEmpty(form);
    }

    /**
     * A board that passes every check is saved for submitting and recorded as "0". The last page's
     * save button does the same without checks and adds a second "0".
     */
    @Test
    public void aBoardThatPassesEveryCheckIsSavedForSubmitting() throws Exception {
        MakeBoradTJActivity activity = start();
        // the pages write their views into the board as they are left; the hall page writes nothing
        for (int i = 0; i < 3; i++) {
            activity.gotoNext();
        }
        BoradEntity board = activity.getMyBoradEntuty();
        fillAll(board.getM1());
        board.getM3().setImg("file://" + photo("a.png"));
        board.getM3().setDesc("门头");
        board.getM6().setImg("file://" + photo("b.png"));
        board.getM6().setLabel("院内花木成荫");
        board.getM9().setLogo("file://" + photo("c.png"));
        board.getM11().setTotalNum(2);
        board.getM11().setLowSalary(1000);
        board.getM11().setHighSalary(2000);
        board.getM12().setImg1("upload/1");
        board.getM12().setImg2("upload/2");
        board.getM13().setImgs("upload/3");
        back(activity);
        clickInDialog("保存");
        // Passing every check records the board as "0" rather than as a draft.
        waitForSaved("0");

        // the last page's "保存" saves for submitting without any check
        activity = start();
        for (int i = 0; i < 4; i++) {
            activity.gotoNext();
        }
        click(page(activity, TaskFragmentTJ8.class), R.id.text_save);
        clickInDialog("保存");
        waitForSaved("00");
    }

    /**
     * Fills every field that check0NULL asks for on page 1. The phone number keeps its space, so
     * normalising it is still tested.
     */
    private static void fillAll(Borad1Entity m1) {
        m1.setName("山庄");
        m1.setType("1");
        m1.setCode("510411");
        m1.setLat("26.58");
        m1.setAddress("仁和区1号");
        m1.setPercost("60");
        m1.setTel("0812 3334444");
        m1.setPhone("13800001111");
        m1.setSuitable("1");
        m1.setLabel("2");
        m1.setRange("3");
    }

    /**
     * check0NULL reports fields in a fixed order. Each round checks the message and an error index
     * equal to the round number, then supplies the missing value. For example, round 9 reports an
     * empty phone number and sets "3334444"; round 10 asks for an area code and sets "123"; round
     * 11 reports a bad format and sets "0812 3334444". The index moves on even when the field
     * stays the same.
     */
    @Test
    public void check0NULLNamesTheFirstMissingOrMalformedField() {
        MakeBoradTJActivity activity = start();
        Borad1Entity m1 = new Borad1Entity();
        activity.getMyBoradEntuty().setM1(m1);
        activity.setSuitbel(true);
        activity.setLabel(true);
        activity.setRange(true);
        String[][] steps = {
                {"name", "山庄", "商家名字不能为空"}, {"type", "1", "商家类型不能为空"}, {"code", "510411", "区域不能为空"},
                {"lat", "26.58", "GPS不能为空"}, {"address", "仁和区", "地址不能为空"}, {"suitable", "1", "类型标签必填"},
                {"label", "2", "类型标签必填"}, {"range", "3", "类型标签必填"}, {"percost", "60", "人均消费不能为空"},
                {"tel", "3334444", "联系电话不能为空"}, {"tel", "123", "请输入区号"}, {"tel", "0812 3334444", "联系电话格式不正确"},
                {"phone", "1380000", "绑定手机号不能为空"}, {"phone", "13800001111", "绑定手机号格式不正确"}};
        for (int i = 0; i < steps.length; i++) {
            assertFalse(activity.check0NULL());
            assertEquals(steps[i][2], activity.getErrmsg());
            assertEquals(i, activity.getErrorIndex());
            set(m1, steps[i][0], steps[i][1]);
        }
        // Once every field passes, the phone number is stored with a hyphen in place of the space.
        assertTrue(activity.check0NULL());
        assertEquals("0812-3334444", m1.getTel());
    }

    /**
     * This builds the setter name from the field name, so "percost" calls setPercost(String). A
     * wrong name becomes an AssertionError, and the test fails instead of passing quietly.
     */
    private static void set(Borad1Entity m1, String name, String value) {
        try {
            Borad1Entity.class.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class)
                    .invoke(m1, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The appearance page needs a photo and then a text or a label before it moves on. A picked
     * photo can be opened full screen.
     */
    @Test
    public void photoPagesTakeAPhotoAndATextOrLabelsAndShowThePhotoLarge() throws Exception {
        ActivityController<MakeBoradTJActivity> form = launch();
        MakeBoradTJActivity activity = form.get();
        pageZero(activity);
        // Two steps land on the appearance page at index 2.
        activity.gotoNext();
        activity.gotoNext();
        TaskFragmentTJ2 appearance = page(activity, TaskFragmentTJ2.class);
        click(appearance, R.id.text_next);
        assertTrue(dialogShows("外观图片不能为空"));
        click(appearance, R.id.imageview);
        String front = photo("front.png");
        answerPicker(form, front);
        click(appearance, R.id.text_next);
        assertTrue(dialogShows("外观描述不能为空"));
        ViewGroup labels = (ViewGroup) appearance.getView().findViewById(R.id.label);
        assertEquals(2, labels.getChildCount());
        // Picking the second label counts as the description, so "next" now reaches page 3 and the
        // label text is stored.
        labels.getChildAt(1).performClick();
        click(appearance, R.id.text_next);
        assertEquals(3, current(activity));
        assertEquals("file://" + front, activity.getMyBoradEntuty().getM3().getImg());
        assertEquals("建筑依山傍水", activity.getMyBoradEntuty().getM3().getLabel());

        TaskFragmentTJ4 hall = page(activity, TaskFragmentTJ4.class);
        ((EditText) hall.getView().findViewById(R.id.edit_desc)).setText("大厅宽敞");
        // The hall page writes its description into the board as it is typed, not when the page is
        // left.
        assertEquals("大厅宽敞", activity.getMyBoradEntuty().getM4().getDesc());
        assertEquals("大厅宽敞明亮", ((TextView) ((ViewGroup) hall.getView().findViewById(R.id.label)).getChildAt(0)).getText().toString());

        // a picked photo is shown large on request
        click(appearance, R.id.imageview);
        // Tapping a photo that is already picked offers a dialog; its large-view choice starts
        // PictureActivity with the image URI first in imgList.
        clickInDialog("查看大图");
        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), large.getComponent().getClassName());
        assertEquals("file://" + front, large.getStringArrayListExtra("imgList").get(0));
    }

    /**
     * Destroying the form after a name and one step, then launching again, restores the board,
     * page 1, and six descriptions.
     */
    @Test
    public void leavingAndComingBackKeepsTheBoardItsPageAndTheDescriptions() throws Exception {
        ActivityController<MakeBoradTJActivity> first = launch();
        edit(pageZero(first.get()), R.id.fragment_main0_tv_customname_edit).setText("山庄");
        first.get().gotoNext();
        // pause, stop, and destroy run in lifecycle order, so whatever the form saves on the way
        // out has happened before the relaunch.
        first.pause().stop().destroy();

        MakeBoradTJActivity again = start();
        assertEquals("山庄", again.getMyBoradEntuty().getM1().getName());
        assertEquals(1, current(again));
        assertEquals(6, again.getMydeslist().size());
        assertEquals("外观", again.getMydeslist().get(0).getData());
    }

    /**
     * checkName moves to page 1 only for a name the server does not know yet. Otherwise it shows
     * the server's or the network's message and stays put.
     */
    @Test
    public void checkNameMovesOnOnlyForANameNotYetCollected() throws Exception {
        final MakeBoradTJActivity activity = start();
        activity.getMyBoradEntuty().getM1().setName("山庄");
        activity.checkName();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current(activity) == 1;
            }
        });

        // Posting the board straight to borad/submit makes the name known to the server for the
        // checks below.
        HttpURLConnection post = (HttpURLConnection) new URL(Constant.BASE_URL + "borad/submit").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(new Gson().toJson(activity.getMyBoradEntuty()).getBytes("UTF-8"));
        assertEquals(200, post.getResponseCode());
        // Each pair is a BASE_URL suffix and the expected message. "missing/" points at a path
        // prefix the server does not serve. "stopped" stops the server first, and the replace
        // leaves the base unchanged.
        String[][] answers = {{"", "商家已经存在"}, {"missing/", "服务器连接失败"}, {"stopped", "网络连接失败"}};
        String base = Constant.BASE_URL;
        for (final String[] answer : answers) {
            if (answer[0].equals("stopped")) {
                server.stop();
            }
            Constant.BASE_URL = base + answer[0].replace("stopped", "");
            activity.checkName();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return dialogShows(answer[1]);
                }
            });
        }
        assertEquals(1, current(activity));
    }

    /**
     * Dictation reaches the page callback only after the RECORD_AUDIO permission result arrives.
     * The heard words are joined with their spaces removed, so "山庄 在 仁和区" becomes "山庄在仁和区".
     */
    @Test
    public void dictationHandsTheHeardWordsJoinedToThePageOnceAllowed() {
        MakeBoradTJActivity activity = start();
        final String[] heard = {null};
        MakeBoradTJActivity.OnStartVoice page = new MakeBoradTJActivity.OnStartVoice() {
            @Override
            public void onGetResult(String string) {
                heard[0] = string;
            }
        };
        VoiceRecognizer.heardText = "山庄 在 仁和区";
        // Before any permission result, a start and stop pair delivers nothing.
        activity.startVoice(page);
        activity.stopVoice();
        assertNull(heard[0]);

        // Request code 10021 with a granted result enables dictation for the next start.
        activity.onRequestPermissionsResult(10021, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        activity.startVoice(page);
        activity.stopVoice();
        assertEquals("山庄在仁和区", heard[0]);
    }
}
