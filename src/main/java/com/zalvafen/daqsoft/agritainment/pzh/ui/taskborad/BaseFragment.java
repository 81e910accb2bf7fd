/*
 * Narrows getMyActivity to MakeBoradActivity and keeps the wider BaseFragmentActivity lookup under
 * another name.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import com.zalvafen.daqsoft.agritainment.pzh.common.BaseFragmentActivity;

/**
 * Base of the board form's own pages, which MakeBoradActivity hosts.
 */
public class BaseFragment extends BaseFragmentTJ {

    @Override
    public MakeBoradActivity getMyActivity() {
        // The cast throws ClassCastException when any other activity hosts the page.
        return (MakeBoradActivity) getActivity();
    }

    /**
     * The hosting form, whichever of the two it is.
     */
    public BaseFragmentActivity getMyServiceActivity() {
        return super.getMyActivity();
    }
}
