/*
 * setVisualizer wires a Visualizer so that its waveform captures reach updateWaveform and its FFT
 * captures reach the OnfftResult given. A recorder can call updateWaveform directly. onDraw joins
 * the stored samples into a polyline across the full width, centred vertically.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.zalvafen.daqsoft.agritainment.pzh.R;

/**
 * Draws the waveform of the sound playing (from a Visualizer) or being recorded (from the
 * recorder), and hands the Visualizer's FFT on.
 */
public class VisualizerView extends View {

    public interface OnfftResult {
        void onfftresult(byte[] fft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private byte[] waveform;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(R.color.title_bar));
    }

    /** Call while the visualizer is disabled: captures the waveform and the FFT at half the top rate. */
    public void setVisualizer(Visualizer visualizer, final OnfftResult onfftResult) {
        // Both capture kinds are switched on at half the Visualizer's maximum rate. The last two
        // flags select waveform and FFT.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                updateWaveform(waveform);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                onfftResult.onfftresult(fft);
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
    }

    /** Shows these samples: unsigned 8-bit, 128 is silence (the Visualizer's format). Main thread. */
    public void updateWaveform(byte[] waveform) {
        // The array is kept as given, not copied, and read on the next draw.
        this.waveform = waveform;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At least two samples are needed to draw a line.
        if (waveform == null || waveform.length < 2) {
            return;
        }
        float mid = getHeight() / 2f;
        // The samples are spread over the full width: 1024 samples on a 1023-pixel view gives a
        // step of 1.
        float step = getWidth() / (float) (waveform.length - 1);
        for (int i = 1; i < waveform.length; i++) {
            // & 0xFF reads each byte unsigned, and 128 sits on the middle line. With a height of
            // 200 (mid 100), a sample of 0 is drawn at y 0 and 255 at about y 199.
            canvas.drawLine(step * (i - 1), mid + ((waveform[i - 1] & 0xFF) - 128) * mid / 128,
                    step * i, mid + ((waveform[i] & 0xFF) - 128) * mid / 128, paint);
        }
    }
}
