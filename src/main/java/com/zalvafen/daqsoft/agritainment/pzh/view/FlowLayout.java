/*
 * Measures all children, then flow works out line breaks from the available width. The same walk
 * runs twice: in onMeasure it only finds the size, and in onLayout it places each child. flow also
 * leaves the widest line's right edge in a field that onMeasure reads. The layout-params overrides
 * make every child carry MarginLayoutParams, which is the cast flow relies on.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children (chips) out left to right and starts a new line when the next one does not
 * fit, honouring each child's margins and its own padding.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured against the layout's own specs less its padding and the
            // child's margins, so one chip can take up to a full line.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // With an unspecified width there is no right limit, so every child stays on one line.
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int bottom = flow(maxRight, false);
        // widest is set as a side effect of flow, so flow must run before this line reads it.
        // resolveSize then fits both sizes to the parent's specs.
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(bottom + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // flow is run again with the final width. The line breaks match those from measuring
        // whenever the measured width was kept.
        flow(r - l - getPaddingRight(), true);
    }

    private int widest;

    /**
     * Walks the children line by line, a line ending where the next child would pass maxRight, and
     * lays them out when layout is set. Returns the bottom of the last line; widest is the right
     * edge of the widest line.
     */
    private int flow(int maxRight, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        widest = x;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
            int h = lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            // A child always stays on a line that is still empty, so one wider than the whole
            // width gets its own line instead of forcing an empty one. With maxRight 300, x 250
            // and w 80, the child wraps to paddingLeft on the next line.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = x + lp.leftMargin, top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            widest = Math.max(widest, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line's height is added to its top. With no visible children this is just the
        // top padding.
        return y + lineHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Parent params of other kinds are converted so the cast in flow always holds.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
