/*
 * Three builders share one private build. It inflates dialog_tips, sets the message, labels and
 * wires three buttons, and returns the AlertDialog.Builder unshown. Callers create and show the
 * dialog and keep it so their listeners can dismiss it.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;

/**
 * The confirmation dialogs of the forms: a message over a row of buttons (layout dialog_tips).
 * Each button only runs its listener; the callers dismiss the dialog in their listeners. An empty
 * content shows the dialog's default question, and a null third listener leaves its button out.
 */
public class ShowDialog {

    /** Leaving the form: "sure" discards and leaves, "notsure" stays, "save" saves first. */
    public static AlertDialog.Builder getV7DialogTips(Context ctx, String content, View.OnClickListener sure,
                                                      View.OnClickListener notsure, View.OnClickListener save) {
        // save is the third listener, so with a null save the dialog offers only exit and cancel.
        return build(ctx, content, "确定要退出编辑吗？", "退出", sure, notsure, "保存", save);
    }

    public static AlertDialog.Builder getV7DialogSave(Context ctx, String content, View.OnClickListener sure,
                                                      View.OnClickListener notsure, View.OnClickListener third) {
        return build(ctx, content, "是否保存？", "保存", sure, notsure, "不保存", third);
    }

    public static AlertDialog.Builder getV7DialogDeleteData(Context ctx, String content, View.OnClickListener sure,
                                                            View.OnClickListener notsure) {
        // No third label or listener, so the third button is always hidden here.
        return build(ctx, content, "确定删除吗？", "删除", sure, notsure, null, null);
    }

    private static AlertDialog.Builder build(Context ctx, String content, String defaultContent, String sureText,
                                             View.OnClickListener sure, View.OnClickListener notsure,
                                             String thirdText, View.OnClickListener third) {
        // Inflated with no parent, because the dialog sizes the view.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_tips, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(Utils.isnotNull(content) ? content : defaultContent);
        setButton(view, R.id.btn_sure, sureText, sure);
        setButton(view, R.id.btn_notsure, "取消", notsure);
        // setButton hides any button whose listener is null, so a null sure or notsure also hides
        // its button.
        setButton(view, R.id.btn_save, thirdText, third);
        // Only the custom view is set, so the builder's own buttons stay unused.
        return new AlertDialog.Builder(ctx).setView(view);
    }

    private static void setButton(View view, int id, String text, View.OnClickListener listener) {
        TextView button = (TextView) view.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }
}
