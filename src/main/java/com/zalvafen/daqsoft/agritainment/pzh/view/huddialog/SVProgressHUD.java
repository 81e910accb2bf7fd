/*
 * Shows a transient toast-like message as a dialog whose content is a single padded, centred white
 * TextView on a status-specific background drawable. All three public entry points funnel into
 * show, which displays the dialog at once and schedules its own dismissal on the main looper after
 * SHOW_TIME. Only the success variant passes a listener, so only it can react to the message going
 * away.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view.huddialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

/**
 * A short status message in the middle of the screen (error, info or success, each in its own
 * colour) that closes itself after a moment.
 */
public class SVProgressHUD {
    /**
     * Milliseconds the message stays up before the scheduled dismissal.
     */
    private static final long SHOW_TIME = 1500;

    public interface OnSVHUDdismissListener {
        void onHudDismiss();
    }

    public static void showErrorWithStatus(Context context, String string) {
        show(context, string, R.drawable.hud_error, null);
    }

    public static void showInfoWithStatus(Context context, String string) {
        show(context, string, R.drawable.hud_info, null);
    }

    public static void showSuccessWithStatus(Context context, String string, OnSVHUDdismissListener listener) {
        show(context, string, R.drawable.hud_success, listener);
    }

    /**
     * background is a drawable resource id; listener may be null, in which case dismissal is
     * silent.
     */
    private static void show(Context context, String string, int background, final OnSVHUDdismissListener listener) {
        final Dialog dialog = new Dialog(context, R.style.HudDialog);
        TextView textView = new TextView(context);
        int padding = Utils.dip2px(context, 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setBackgroundResource(background);
        textView.setText(string);
        dialog.setContentView(textView);
        // This fires on every dismissal path, so the listener runs once whether the timer or the
        // user closes the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onHudDismiss();
                }
            }
        });
        dialog.show();
        // Posting to the main looper runs the timed dismissal on the UI thread regardless of which
        // thread's Handler would otherwise be used.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may already have closed the dialog within the 1.5s, and this check
                // prevents a second dismiss in that case.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
