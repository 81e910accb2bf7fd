/*
 * Adds only an inflation constructor and the listener interface below to HorizontalScrollView. The
 * scrolling itself is the scroll view's own.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list item that slides sideways to show its buttons; its listener hears of those slides.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
