/*
 * The abstract base of the board forms. Subclasses provide the board being edited, page
 * navigation, the description list and the error index through the abstract methods, which the
 * pages call on their host. It also shows the previous-page control and manages three separate
 * modal progress dialogs: loading, saving and title. Each show method dismisses the earlier dialog
 * of its kind before creating a new one, so repeated calls never stack dialogs of the same kind.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.DataEntity;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Base of the two board forms: the title bar's "next" and "previous page" texts besides
 * BaseActivity's views, loading dialogs, and the methods through which the form pages reach
 * whichever form hosts them.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
    @ViewInject(R.id.text_trunto)
    protected TextView text_trunto;
    @ViewInject(R.id.text_turn_back)
    protected View text_turn_back;

    private AlertDialog loadingDialog;
    private AlertDialog saveDialog;
    private AlertDialog titleDialog;

    public abstract BoradEntity getMyBoradEntuty();

    public abstract void gotoNextPage();

    public abstract void turnBack();

    public abstract void setMyViewGone();

    public abstract void showDialogSave();

    public abstract String getMyType();

    public abstract ArrayList<DataEntity> getMydeslist();

    public abstract void setMydeslist(ArrayList<DataEntity> mydeslist);

    public abstract int getErrorIndex();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The forms always show the previous-page control, which relies on super.onCreate having
        // injected text_turn_back.
        text_turn_back.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards to setTitle, which also updates the injected title view.
     */
    public void setxTitle(CharSequence title) {
        setTitle(title);
    }

    public void goToOtherClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goToOtherClass(Intent intent) {
        startActivity(intent);
    }

    /**
     * A modal dialog with a spinner and this message.
     */
    private AlertDialog showLoading(String message) {
        // Inflated with no parent, because the dialog supplies the window.
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading)).setText(message);
        // Non-cancelable, so back and outside taps leave it open and only the matching dismiss
        // method closes it.
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(view).create();
        dialog.show();
        return dialog;
    }

    /**
     * Accepts a dialog that was never created or is already closed, and does nothing for it.
     */
    private static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Closing the earlier dialog first keeps it from staying on screen after the field no
        // longer refers to it.
        dismiss(loadingDialog);
        loadingDialog = showLoading("加载中...");
    }

    public void dismissDialog() {
        // The reference is kept, and the next showDialog replaces it.
        dismiss(loadingDialog);
    }

    public void showMySaveDialog(String msg) {
        dismiss(saveDialog);
        saveDialog = showLoading(msg);
    }

    public void dismissMySaveDialog() {
        dismiss(saveDialog);
    }

    public void showDialogTitle(String msg) {
        dismiss(titleDialog);
        titleDialog = showLoading(msg);
    }

    public void dismissMyNewDialog() {
        dismiss(titleDialog);
    }
}
