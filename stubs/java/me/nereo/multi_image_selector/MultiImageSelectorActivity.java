/*
 * Stand-in for multi_image_selector's MultiImageSelectorActivity (not served by any registry here)
 * in the form this project uses: it takes the extras "show_camera" (a camera tile first),
 * "max_select_count", "select_count_mode" (0 single, 1 multi) and "launch_camera" (straight to
 * the camera), lists the device's images newest first, and returns RESULT_OK with "select_result",
 * an ArrayList<String> of "file://" + absolute path. Back returns RESULT_CANCELED.
 *
 * Single mode returns on the first tap. Multi mode toggles up to the maximum and returns on
 * "完成". The camera tile (text "拍照") and "launch_camera" start MediaStore.ACTION_IMAGE_CAPTURE
 * into a file from FileUtils.createTmpFile and return that file when the camera answers RESULT_OK.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.FileUtils;

public class MultiImageSelectorActivity extends Activity {

    private static final int REQUEST_CAMERA = 100;
    private static final int COLUMNS = 3;

    private boolean showCamera;
    private int maxCount;
    private boolean multi;
    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private File tmpFile;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", false);
        maxCount = intent.getIntExtra("max_select_count", 1);
        multi = intent.getIntExtra("select_count_mode", 1) == 1;
        if (savedInstanceState != null && savedInstanceState.getString("tmpFile") != null) {
            tmpFile = new File(savedInstanceState.getString("tmpFile"));
        }
        loadImages();
        setContentView(createView());
        if (savedInstanceState == null && intent.getBooleanExtra("launch_camera", false)) {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tmpFile != null) {
            outState.putString("tmpFile", tmpFile.getAbsolutePath());
        }
    }

    /**
     * Paths of the images in MediaStore, newest first. Without read permission the list stays
     * empty and only the camera is offered.
     */
    private void loadImages() {
        Cursor cursor;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && path.length() > 0) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private View createView() {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(pad, pad, pad, pad);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (multi) {
            done = new TextView(this);
            done.setText("完成");
            done.setTextSize(16);
            done.setPadding(pad, pad, pad, pad);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.isEmpty()) {
                        returnPaths(selected);
                    }
                }
            });
            bar.addView(done);
            updateDone();
        }

        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                String path = (String) getItem(position);
                if (path == null) {
                    TextView camera = new TextView(MultiImageSelectorActivity.this);
                    camera.setText("拍照");
                    camera.setTextColor(Color.WHITE);
                    camera.setGravity(Gravity.CENTER);
                    camera.setBackgroundColor(0xFF555555);
                    cell.addView(camera);
                    return cell;
                }
                ImageView image = new ImageView(MultiImageSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFDDDDDD);
                cell.addView(image);
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).into(image);
                if (selected.contains(path)) {
                    TextView mark = new TextView(MultiImageSelectorActivity.this);
                    mark.setText("✓");
                    mark.setTextColor(Color.WHITE);
                    mark.setGravity(Gravity.CENTER);
                    mark.setBackgroundColor(0x8000A000);
                    cell.addView(mark);
                }
                return cell;
            }
        };
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setBackgroundColor(Color.BLACK);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItem((String) adapter.getItem(position));
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /**
     * A null path is the camera tile.
     */
    private void onItem(String path) {
        if (path == null) {
            openCamera();
        } else if (!multi) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            returnPaths(one);
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        if (multi) {
            updateDone();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateDone() {
        done.setEnabled(!selected.isEmpty());
        done.setTextColor(selected.isEmpty() ? Color.GRAY : Color.WHITE);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            tmpFile = FileUtils.createTmpFile(this);
        } catch (IOException e) {
            Toast.makeText(this, "图片错误", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || tmpFile == null) {
            return;
        }
        if (resultCode == RESULT_OK && tmpFile.exists()) {
            ArrayList<String> photo = new ArrayList<>();
            photo.add(tmpFile.getAbsolutePath());
            returnPaths(photo);
        } else {
            tmpFile.delete();
            tmpFile = null;
            // Started straight into the camera, a cancelled photo cancels the whole pick.
            if (getIntent().getBooleanExtra("launch_camera", false)) {
                finish();
            }
        }
    }

    private void returnPaths(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) {
            result.add("file://" + path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        finish();
    }
}
