/*
 * Edits one board page, made up of a cover image and a background-music choice, on the entity
 * returned by getM9 of the host activity's board entity. On view creation, setData first reads the
 * stored logo and music id into the path and currentMusicId fields. getMusicList then fetches the
 * track list and marks the selection against currentMusicId. Picking an image or a track updates
 * those two fields. saveData writes them back to the entity on pause and on save. The entity is
 * fetched from the host again at each write, so the host's copy is the one that persists.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.adapter.ResourceAdapter;
import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.CommonAdapter;
import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.GlideCircleTransform;
import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.GlideRoundTransform;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BackMusicEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad9Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.ImageEntity;
import com.zalvafen.daqsoft.agritainment.pzh.http.HttpResponse;
import com.zalvafen.daqsoft.agritainment.pzh.ui.PictureActivity;
import com.zalvafen.daqsoft.agritainment.pzh.view.MyListView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class TaskFragmentTJ8 extends BaseFragmentTJ implements ResourceAdapter.onMusicClick, View.OnClickListener, ActionSheet.ActionSheetListener {


    private MyListView listview;
    private CommonAdapter adapter;
    private ArrayList<BackMusicEntity> datas = new ArrayList<>();
    private Borad9Entity entity;
    private ImageView imageview;
    private TextView text_previous;
    private TextView text_next;
    private TextView text_save;
    /**
     * Holds the selected track id between setData, the list response, track clicks and saveData.
     * An empty string means nothing has been chosen yet.
     */
    private String currentMusicId;//当前选中的音乐的id
    /**
     * Holds the logo string that saveData writes back. It is set from the entity in setData and
     * replaced by each picked image.
     */
    String path = "";
    String musicId = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_main8, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setData must run before getMusicList, because the list response compares each track
        // against currentMusicId, which setData fills in.
        initView(view);
        setData();
        getMusicList();
    }

    /**
     * 初始化view
     *
     * @param view
     */
    public void initView(View view) {
        listview = (MyListView) view.findViewById(R.id.listview);
        imageview = (ImageView) view.findViewById(R.id.imageview);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a logo already set, a tap offers the photo library or a full-size view.
                // Without one, the picker opens at once.
                if (Utils.isnotNull(entity.getLogo())) {
                    // The activity theme is set first, so the action sheet built on the next line
                    // is created under that style.
                    getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                    ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("照片库", "查看大图")
                            .setCancelableOnTouchOutside(true).setListener(TaskFragmentTJ8.this).show();
                } else {
                    selectImage();
                }

            }
        });
        text_previous = (TextView) view.findViewById(R.id.text_previous);
        text_save = (TextView) view.findViewById(R.id.text_save);
        text_next = (TextView) view.findViewById(R.id.text_next);
        text_previous.setOnClickListener(this);
        text_next.setOnClickListener(this);
        text_save.setOnClickListener(this);
    }


    public void setData() {
        // The hosting form (either of the two) holds the entity.
        entity = getMyActivity().getMyBoradEntuty().getM9();
        adapter = ResourceAdapter.getBackMusicAdapter(this, getActivity(), datas);
        listview.setAdapter(adapter);
        path = entity.getLogo();
        if (Utils.isnotNull(entity.getLogo())) {
            if (entity.getLogo().startsWith("file://")) {
                File imageFile = new File(entity.getLogo().substring(7, entity.getLogo().length()));
                if (imageFile.exists()) {

                    Glide.with(getActivity()).load(imageFile).transform(new GlideRoundTransform(getActivity(), 3)).placeholder(R.mipmap.default_list)
                            .error(R.mipmap.default_list).into(imageview);
                } else {
                    // If the local file no longer exists, the image is looked up in ImageDB by the
                    // full logo string. Its stored Base64 data is decoded to bytes for Glide.
                    ImageDB db = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = db.searchAImage(entity.getLogo());
                    Glide.with(getActivity()).load(Base64.decode(imageEntity.getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list)
                            .error(R.mipmap.default_list).transform(new GlideCircleTransform(getActivity())).into(imageview);
                }
            } else {

                Glide.with(getActivity()).load(Utils.getImageHttpUrl(entity.getLogo())).placeholder(R.mipmap.default_list)
                        .error(R.mipmap.default_list).into(imageview);
            }
        }
        currentMusicId = entity.getMusic();
    }

    public void getMusicList() {
        HttpResponse.getMusicList(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to trust a cached result, so the list is filled
                // only from onSuccess.
                return false;
            }


            @Override
            public void onSuccess(String result) {
                datas.clear();
                // A "no music" entry with an empty id always sits at index 0. It is added outside
                // the loop, so the loop's id match never selects it.
                BackMusicEntity entity = new BackMusicEntity();
                entity.setId("");
                entity.setName("无音乐");
                entity.setCount("");
                entity.setUrl("");
                datas.add(entity);
                JSONObject jsonObject = JSONObject.parseObject(result);
                Gson gson = new Gson();
                // Tracks are read from data.root in the response, and each element is mapped to
                // BackMusicEntity through Gson.
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("root");
                for (int i = 0; i < jsonArray.size(); i++) {
                    BackMusicEntity music = gson.fromJson(jsonArray.get(i).toString(), BackMusicEntity.class);
                    if (currentMusicId.equals(music.getId())) {
                        music.setIsselect(true);
                    }
                    datas.add(music);
                }
                // When nothing was chosen before and tracks exist, the first real track, at index
                // 1, becomes the default. For example, with three tracks the list holds 4 entries
                // and index 1 is selected. When only the placeholder is present, the placeholder
                // is selected. A stored id that matches no track leaves nothing selected.
                if (datas.size() > 1 && currentMusicId.equals("")) {

                    currentMusicId = datas.get(1).getId();
                    datas.get(1).setIsselect(true);
                } else if (datas.size() == 1) {
                    datas.get(0).setIsselect(true);
                }
                adapter.notifyDataSetChanged();

            }

            // Failed or cancelled requests leave the list as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 选择单张图片
     */
    public void selectImage() {
        // Writes "-1" under the key "myborad" before the picker opens.
        SpFile.putString("myborad", "-1");
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        // Asks for at most one image, with the camera offered. Request code 1008 is the one
        // onActivityResult checks for.
        startActivityForResult(intent, 1008);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            LogUtil.i("直接选择图片返回" + data.getStringArrayListExtra("select_result"));
            // The picker returns the chosen paths as a string list under "select_result".
            setImage(data.getStringArrayListExtra("select_result"));

        }
    }

    public void setImage(ArrayList<String> list) {
        // Only a single-image result is used.
        if (list.size() == 1) {
            // The seven-character prefix is stripped to test whether the file exists. The preview
            // loads only when the file is found, but the logo and path are updated either way.
            File imageFile = new File(list.get(0).substring(7, list.get(0).length()));
            if (imageFile.exists()) {
                Glide.with(getActivity()).load(list.get(0)).placeholder(R.mipmap.default_list)
                        .error(R.mipmap.default_list).into(imageview);

            }
            getEntity().setLogo(list.get(0));
            path = list.get(0);
        }

    }

    @Override
    public void onMusicClick(BackMusicEntity data) {
        // The choice is written to the entity at once and also kept in currentMusicId, so a later
        // saveData writes the same id.
        getEntity().setMusic(data.getId());
        musicId = data.getId();
        currentMusicId = musicId;
    }

    public Borad9Entity getEntity() {
        // Refreshes the cached entity field from the host on each call, so writes go to the host's
        // current object.
        return entity = getMyActivity().getMyBoradEntuty().getM9();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();

    }

    public void saveData() {

        try {
            // Playback runs on a static player shared through ResourceAdapter, so it is stopped
            // here when leaving the page. Each step has its own try, so a failure while stopping
            // does not skip saving the fields.
            if (Utils.isnotNull(ResourceAdapter.player)) {
                ResourceAdapter.player.pause();
                ResourceAdapter.player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            entity = getMyActivity().getMyBoradEntuty().getM9();
            entity.setLogo(path);
            entity.setMusic(currentMusicId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_previous:
                getMyActivity().turnBack();
                break;
            case R.id.text_next:
                getMyActivity().gotoNextPage();
                break;
            case R.id.text_save:
                // Saves before showDialogSave, so the dialog sees the current image and music.
                saveData();
                getMyActivity().showDialogSave();
                break;
        }

    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                selectImage();
                break;
            case 1:
                Intent in = new Intent(getActivity(), PictureActivity.class);
                in.putExtra("position", 0);
                ArrayList<String> list = new ArrayList<>();

                String im = entity.getLogo();
                if (!im.startsWith("file://") && !im.startsWith("http")) {
                    im = Utils.getImageHttpUrl(im);
                }
                list.add(im);
                in.putStringArrayListExtra("imgList", list);
                startActivity(in);
                break;
        }
    }
}
