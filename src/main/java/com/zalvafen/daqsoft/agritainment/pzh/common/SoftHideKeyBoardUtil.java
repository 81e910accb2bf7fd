/*
 * Delegates to AndroidBug5497Round.assistActivity, so it must likewise be called once the
 * activity's content view is set.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.app.Activity;

/**
 * Keeps the focused field visible above the soft keyboard: the same workaround the web screen
 * uses, AndroidBug5497Round.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity) {
        AndroidBug5497Round.assistActivity(activity);
    }
}
