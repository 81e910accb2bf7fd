/*
 * Makes a horizontal scroll view that holds a search tip and a search field side by side, and
 * switches between them only in code. On the first sized layout it widens the tip to the view's
 * width and the field to that width minus 20 dp, and it records the view's width as the scroll
 * distance. onTouchEvent consumes every touch without calling the parent, so the user cannot drag
 * it. openMenu, closeMenu and changeScrollx scroll it between 0 and mScrollWidth, and isOpen
 * records which end was last chosen.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

public class SlidengEdittextView extends HorizontalScrollView {

    private SlidingButtonView.IonSlidingButtonListener mIonSlidingButtonListener;
    private TextView mTextView_tip;
    private EditText mEdittext_search;
    /**
     * Holds the distance between the closed and open positions, equal to the view's width from the
     * last size change.
     */
    private int mScrollWidth;
    private Boolean isOpen = false;
    private Boolean once = false;
    private boolean canScroll = false;
    private boolean isFirst = false;

    public SlidengEdittextView(Context context) {
        this(context, null);
    }

    public SlidengEdittextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidengEdittextView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child views are looked up once, on the first measure. onLayout, which always follows
        // a measure, relies on them being set.
        if (!once) {
            mTextView_tip = (TextView) findViewById(R.id.tv_search_tips);
            mEdittext_search = (EditText) findViewById(R.id.et_search_poi);
            once = true;
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // On a size change the scroll is reset to 0, and isOpen with it.
        if (changed) {
            this.scrollTo(0, 0);
            isOpen = false;
            Log.i("asd", "mScrollWidth:" + mScrollWidth);
            // The child widths are set only once. Later size changes only reset the scroll and
            // update mScrollWidth.
            if (!isFirst) {

                mTextView_tip.getLayoutParams().width = r - l;
                mEdittext_search.getLayoutParams().width = r - l - Utils.dip2px(getContext(), 20);
                // The row is measured at the new widths on the next layout pass.
                final View row = getChildAt(0);
                row.post(new Runnable() {
                    @Override
                    public void run() {
                        row.requestLayout();
                    }
                });
                isFirst = true;
            }
            mScrollWidth = r - l;//设置偏移量大小
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true without calling the parent swallows drags and flings, so the scroll
        // position changes only through the methods below.
        return true;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void changeScrollx() {
        // Snaps to the nearer end. With a width of 720, a scrollX of 400 is at least 360, so the
        // view opens to 720. A scrollX of 300 closes it to 0.
        if (getScrollX() >= (mScrollWidth / 2)) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }

    }

    public void openMenu() {
        // Does nothing if already open. isOpen is set as soon as the smooth scroll starts, not
        // when it finishes.
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
    }

    public Boolean getOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        // Changes only the flag. The scroll position is not moved.
        isOpen = open;
    }

    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }

    /**
     * 绑定触摸事件
     *
     * @param ionSlidingButtonListener
     */
    public void setSlidingButtonListener(SlidingButtonView.IonSlidingButtonListener ionSlidingButtonListener) {
        mIonSlidingButtonListener = ionSlidingButtonListener;
    }

    /**
     * 定义按钮监听接口
     */
    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);//菜单打开了

        void onDownOrMove(SlidingButtonView slidingButtonView);//点击或者朝左移动了
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
