/*
 * Takes every touch away from its children and turns a vertical drag into a temporary content
 * offset that snaps back on release. onInterceptTouchEvent always returns true, so child views
 * never receive touch events.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class OverScrollLinearLayout extends LinearLayout {

    public OverScrollLinearLayout(Context context) {
        super(context);
    }

    public OverScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    private float down_x, down_y;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            down_x = motionEvent.getX();
            down_y = motionEvent.getY();
            // Taking the down, clickable or not, brings the drag's moves and up here.
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The offset follows the drag from the down point. With a down at y=300 and a move to
            // y=250, the content scrolls to 50, which shifts it up 50 px.
            scrollTo(0, (int) (down_y - motionEvent.getY()));
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Releasing snaps the content back to its resting position.
            scrollTo(0, 0);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return true;
    }
}
