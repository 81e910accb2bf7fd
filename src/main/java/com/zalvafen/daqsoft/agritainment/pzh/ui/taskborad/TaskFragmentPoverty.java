/*
 * Shows and edits the household section of a task board: the count fields plus one row per
 * PovertyEntity, each with a name and front and back ID card photos. setData loads the activity's
 * getMyBoradEntuty().getM11() into the fields and calls createPovertyView to build the rows, and
 * saveData writes everything back into that entity on pause and before each rebuild. Row controls
 * carry their list index as a tag. A photo tap stores the row and side in povertyIndex and
 * povertyFront, opens an ActionSheet and then the image selector, and onActivityResult hands the
 * chosen paths to creatList. initView must run before setData, because setData fills the views
 * that initView finds.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.GlideCircleTransform;
import com.zalvafen.daqsoft.agritainment.pzh.common.ShowDialog;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradPovertyEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.ImageEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.PovertyEntity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.PictureActivity;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.util.LogUtil;

/**
 * 帮扶任务点 贫困户
 */

public class TaskFragmentPoverty extends BaseFragment implements View.OnClickListener, ActionSheet.ActionSheetListener {

    /**
     * Container for the household rows; its children line up one to one, in list order, with
     * povertyEntities.
     */
    private LinearLayout layout_poverty;

    private Button button_addpoverty;
    private TextView text_previous, text_next;

    /**
     * Total shown to the user; the TextWatchers rewrite it on every edit of a watched field.
     */
    private TextView people_num_value;
    private EditText people_num_below_20_value, people_num_below_35_value, people_num_below_50_value, people_num_below_65_value, people_num_above_65_value, people_num_man_value, people_num_women_value, people_num_money_low_value, people_num_money_high_value;
    private ArrayList<PovertyEntity> povertyEntities = new ArrayList<>();

    /**
     * Running values kept by the TextWatchers; saveData stores totalNum as the total instead of
     * adding up the parsed fields.
     */
    private Integer totalNum = 0, below20Num = 0, below35Num = 0, below50Num = 0, below65Num = 0, above65Num = 0, menNum = 0, womanNum = 0;
    /**
     * Placeholder until setData replaces it with the activity's M11 entity.
     */
    private BoradPovertyEntity entity = new BoradPovertyEntity();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView attaches the men and women watchers before setData calls setText, so loading
        // the stored values fires them and recomputes totalNum as men plus women, replacing the
        // stored total written at the start of setData.
        initView(view);
        setData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_poverty, null);
    }

    public void initView(View view) {
        layout_poverty = (LinearLayout) view.findViewById(R.id.layout_poverty);

        button_addpoverty = (Button) view.findViewById(R.id.button_addpoverty);
        text_previous = (TextView) view.findViewById(R.id.text_previous);
        text_next = (TextView) view.findViewById(R.id.text_next);

        people_num_value = (TextView) view.findViewById(R.id.people_num_value);
        people_num_below_20_value = (EditText) view.findViewById(R.id.people_num_below_20_value);
        people_num_below_35_value = (EditText) view.findViewById(R.id.people_num_below_35_value);
        people_num_below_50_value = (EditText) view.findViewById(R.id.people_num_below_50_value);
        people_num_below_65_value = (EditText) view.findViewById(R.id.people_num_below_65_value);
        people_num_above_65_value = (EditText) view.findViewById(R.id.people_num_above_65_value);
        people_num_man_value = (EditText) view.findViewById(R.id.people_num_man_value);
        people_num_women_value = (EditText) view.findViewById(R.id.people_num_women_value);
        people_num_money_low_value = (EditText) view.findViewById(R.id.people_num_money_low_value);
        people_num_money_high_value = (EditText) view.findViewById(R.id.people_num_money_high_value);
        // Only the men and women fields get watchers here, so the shown total follows the sex
        // counts. The age fields get none.
        addTextWatcherSex(people_num_man_value, 1);
        addTextWatcherSex(people_num_women_value, 2);
        people_num_money_high_value.setOnClickListener(this);
    }

    /**
     * Makes the total the sum of the five age bands: after an edit, the band chosen by index (1 is
     * below 20 through 5 is 65 and above) takes the new value and the five are added, e.g.
     * 2+3+0+1+4 shows 10.
     */
    public void addTextWatcherAge(EditText editText, final int index) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Integer num;
                try {
                    // Empty or non-numeric text makes Integer.valueOf throw, and the catch counts
                    // it as 0, so clearing a field drops it from the total.
                    num = Integer.valueOf(editable.toString());
                } catch (Exception e) {
                    num = 0;
                }

                switch (index) {
                    case 1:
                        below20Num = num;
                        break;
                    case 2:
                        below35Num = num;
                        break;
                    case 3:
                        below50Num = num;
                        break;
                    case 4:
                        below65Num = num;
                        break;
                    case 5:
                        above65Num = num;
                        break;
                }
                totalNum = below20Num + below35Num + below50Num + below65Num + above65Num;
                people_num_value.setText("" + String.valueOf(totalNum));
            }
        });
    }

    /**
     * Makes the total men plus women: index 1 updates menNum and 2 updates womanNum, then both are
     * added, e.g. 3 men and 4 women shows 7.
     */
    public void addTextWatcherSex(EditText editText, final int index) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Integer num;
                try {
                    // As in the age watcher, text that does not parse, including an empty field,
                    // counts as 0.
                    num = Integer.valueOf(editable.toString());
                } catch (Exception e) {
                    num = 0;
                }
                switch (index) {
                    case 1:
                        menNum = num;
                        break;
                    case 2:
                        womanNum = num;
                        break;
                }
                totalNum = menNum + womanNum;
                people_num_value.setText("" + String.valueOf(totalNum));
            }
        });
    }

    public void setData() {
        entity = getMyActivity().getMyBoradEntuty().getM11();
        // The rows are built from this list, and saveData hands it back to the entity.
        povertyEntities = entity.getListPoverty();
        button_addpoverty.setOnClickListener(this);
        text_previous.setOnClickListener(this);
        text_next.setOnClickListener(this);
        people_num_value.setText("" + entity.getTotalNum());
        // A stored 0 shows as an empty field, and saveData reads an empty field back as 0, so a
        // zero survives a load and save unchanged.
        people_num_below_20_value.setText(entity.getBelow20Num() == 0 ? "" : "" + entity.getBelow20Num());
        people_num_below_35_value.setText(entity.getBelow35Num() == 0 ? "" : "" + entity.getBelow35Num());
        people_num_below_50_value.setText(entity.getBelow50Num() == 0 ? "" : "" + entity.getBelow50Num());
        people_num_below_65_value.setText(entity.getBelow65Num() == 0 ? "" : "" + entity.getBelow65Num());
        people_num_above_65_value.setText(entity.getAbove65Num() == 0 ? "" : "" + entity.getAbove65Num());

        people_num_man_value.setText(entity.getMenNum() == 0 ? "" : "" + entity.getMenNum());
        people_num_women_value.setText(entity.getWomanNum() == 0 ? "" : "" + entity.getWomanNum());
        people_num_money_low_value.setText(entity.getLowSalary() == 0 ? "" : "" + entity.getLowSalary());
        people_num_money_high_value.setText(entity.getHighSalary() == 0 ? "" : "" + entity.getHighSalary());
        createPovertyView();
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
            case R.id.people_num_money_high_value:
                // Makes the high salary field focusable and focuses it when it is tapped.
                people_num_money_high_value.setFocusable(true);
                people_num_money_high_value.requestFocus();
                break;
            case R.id.button_addpoverty:
                checkAddPoverty();
                break;
        }
    }

    /**
     * Rebuilds every row from povertyEntities, so text typed into a row and not yet copied into
     * its entity is lost; the delete handlers call saveData first for that reason.
     */
    public void createPovertyView() {
        View view;
        layout_poverty.removeAllViews();
        for (int i = 0; i < povertyEntities.size(); i++) {
            view = getActivity().getLayoutInflater().inflate(R.layout.item_poverty_list, null);
            EditText people_name_poverty_value = (EditText) view.findViewById(R.id.people_name_poverty_value);
            ImageView imageview_IDcard_front = (ImageView) view.findViewById(R.id.imageview_IDcard_front),
                    imageview_IDcard_front_delete = (ImageView) view.findViewById(R.id.imageview_IDcard_front_delete),
                    imageview_IDcard_behind = (ImageView) view.findViewById(R.id.imageview_IDcard_behind),
                    imageview_IDcard_behind_delete = (ImageView) view.findViewById(R.id.imageview_IDcard_behind_delete);
            TextView textview_delete = (TextView) view.findViewById(R.id.textview_delete);
            // Each row control stores its index plus 789, and the handlers subtract 789 again,
            // e.g. row 2 is tagged 791. The two photo views use keyed tags under their own ids,
            // while the delete controls use the plain tag.
            textview_delete.setTag(i + 789);
            textview_delete.setOnClickListener(deleteItemClick);
            imageview_IDcard_front.setTag(R.id.imageview_IDcard_front, i + 789);
            imageview_IDcard_front.setOnClickListener(frontImageClick);
            imageview_IDcard_behind.setTag(R.id.imageview_IDcard_behind, i + 789);
            imageview_IDcard_behind.setOnClickListener(behindImageClick);

            imageview_IDcard_front_delete.setTag(i + 789);
            imageview_IDcard_front_delete.setOnClickListener(deleteItemImageFrontClick);

            imageview_IDcard_behind_delete.setTag(i + 789);
            imageview_IDcard_behind_delete.setOnClickListener(deleteItemImageBehindClick);


            //照片
            if (povertyEntities.get(i).getImg1().startsWith("file://")) {
                File file1 = new File(povertyEntities.get(i).getImg1().substring(7, povertyEntities.get(i).getImg1().length()));
                if (file1.exists()) {
                    Glide.with(getActivity()).load(file1).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_front); //加载指定文件名的本地文件
                } else {
                    ImageDB db = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = db.searchAImage(povertyEntities.get(i).getImg1());
                    Glide.with(getActivity()).load(Base64.decode(imageEntity.getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).
                            transform(new GlideCircleTransform(getActivity())).into(imageview_IDcard_front);
                }
            } else if (Utils.isnotNull(povertyEntities.get(i).getImg1())) {
                Glide.with(getActivity()).load(Utils.getImageHttpUrl(povertyEntities.get(i).getImg1())).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_front);
            } else {
                Glide.with(getActivity()).load(R.mipmap.image_default_add_poverty).placeholder(R.mipmap.image_default_add_poverty).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_front);
            }

            // Same three-way choice as above, for the back photo.
            if (povertyEntities.get(i).getImg2().startsWith("file://")) {
                File file1 = new File(povertyEntities.get(i).getImg2().substring(7, povertyEntities.get(i).getImg2().length()));
                if (file1.exists()) {
                    Glide.with(getActivity()).load(file1).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_behind); //加载指定文件名的本地文件
                } else {
                    ImageDB db = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = db.searchAImage(povertyEntities.get(i).getImg2());
                    Glide.with(getActivity()).load(Base64.decode(imageEntity.getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).
                            transform(new GlideCircleTransform(getActivity())).into(imageview_IDcard_behind);
                }
            } else if (Utils.isnotNull(povertyEntities.get(i).getImg2())) {
                Glide.with(getActivity()).load(Utils.getImageHttpUrl(povertyEntities.get(i).getImg2())).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_behind);
            } else {
                Glide.with(getActivity()).load(R.mipmap.image_default_add_poverty).placeholder(R.mipmap.image_default_add_poverty).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_behind);
            }

            // The name is set only when Utils.isnotNull accepts it; otherwise the row keeps the
            // layout's default text.
            if (Utils.isnotNull(povertyEntities.get(i).getName())) {
                people_name_poverty_value.setText(povertyEntities.get(i).getName());
            }
            layout_poverty.addView(view);
        }
    }

    /**
     * Index of the row waiting for delete confirmation, set when the delete label is tapped and
     * read by the sure listener.
     */
    private int deleteTag = 0;
    private AlertDialog myDeleteDialog;
    private View.OnClickListener deleteItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Converts the tag back to the row index and opens a confirm dialog whose buttons are
            // sure and notsure.
            int tag = (Integer) view.getTag() - 789;
            deleteTag = tag;
            myDeleteDialog = ShowDialog.getV7DialogDeleteData(getActivity(), "", sure, notsure).create();
            myDeleteDialog.show();
        }
    };
    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At most one entry is removed, the one at deleteTag. If deleteTag is out of range,
            // nothing is removed.
            // Names typed so far go into the entities first, as the rows are rebuilt from them.
            saveData();
            for (int i = 0; i < povertyEntities.size(); i++) {
                if (deleteTag == i) {
                    povertyEntities.remove(i);
                    break;
                }
            }
            // The rows are rebuilt so the remaining ones get new consecutive indexes in their
            // tags.
            createPovertyView();
            myDeleteDialog.dismiss();
        }
    };
    private View.OnClickListener notsure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myDeleteDialog.dismiss();
        }
    };

    private View.OnClickListener deleteItemImageFrontClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag() - 789;
            // saveData runs first so names typed in every row survive the rebuild.
            saveData();
            // Clearing the front photo to "" makes the rebuilt row show the default add image.
            povertyEntities.get(tag).setImg1("");
            createPovertyView();
        }
    };

    private View.OnClickListener deleteItemImageBehindClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag() - 789;
            // Same as the front case, clearing the back photo.
            saveData();
            povertyEntities.get(tag).setImg2("");
            createPovertyView();
        }
    };

    /**
     * Row and side of the photo last tapped, with 0 for the front (img1) and 1 for the back
     * (img2); onOtherButtonClick and creatList read them when the sheet or picker answers.
     */
    private int povertyIndex, povertyFront;
    private View.OnClickListener frontImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag(R.id.imageview_IDcard_front) - 789;
            povertyIndex = tag;
            povertyFront = 0;
            // A third option to view the large image is offered only when the row already has a
            // front photo, so button index 2 appears only in that case.
            if (Utils.isnotNull(povertyEntities.get(tag).getImg1())) {
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照", "查看大图")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPoverty.this).show();
            } else {
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPoverty.this).show();
            }
        }
    };

    private View.OnClickListener behindImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (Integer) view.getTag(R.id.imageview_IDcard_behind) - 789;
            povertyIndex = tag;
            povertyFront = 1;
            // Same as the front photo, checking img2 for the back.
            if (Utils.isnotNull(povertyEntities.get(tag).getImg2())) {
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照", "查看大图")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPoverty.this).show();
            } else {
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPoverty.this).show();
            }
        }
    };

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // 设置图片
        switch (index) {
            case 0:
                selectImage(false);
                break;
            case 1:
                selectImage(true);
                break;
            case 2:
                Intent intent = new Intent(getActivity(), PictureActivity.class);
                intent.putExtra("position", 0);
                ArrayList<String> imgList = new ArrayList<String>();
                String imgUrl = "";
                // The row and side come from the last photo tap. The URL is read from the entity's
                // list of households.
                if (povertyFront == 0) {
                    imgUrl = entity.getListPoverty().get(povertyIndex).getImg1();
                } else if (povertyFront == 1) {
                    imgUrl = entity.getListPoverty().get(povertyIndex).getImg2();
                }
                if (imgUrl.startsWith("file://") || imgUrl.startsWith("http")) {
                } else {
                    imgUrl = Utils.getImageHttpUrl(imgUrl);
                }
                imgList.add(imgUrl);
                intent.putStringArrayListExtra("imgList", imgList);
                startActivity(intent);
                break;
        }
    }


    /**
     * Opens the multi-image selector with up to 2 picks, launching the camera directly when asked;
     * request code 1002 is matched in onActivityResult.
     */
    public void selectImage(boolean isLaunchCamera) {
        SpFile.putString("myborad", "-1");
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 2);
        intent.putExtra("launch_camera", isLaunchCamera);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 1002);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the selector's request code 1002 is handled; cancelled or
        // other results leave the rows unchanged.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            LogUtil.i("直接选择图片返回" + data.getStringArrayListExtra("select_result"));
            creatList(data.getStringArrayListExtra("select_result"));
        }
    }

    /**
     * Applies picked images to the row in povertyIndex. With two or more picks the first becomes
     * the front and the second the back, whichever side was tapped, e.g. tapping the back and
     * picking A and B gives img1 A and img2 B. With one pick only the tapped side changes. A null
     * or empty list changes nothing.
     */
    public void creatList(ArrayList<String> list) {
        if (Utils.isnotNull(list) && list.size() != 0) {
            if (list.size() > 1) {
                povertyEntities.get(povertyIndex).setImg1(list.get(0));
                povertyEntities.get(povertyIndex).setImg2(list.get(1));
                createPovertyView();
            } else {
                String img = list.get(0);
                if (povertyFront == 0) {
                    povertyEntities.get(povertyIndex).setImg1(img);
                } else {
                    povertyEntities.get(povertyIndex).setImg2(img);
                }
                createPovertyView();
            }
        }
    }

    /**
     * Copies each row's name into its entity, blank ones included, and stops at the first row
     * lacking either photo with an error counted from 1, e.g. row index 1 reports person 2. Only
     * when every row has both photos is a new empty entry appended and the rows rebuilt.
     */
    public void checkAddPoverty() {
        for (int i = 0; i < povertyEntities.size(); i++) {
            View view = layout_poverty.getChildAt(i);
            EditText people_name_poverty_value = (EditText) view.findViewById(R.id.people_name_poverty_value);
            String poverty_name = people_name_poverty_value.getText().toString();
            povertyEntities.get(i).setName(poverty_name);
            if (!Utils.isnotNull(povertyEntities.get(i).getImg1())) {
                SVProgressHUD.showErrorWithStatus(getActivity(), "第" + (i + 1) + "个人员身份证照片不能为空");
                return;
            } else if (!Utils.isnotNull(povertyEntities.get(i).getImg2())) {
                SVProgressHUD.showErrorWithStatus(getActivity(), "第" + (i + 1) + "个人员身份证照片不能为空");
                return;
            }
        }
        povertyEntities.add(new PovertyEntity());
        createPovertyView();

    }

    /**
     * Writes the screen back into the entity. Row i is read with getChildAt(i), which relies on
     * createPovertyView adding rows in list order. Blank names leave the stored name as it is.
     */
    public void saveData() {
        for (int i = 0; i < povertyEntities.size(); i++) {
            View view = layout_poverty.getChildAt(i);
            EditText people_name_poverty_value = (EditText) view.findViewById(R.id.people_name_poverty_value);
            String poverty_name = people_name_poverty_value.getText().toString();
            if (Utils.isnotNull(poverty_name)) {
                povertyEntities.get(i).setName(poverty_name);
            }
        }

        // Fetches M11 again so the values go into the activity's current entity.
        entity = getMyActivity().getMyBoradEntuty().getM11();
        // Each blank field is stored as 0. Any other text goes to Integer.valueOf as it stands;
        // the fields take at most nine digits, so it always parses.
        int menNum = Integer.valueOf(Utils.isnotNull(people_num_man_value.getText().toString()) ? people_num_man_value.getText().toString() : "0"),
                womanNum = Integer.valueOf(Utils.isnotNull(people_num_women_value.getText().toString()) ? people_num_women_value.getText().toString() : "0"),
                lowSalary = Integer.valueOf(Utils.isnotNull(people_num_money_low_value.getText().toString()) ? people_num_money_low_value.getText().toString() : "0"),
                highSalary = Integer.valueOf(Utils.isnotNull(people_num_money_high_value.getText().toString()) ? people_num_money_high_value.getText().toString() : "0");

        // These fields are assigned, while the men, women and salary values above are local
        // variables that shadow the fields of the same names, so menNum and womanNum keep what the
        // watchers set.
        below20Num = Integer.valueOf(Utils.isnotNull(people_num_below_20_value.getText().toString()) ? people_num_below_20_value.getText().toString() : "0");
        below35Num = Integer.valueOf(Utils.isnotNull(people_num_below_35_value.getText().toString()) ? people_num_below_35_value.getText().toString() : "0");
        below50Num = Integer.valueOf(Utils.isnotNull(people_num_below_50_value.getText().toString()) ? people_num_below_50_value.getText().toString() : "0");
        below65Num = Integer.valueOf(Utils.isnotNull(people_num_below_65_value.getText().toString()) ? people_num_below_65_value.getText().toString() : "0");
        above65Num = Integer.valueOf(Utils.isnotNull(people_num_above_65_value.getText().toString()) ? people_num_above_65_value.getText().toString() : "0");
        entity.setBelow20Num(below20Num);
        entity.setBelow35Num(below35Num);
        entity.setBelow50Num(below50Num);
        entity.setBelow65Num(below65Num);
        entity.setAbove65Num(above65Num);
        // totalNum is the watcher's last result, not a sum of the values parsed here.
        entity.setTotalNum(totalNum);

        entity.setMenNum(menNum);
        entity.setWomanNum(womanNum);
        entity.setLowSalary(lowSalary);
        entity.setHighSalary(highSalary);

        entity.setListPoverty(povertyEntities);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the edits in the entity when the user leaves this page.
        saveData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Marks one field with the given error, chosen by the activity's error index: 2 is the men
     * count, 3 the low salary and 4 the high salary. Any other index marks nothing.
     */
    public void valid(String error) {
        int index = getMyActivity().getErrorIndex();
        switch (index) {
            case 2:
                setRequired(people_num_man_value, error);
                break;
            case 3:
                setRequired(people_num_money_low_value, error);
                break;
            case 4:
                setRequired(people_num_money_high_value, error);
                break;
        }
    }
}
