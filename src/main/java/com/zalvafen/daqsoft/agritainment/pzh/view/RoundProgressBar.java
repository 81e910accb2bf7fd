/*
 * Holds max and progress, and redraws the ring whenever either is set.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max. The setters may be
 * called from any thread.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dip2px(context, 4));
    }

    /**
     * The setters and onDraw are synchronized on the view, so a draw never sees max and progress
     * half-updated. postInvalidate schedules the redraw from whichever thread called.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The radius is taken in by half the stroke so the ring's outer edge just touches the
        // view's shorter side.
        float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(oval, paint);
        // With max zero or below only the grey ring is drawn, which avoids dividing by zero.
        if (max > 0) {
            paint.setColor(getResources().getColor(R.color.title_bar));
            // The sweep starts at the top (-90°), and progress beyond max fills the ring once: 25
            // of 100 sweeps 90°.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }
}
