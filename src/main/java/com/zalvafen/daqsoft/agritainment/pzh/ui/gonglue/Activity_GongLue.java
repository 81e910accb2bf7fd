/*
 * Has no state or handlers: it only sets the title, and the tutorial is whatever the
 * activity_gonglue layout named by ContentView contains.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.gonglue;

import android.os.Bundle;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseActivity;

import org.xutils.view.annotation.ContentView;

/**
 * "教程": how to fill the board form, page by page.
 */
@ContentView(R.layout.activity_gonglue)
public class Activity_GongLue extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("教程");
    }
}
