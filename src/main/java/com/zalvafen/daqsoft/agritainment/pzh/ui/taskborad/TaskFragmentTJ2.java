/*
 * Edits one photo, its description and its chosen labels for one part of the board; subclasses
 * choose that part through getEntity and the label group through getLabelGroup. onViewCreated
 * loads the photo path into img and the description into the edit box, then builds label chips
 * from the activity's description list. Typing, tapping a chip and picking a photo each write
 * straight into the part. Tapping the photo opens the picker when there is no photo, or else an
 * action sheet answered in onOtherButtonClick. The picker's result comes back through
 * onActivityResult.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradImageEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.DataEntity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.PictureActivity;
import com.zalvafen.daqsoft.agritainment.pzh.view.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * The appearance page (M3): a photo and its description, written or chosen from the type's
 * description labels. TaskFragmentTJ4 (hall) and TaskFragment5 (environment) are this page for
 * their parts. Every change goes straight into the part; saveData writes the text and the photo
 * again. The photo is kept in img too, because the form restores its stored board when it resumes
 * after the picker, after the picker's answer has come.
 */
public class TaskFragmentTJ2 extends BaseFragmentTJ implements View.OnClickListener, ActionSheet.ActionSheetListener {
    /**
     * Only picker results carrying this request code are taken in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1003;

    private ImageView imageview;
    private EditText edit_desc;
    private TextView label_tv;
    private FlowLayout label;
    /**
     * The photo path as loaded or last picked. onClick's choice between the sheet and the picker,
     * and the viewer's URL, both depend on it.
     */
    private String img;

    /**
     * The part of the board this page edits.
     */
    protected BoradImageEntity getEntity() {
        return getMyActivity().getMyBoradEntuty().getM3();
    }

    /**
     * The description group (DataEntity.getData() of the type's "describle" list) whose labels
     * this page offers.
     */
    protected String getLabelGroup() {
        return "外观";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_desc, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageview = (ImageView) view.findViewById(R.id.imageview);
        imageview.setOnClickListener(this);
        edit_desc = (EditText) view.findViewById(R.id.edit_desc);
        label_tv = (TextView) view.findViewById(R.id.label_tv);
        label = (FlowLayout) view.findViewById(R.id.label);
        setPreviousNext(view);
        // Both values are filled in before the watcher is attached, so loading the description
        // does not trigger a write back into the part.
        img = getEntity().getImg();
        edit_desc.setText(getEntity().getDesc());
        edit_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, down to one keystroke, replaces the part's whole description.
                getEntity().setDesc(s.toString());
            }
        });
        showImage();
        showLabels();
    }

    /**
     * The labels arrive with page 0's type data, so they are shown again whenever the page comes
     * into view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onViewCreated, while label is still null, so chips
        // are only rebuilt once the view exists.
        if (isVisibleToUser && label != null) {
            showLabels();
        }
    }

    private void showImage() {
        showImage(imageview, img, R.mipmap.default_list);
    }

    /**
     * One chip per label of this page's group; the chosen ones are kept comma-separated in the
     * part's label.
     */
    private void showLabels() {
        // The chips are rebuilt from nothing each time, so repeated calls never duplicate them.
        label.removeAllViews();
        // Seeded from the part's comma-separated label, so "a,b" gives two chosen entries. Every
        // chip's listener shares and changes this one list.
        final ArrayList<String> chosen = new ArrayList<>();
        if (Utils.isnotNull(getEntity().getLabel())) {
            chosen.addAll(Arrays.asList(getEntity().getLabel().split(",")));
        }
        // Only entries whose getData equals this page's group become chips; the rest of the
        // description list is skipped.
        for (DataEntity data : getMyActivity().getMydeslist()) {
            if (!getLabelGroup().equals(data.getData())) {
                continue;
            }
            final String name = data.getName();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Utils.dip2px(getActivity(), 6);
            params.leftMargin = Utils.dip2px(getActivity(), 10);
            TextView chip = new TextView(getActivity());
            chip.setLayoutParams(params);
            chip.setText(name);
            chip.setGravity(Gravity.CENTER);
            chip.setBackgroundResource(R.drawable.selector_search_list);
            chip.setPadding(Utils.dip2px(getActivity(), 10), Utils.dip2px(getActivity(), 5),
                    Utils.dip2px(getActivity(), 10), Utils.dip2px(getActivity(), 5));
            select(chip, chosen.contains(name));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true only when the name was chosen, so one tap toggles the
                    // chip. Chosen names with no chip on this page stay in the list: with label
                    // "a,b" and only chip b shown, tapping b leaves "a".
                    if (chosen.remove(name)) {
                        select((TextView) v, false);
                    } else {
                        chosen.add(name);
                        select((TextView) v, true);
                    }
                    // The part's label is rewritten after every tap; when nothing is chosen it
                    // becomes an empty string.
                    getEntity().setLabel(TextUtils.join(",", chosen));
                }
            });
            label.addView(chip);
        }
        // The heading is shown only when at least one chip was added for this group.
        label_tv.setVisibility(label.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void select(TextView chip, boolean selected) {
        chip.setSelected(selected);
        chip.setTextColor(getResources().getColor(selected ? R.color.white : R.color.color_border));
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    /**
     * Pages resume after the form, so this writes the page back into the board it restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        saveData();
    }

    public void saveData() {
        // edit_desc is null until the view exists. Skipping the write then keeps the part's stored
        // values instead of overwriting them with empty ones.
        if (edit_desc != null) {
            getEntity().setDesc(edit_desc.getText().toString());
            getEntity().setImg(img);
        }
    }

    public void selectImage() {
        SpFile.putString("myborad", "-1");
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // A single photo, in mode 0, unlike the boss card page's multi-pick.
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The first path picked becomes the photo. It is set in img and in the part together,
            // so saveData writes it again when the page resumes.
            img = data.getStringArrayListExtra("select_result").get(0);
            getEntity().setImg(img);
            showImage();
        }
    }

    @Override
    public void onClick(View view) {
        // The photo: with one, pick again or view it large; without one, pick.
        if (Utils.isnotNull(img)) {
            getActivity().setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("照片库", "查看大图")
                    .setCancelableOnTouchOutside(true).setListener(this).show();
        } else {
            selectImage();
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The sheet has only two buttons: index 0 picks again and the other index shows the photo
        // large.
        if (index == 0) {
            selectImage();
        } else {
            Intent intent = new Intent(getActivity(), PictureActivity.class);
            intent.putExtra("position", 0);
            ArrayList<String> list = new ArrayList<>();
            // The viewer receives a one-item list holding the photo's http URL.
            list.add(Utils.getImageHttpUrl(img));
            intent.putStringArrayListExtra("imgList", list);
            startActivity(intent);
        }
    }
}
