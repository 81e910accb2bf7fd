/*
 * Holds the three photo values in fields while the page is shown. onViewCreated loads them from
 * the board's M12 and M13 parts, and saveData writes them back; onPause runs saveData. Tapping a
 * slot records it in target and opens an action sheet. onOtherButtonClick then starts the
 * multi-image picker or the full-size viewer. onActivityResult stores the picked paths according
 * to target, and showImages then redraws all three slots.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.ui.PictureActivity;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The boss card page: the boss's ID card front and back (M12 img1, img2) and the signing photos
 * (M13 imgs, comma-separated), from the gallery or the camera as the poverty page takes its
 * photos. Two photos picked for the card fill both sides; a pick of signing photos replaces them.
 */
public class TaskFragmentBossCard extends BaseFragment implements View.OnClickListener, ActionSheet.ActionSheetListener {
    /**
     * Only results carrying this request code are read in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1012;
    private ImageView imageview_IDcard_front, imageview_IDcard_behind, imageview_sign;
    private TextView text_sign;
    /**
     * The page's values, which saveData writes into the parts.
     */
    private String img1, img2, imgs;
    /**
     * What the sheet and the picker are for: 0 the card's front, 1 its back, 2 the signing photos.
     */
    private int target;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boss_card, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageview_IDcard_front = (ImageView) view.findViewById(R.id.imageview_IDcard_front);
        imageview_IDcard_behind = (ImageView) view.findViewById(R.id.imageview_IDcard_behind);
        imageview_sign = (ImageView) view.findViewById(R.id.imageview_sign);
        text_sign = (TextView) view.findViewById(R.id.text_sign);
        imageview_IDcard_front.setOnClickListener(this);
        imageview_IDcard_behind.setOnClickListener(this);
        imageview_sign.setOnClickListener(this);
        // The fields are read from the board only after the views are found, because showImages
        // draws into those views straight away.
        setPreviousNext(view);
        img1 = getMyActivity().getMyBoradEntuty().getM12().getImg1();
        img2 = getMyActivity().getMyBoradEntuty().getM12().getImg2();
        imgs = getMyActivity().getMyBoradEntuty().getM13().getImgs();
        showImages();
    }

    private void showImages() {
        showImage(imageview_IDcard_front, img1, R.mipmap.image_default_add_poverty);
        showImage(imageview_IDcard_behind, img2, R.mipmap.image_default_add_poverty);
        // The signing slot shows only the first of the comma-separated photos, while the label
        // counts all of them: imgs "a.jpg,b.jpg" shows a.jpg under 签约照片（2张）.
        ArrayList<String> signs = photos(2);
        showImage(imageview_sign, signs.isEmpty() ? "" : signs.get(0), R.mipmap.image_default_add_poverty);
        text_sign.setText("签约照片（" + signs.size() + "张）");
    }

    /**
     * The photos of target t.
     */
    private ArrayList<String> photos(int t) {
        String value = t == 0 ? img1 : t == 1 ? img2 : imgs;
        // Whatever Utils.isnotNull rejects gives an empty list, which the slots show as the
        // default image. Otherwise the value is split on commas, so "a,b" gives [a, b] in a fresh,
        // growable list.
        return Utils.isnotNull(value) ? new ArrayList<>(Arrays.asList(value.split(","))) : new ArrayList<String>();
    }

    @Override
    public void onClick(View view) {
        // One of the photos: "查看大图" is offered only when there is a photo to view.
        target = view == imageview_IDcard_front ? 0 : view == imageview_IDcard_behind ? 1 : 2;
        // With no photo the sheet has only indexes 0 and 1, so index 2, the viewer, can only be
        // chosen when there is something to show.
        String[] titles = photos(target).isEmpty() ? new String[]{"照片库", "拍照"} : new String[]{"照片库", "拍照", "查看大图"};
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(titles)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is the gallery and index 1 the camera, which differs only by launch_camera. The
        // card allows two picks so one pick can fill both sides; the signing photos allow up to
        // nine.
        if (index < 2) {
            SpFile.putString("myborad", "-1");
            Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", target == 2 ? 9 : 2);
            intent.putExtra("launch_camera", index == 1);
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, REQUEST_IMAGE);
        } else {
            // The viewer gets every photo of the target, each passed through
            // Utils.getImageHttpUrl, and opens at the first.
            ArrayList<String> list = new ArrayList<>();
            for (String img : photos(target)) {
                list.add(Utils.getImageHttpUrl(img));
            }
            Intent intent = new Intent(getActivity(), PictureActivity.class);
            intent.putExtra("position", 0);
            intent.putStringArrayListExtra("imgList", list);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // list stays null unless this page's picker returned RESULT_OK, so a cancelled pick leaves
        // every value as it was.
        ArrayList<String> list = requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK
                ? data.getStringArrayListExtra("select_result") : null;
        if (!Utils.isnotNull(list)) {
            return;
        }
        // Signing photos replace the old set outright. For the card, two or more picks fill front
        // then back whichever side was tapped, and any beyond the second are dropped: tapping the
        // back and picking [x, y] sets img1 = x and img2 = y. A single pick goes only to the
        // tapped side.
        if (target == 2) {
            imgs = TextUtils.join(",", list);
        } else if (list.size() > 1) {
            img1 = list.get(0);
            img2 = list.get(1);
        } else if (target == 0) {
            img1 = list.get(0);
        } else {
            img2 = list.get(0);
        }
        showImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    public void saveData() {
        // text_sign is null until onViewCreated has run, and so are the three fields. Writing them
        // then would blank the parts, so nothing is saved.
        if (text_sign == null) {
            return;
        }
        // All three values are written every time, including ones the page never changed, which go
        // back as they were loaded.
        getMyActivity().getMyBoradEntuty().getM12().setImg1(img1);
        getMyActivity().getMyBoradEntuty().getM12().setImg2(img2);
        getMyActivity().getMyBoradEntuty().getM13().setImgs(imgs);
    }
}
