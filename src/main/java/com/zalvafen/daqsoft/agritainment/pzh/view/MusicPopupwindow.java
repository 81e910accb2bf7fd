/*
 * Reuses the share sheet's layout and its behaviour: each button runs its listener and then closes
 * the sheet. Only the two buttons' texts are changed.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;

/**
 * The voice clip's bottom sheet, on the share sheet's layout: keep the clip, or drop it to record
 * again.
 */
public class MusicPopupwindow extends SharePopupwindow {

    public MusicPopupwindow(Activity context, View.OnClickListener first, View.OnClickListener second) {
        // The texts are set after the parent constructor has inflated the content and bound the
        // clicks.
        super(context, first, second);
        ((TextView) getContentView().findViewById(R.id.share_first)).setText("保留录音");
        ((TextView) getContentView().findViewById(R.id.share_second)).setText("重新录制");
    }
}
