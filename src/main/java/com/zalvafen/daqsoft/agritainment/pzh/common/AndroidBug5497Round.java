/*
 * assistActivity attaches a global-layout listener to the first child of the activity's content
 * frame. On each layout pass the listener measures the visible window frame. When that height has
 * changed, it sets the child's height to the visible height or back to MATCH_PARENT and requests a
 * layout. It needs a content child, so it runs after the layout is set. The instance is kept alive
 * only by its listener.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Works around Android issue 5497 (adjustResize ignored in full-screen screens): the content view
 * is resized to the part of the window the soft keyboard leaves visible.
 */
public class AndroidBug5497Round {

    public static void assistActivity(Activity activity) {
        // Nothing keeps the object, but the registered listener holds it for as long as the view
        // tree lives.
        new AndroidBug5497Round(activity);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Round(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        // The visible frame excludes the area the soft keyboard covers.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Comparing with the previous height keeps the layout requested below from starting
        // another resize.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // The root view's height is the height with no keyboard. With a root of 1920 and 1100
            // visible, the difference 820 exceeds 480, so the child gets 1100. With 1800 visible,
            // the difference is 120 and the child goes back to MATCH_PARENT.
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // A difference of more than a quarter of the screen means the keyboard is showing.
            params.height = usableHeightSansKeyboard - usableHeightNow > usableHeightSansKeyboard / 4
                    ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            // Remembered so that a later pass with the same frame changes nothing.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
