package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.common.BaseFragmentActivity;

/**
 * Base of the form pages: the form that hosts the page, and the field markers of validation.
 */
public class BaseFragmentTJ extends Fragment {

    public BaseFragmentActivity getMyActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    /**
     * Puts the validation error on the field.
     */
    public void setRequired(TextView view, String error) {
        view.setError(error);
    }

    public void runOnMyUIThread(Runnable runnable, Handler handler, int delay) {
        handler.postDelayed(runnable, delay);
    }
}
