/*
 * Draws a progress strip: the view takes its parent's width but always a fixed 3dp height, and
 * setProgress repaints a filled rectangle from the left edge in proportion to a 0–100 value.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

/**
 * A thin bar across the top of a WebView, filled to progress/100 of its width. Its height is its
 * own (3dp), whatever height its parent offers.
 */
public class WebViewProgressBar extends View {
    private final Paint paint = new Paint();
    private int progress = 0;

    public WebViewProgressBar(Context context) {
        super(context);
        paint.setColor(0xFF3CB371);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored entirely, so even a MATCH_PARENT or EXACTLY parent gets
        // exactly 3dp converted to pixels.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Utils.dip2px(getContext(), 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100f keeps the fraction as a float instead of truncating it, e.g. width 300
        // and progress 40 give 300*40/100f = 120px filled.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
