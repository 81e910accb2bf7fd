/*
 * Loads one image with Glide into a single ImageView, choosing a File model for local paths and
 * the string itself otherwise.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * "查看大图": shows imgList.get(position), a "file://" path or an http address, full screen.
 */
@ContentView(R.layout.activity_picture)
public class PictureActivity extends BaseActivity {
    @ViewInject(R.id.imageview)
    private ImageView imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("查看大图");
        // position defaults to 0; an index outside imgList throws before anything is shown.
        String path = getIntent().getStringArrayListExtra("imgList").get(getIntent().getIntExtra("position", 0));
        Object model = path.startsWith("file://") ? new File(path.substring(7)) : path;
        Glide.with(this).load(model).error(R.mipmap.default_list).into(imageview);
    }
}
