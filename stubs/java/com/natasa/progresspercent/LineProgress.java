/*
 * Stand-in for the progresspercent library's LineProgress (not served by any registry here): a
 * horizontal line that fills from left to right with the progress, 0 to 100, over a grey track.
 */
package com.natasa.progresspercent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;
    private boolean roundEdge = false;
    private boolean shadow = false;

    public LineProgress(Context context) {
        this(context, null);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFF2196F3);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Round caps on both ends of the track and of the filled part.
     */
    public void setRoundEdge(boolean roundEdge) {
        this.roundEdge = roundEdge;
        invalidate();
    }

    /**
     * A soft shadow under the filled part. Shadow layers on lines need a software layer.
     */
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        setLayerType(shadow ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With a shadow the line keeps the lower third free for it.
        float stroke = shadow ? height * 2 / 3 : height;
        if (stroke <= 0) {
            return;
        }
        Paint.Cap cap = roundEdge ? Paint.Cap.ROUND : Paint.Cap.BUTT;
        float inset = roundEdge ? stroke / 2 : 0;
        float left = getPaddingLeft() + inset;
        float right = getWidth() - getPaddingRight() - inset;
        float y = getPaddingTop() + stroke / 2;
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(cap);
        canvas.drawLine(left, y, right, y, trackPaint);
        if (progress > 0) {
            progressPaint.setStrokeWidth(stroke);
            progressPaint.setStrokeCap(cap);
            if (shadow) {
                progressPaint.setShadowLayer(stroke / 4, 0, stroke / 4, 0x66000000);
            } else {
                progressPaint.clearShadowLayer();
            }
            canvas.drawLine(left, y, left + (right - left) * progress / 100, y, progressPaint);
        }
    }
}
