/*
 * Bitmap helpers that turn a Drawable into a Bitmap, drawing non-bitmap drawables onto a new
 * canvas, and scale with filtering.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapHelper {

    /**
     * Null while there is no drawable (an image still loading).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap rather than a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1. Clamping to 1 keeps createBitmap valid,
        // which gives a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleImageTo(Bitmap org, int newWidth, int newHeight) {
        // Filtering smooths the result when scaling.
        return Bitmap.createScaledBitmap(org, newWidth, newHeight, true);
    }
}
