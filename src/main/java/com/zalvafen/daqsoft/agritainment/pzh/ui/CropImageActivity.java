/*
 * Decodes the source image twice, first for its size only and then downsampled, keeps the result
 * in bitmap, and on "确定" crops that bitmap and writes it out. Both Uris come from the intent; the
 * source goes through the content resolver, while the result must be a file Uri, because its path
 * is opened as a file.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseActivity;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the image at the Uri "cropPath" to its centre square: "确定" writes it as PNG to the
 * file Uri "resultPath" and returns RESULT_OK with that Uri as data; back returns RESULT_CANCELED.
 */
@ContentView(R.layout.activity_crop_image)
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    public static final int CropImageResultCode = 1009;
    @ViewInject(R.id.imageview)
    private ImageView imageview;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("裁剪图片");
        text_other.setVisibility(View.VISIBLE);
        text_other.setText("确定");
        text_other.setOnClickListener(this);
        text_back.setOnClickListener(this);
        try {
            Uri source = getIntent().getParcelableExtra("cropPath");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(source, options);
            // a large photo is read at a half, a quarter... while its short side stays over 1000 px
            options.inSampleSize = 1;
            // A 4000 x 3000 photo: 3000 / 2 = 1500 is at least 1000, so the size becomes 2; 3000 /
            // 4 = 750 stops the loop, and the image is read at 2000 x 1500.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 1000) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = decode(source, options);
            imageview.setImageBitmap(bitmap);
        } catch (IOException e) {
            // After a failed read bitmap stays null, so "确定" then fails and shows the processing
            // error.
            SVProgressHUD.showErrorWithStatus(this, "图片读取失败");
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each pass opens a new stream, because the bounds pass has already consumed the first
        // one.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_other) {
            try {
                Uri result = getIntent().getParcelableExtra("resultPath");
                // A 2000 x 1500 bitmap gives side 1500 and offsets (250, 0), which keeps the
                // middle square.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
                File file = new File(result.getPath());
                // Creates missing parent folders so that the output stream can open the file.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless and ignores the quality argument of 100.
                square.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                setResult(RESULT_OK, new Intent().setData(result));
            } catch (Exception e) {
                // Any failure keeps the page open by returning before finish.
                SVProgressHUD.showErrorWithStatus(this, "图片处理失败，请重试");
                return;
            }
        }
        finish();
    }
}
