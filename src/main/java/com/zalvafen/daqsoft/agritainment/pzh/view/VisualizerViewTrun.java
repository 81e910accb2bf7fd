/*
 * setMusicVisulizer turns an FFT into sixteen levels from 0 to 1, and onDraw draws each level as a
 * bar rising from the bottom.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalvafen.daqsoft.agritainment.pzh.R;

/**
 * Draws a row of bars, one for each of the first frequency bins of an FFT.
 */
public class VisualizerViewTrun extends View {
    private static final int BARS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];

    public VisualizerViewTrun(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.title_bar));
    }

    /**
     * fft as the Visualizer gives it: byte pairs of real and imaginary parts, pair 0 holding the
     * DC and Nyquist terms. Main thread.
     */
    public void setMusicVisulizer(byte[] fft) {
        for (int bar = 0; bar < BARS; bar++) {
            // Bar 0 reads the pair at bytes 2 and 3, so pair 0 is skipped.
            int k = 2 * (bar + 1);
            // The magnitude over 128, capped at 1: bytes 64 and 0 give 0.5. Bars beyond a short
            // FFT drop to 0.
            levels[bar] = k + 1 < fft.length ? Math.min(1f, (float) Math.hypot(fft[k], fft[k + 1]) / 128) : 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) BARS;
        for (int bar = 0; bar < BARS; bar++) {
            // Each bar fills its share of the width less one pixel on each side, and rises to its
            // level's fraction of the height.
            canvas.drawRect(bar * width + 1, getHeight() * (1 - levels[bar]), (bar + 1) * width - 1, getHeight(), paint);
        }
    }
}
