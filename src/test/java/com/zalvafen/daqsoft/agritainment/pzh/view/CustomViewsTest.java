/*
 * Tests three custom views on a plain Robolectric activity: ProgressWebView's built-in progress
 * bar, OverScrollLinearLayout's following of vertical drags, and SlidengEdittextView's opening,
 * closing, and snapping. Views are attached with setContentView, and the main looper is idled or
 * advanced so layout, delayed hides, and smooth scrolls can run. The sliding test advances scrolls
 * by drawing the decor view frame by frame.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /**
     * JUnit makes a new instance per test, so every test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The bar's progress is private, so it is read by reflection; a renamed field fails here with
     * NoSuchFieldException.
     */
    private static int barProgress(WebViewProgressBar bar) throws Exception {
        Field field = WebViewProgressBar.class.getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(bar);
    }

    @Test
    public void progressWebViewShowsAtLeastFiveThenHidesAfterFull() throws Exception {
        // The bar is the web view's first child and stays hidden until progress is first reported.
        ProgressWebView webView = new ProgressWebView(activity, null);
        WebViewProgressBar bar = (WebViewProgressBar) webView.getChildAt(0);
        assertEquals(View.GONE, bar.getVisibility());
        // A progress of 0 is shown as 5, so the bar is never drawn empty.
        webView.setProgress(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(5, barProgress(bar));
        webView.setProgress(60);
        assertEquals(60, barProgress(bar));
        webView.setProgress(100);
        assertEquals(100, barProgress(bar));
        // After reaching 100 the bar stays visible for 199 ms and is hidden at exactly 200 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, bar.getVisibility());

        // a thin bar, whatever height the WebView offers it
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The bar takes the exact width offered, but stays under 20 px high even when up to 2000
        // are allowed.
        assertEquals(500, bar.getMeasuredWidth());
        assertTrue(bar.getMeasuredHeight() > 0 && bar.getMeasuredHeight() < 20);

        // a page loading on its own reports to the bar
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(30, barProgress(bar));
    }

    @Test
    public void overScrollLayoutFollowsAVerticalDragAndSnapsBack() {
        // not clickable, and the drag comes through the window as a finger's would
        OverScrollLinearLayout layout = new OverScrollLinearLayout(activity);
        activity.setContentView(layout);
        shadowOf(getMainLooper()).idle();
        // The scroll is the touch-down y minus the current y. Moving from 100 to 140 gives -40,
        // and moving to 70 gives 30; lifting the finger returns it to 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 140, 0));
        assertEquals(-40, layout.getScrollY());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 70, 0));
        assertEquals(30, layout.getScrollY());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 70, 0));
        assertEquals(0, layout.getScrollY());
    }

    /** Lets a smooth scroll run to its end, frame by frame. */
    private void settle() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The README's layout, built as it stands: the row and its children wrap their content. */
    @Test
    public void slidingEditOpensOnTheSearchFieldClosesAndSnapsToTheNearerEnd() {
        OverScrollLinearLayout root = new OverScrollLinearLayout(activity);
        root.setClickable(true);
        root.setOrientation(LinearLayout.VERTICAL);
        SlidengEdittextView sliding = new SlidengEdittextView(activity);
        LinearLayout row = new LinearLayout(activity);
        TextView tip = new TextView(activity);
        tip.setId(R.id.tv_search_tips);
        tip.setText("搜索地点");
        EditText edit = new EditText(activity);
        edit.setId(R.id.et_search_poi);
        row.addView(tip, new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        editParams.rightMargin = Utils.dip2px(activity, 20);
        row.addView(edit, editParams);
        sliding.addView(row, new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
        root.addView(sliding, new LinearLayout.LayoutParams(MATCH_PARENT, Utils.dip2px(activity, 40)));
        activity.setContentView(root);
        shadowOf(getMainLooper()).idle();
        // The width is read after layout; opening is expected to scroll by exactly this amount.
        int width = sliding.getWidth();
        assertTrue(width > 0);

        sliding.openMenu();

        settle();
        assertTrue(sliding.getOpen());
        assertEquals(width, sliding.getScrollX());
        sliding.closeMenu();
        settle();
        assertFalse(sliding.getOpen());
        assertEquals(0, sliding.getScrollX());

        // A release snaps to the nearer end. With a width of 400, 210 opens fully to 400 and 190
        // closes to 0.
        sliding.scrollTo(width / 2 + 10, 0);
        sliding.changeScrollx();
        settle();
        assertTrue(sliding.getOpen());
        assertEquals(width, sliding.getScrollX());
        sliding.scrollTo(width / 2 - 10, 0);
        sliding.changeScrollx();
        settle();
        assertFalse(sliding.getOpen());
        assertEquals(0, sliding.getScrollX());

        // a new size scrolls it back closed, and it opens again at the new width
        sliding.openMenu();
        settle();
        // Right padding of 50 shrinks the view. The resize scrolls it shut, and the next open
        // stops at width - 50.
        root.setPadding(0, 0, 50, 0);
        settle();
        assertFalse(sliding.getOpen());
        sliding.openMenu();
        settle();
        assertEquals(width - 50, sliding.getScrollX());
    }
}
