/*
 * Wraps a full-width bottom popup around the share layout, binding its three buttons once in the
 * constructor.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvafen.daqsoft.agritainment.pzh.R;

/**
 * Bottom share sheet: two share buttons and a cancel. A button runs its listener and closes the
 * sheet.
 */
public class SharePopupwindow extends PopupWindow {

    public SharePopupwindow(Activity context, final View.OnClickListener firstListener,
                            final View.OnClickListener secondListener) {
        // Full parent width, and only as tall as the inflated content.
        super(context.getLayoutInflater().inflate(R.layout.popupwindow_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        view.findViewById(R.id.share_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the sheet closes afterwards, so the
                // listener still sees the sheet open.
                firstListener.onClick(v);
                dismiss();
            }
        });
        view.findViewById(R.id.share_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondListener.onClick(v);
                dismiss();
            }
        });
        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focusable, outside-touchable and given a background, here fully transparent: together
        // these let the back key or a touch outside dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
