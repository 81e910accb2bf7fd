package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.Context;

import java.util.Collection;

/**
 * Small static helpers shared by the screens.
 */
public class Utils {

    /**
     * False for null, an empty string and an empty collection; true otherwise.
     */
    public static boolean isnotNull(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CharSequence) {
            return object.toString().length() > 0;
        }
        if (object instanceof Collection) {
            return !((Collection<?>) object).isEmpty();
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
