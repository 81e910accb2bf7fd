/*
 * A FragmentActivity base whose onCreate runs xutils injection, which sets the subclass's content
 * layout and fills the title-bar fields. It then makes the back view close the screen. Every
 * subclass layout must contain text_back, which is used right after injection without a null
 * check.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalvafen.daqsoft.agritainment.pzh.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Base screen with its own title bar (layout title_bar): back (closes the screen unless a screen
 * sets its own listener), title, a right image and a right text button, both hidden until a screen
 * shows them. The subclass's @ContentView layout and every @ViewInject field are injected by
 * xutils in onCreate.
 */
public class BaseActivity extends FragmentActivity {
    @ViewInject(R.id.text_back)
    protected View text_back;
    @ViewInject(R.id.mTitle)
    protected TextView mTitle;
    @ViewInject(R.id.image_other)
    protected View image_other;
    @ViewInject(R.id.text_other)
    protected TextView text_other;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected field is used, and it needs xutils to have been set up by
        // IApplication.
        x.view().inject(this);
        // A subclass that wants other back behaviour replaces this listener after super.onCreate.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // setTitle can run before injection, while mTitle is still null, and then only the window
        // title changes.
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }
}
