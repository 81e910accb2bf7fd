/*
 * Reads the "msg" extra once in onCreate and shows it in tv_msg; the page keeps no other state and
 * takes no input beyond the base activity's.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseActivity;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * After a submit: the server's message (the board's page address) from "msg", else "提交成功".
 */
@ContentView(R.layout.activity_borad_result)
public class BoradResultActivity extends BaseActivity {
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提交结果");
        String msg = getIntent().getStringExtra("msg");
        tv_msg.setText(Utils.isnotNull(msg) ? msg : "提交成功");
    }
}
