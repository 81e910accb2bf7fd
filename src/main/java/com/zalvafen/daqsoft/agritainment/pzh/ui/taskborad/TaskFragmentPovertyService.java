/*
 * Edits one page of a multi-page board form: headcounts by age band and by sex, a low and a high
 * salary, and a list of people, each with a name and front and back ID card photos. setData pulls
 * a BoradPovertyEntity from the hosting activity's getM11(), fills the fields and builds one row
 * view per PovertyEntity. saveData writes the fields and typed names back; it runs on onPause and
 * before a row or photo is deleted. Row listeners recover their list index from view tags. The
 * photo flow keeps the tapped row and side in povertyIndex and povertyFront across the action
 * sheet, the image picker and onActivityResult.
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
import com.zalvafen.daqsoft.agritainment.pzh.common.SoftHideKeyBoardUtil;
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

public class TaskFragmentPovertyService extends BaseFragment implements View.OnClickListener, ActionSheet.ActionSheetListener {
    private TextView text_previous, text_next;
    private TextView people_num_value;
    /**
     * List index of the row whose photo was last tapped. The photo click listeners set it, and
     * onOtherButtonClick and creatList read it after the action sheet or the picker returns.
     */
    private int povertyIndex;
    /**
     * setData replaces this with the list the entity returns, and saveData hands it back through
     * setListPoverty. Each element gets exactly one row view in layout_poverty.
     */
    private ArrayList<PovertyEntity> povertyEntities = new ArrayList<>();
    private Button button_addpoverty;
    private LinearLayout layout_poverty;
    /**
     * Total shown in people_num_value. The sex watchers set it to menNum + womanNum, and saveData
     * stores it as it is rather than re-summing the parsed fields.
     */
    private Integer totalNum = 0;
    private EditText people_num_below_20_value;
    private EditText people_num_below_35_value;
    private EditText people_num_below_50_value;
    private EditText people_num_below_65_value;
    private EditText people_num_above_65_value;
    private EditText people_num_man_value;
    private EditText people_num_women_value;
    private EditText people_num_money_low_value;
    private EditText people_num_money_high_value;
    /**
     * Last parsed age-band counts. saveData overwrites them from the fields before storing them.
     */
    private Integer below20Num = 0;
    private Integer below35Num = 0;
    private Integer below50Num = 0;
    private Integer below65Num = 0;
    private Integer above65Num = 0;
    /**
     * Last parsed man and women counts, kept by the sex watchers so that a change in either field
     * can recompute the total.
     */
    private Integer menNum = 0;
    private Integer womanNum = 0;


    private BoradPovertyEntity entity = new BoradPovertyEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_poverty, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(getActivity());
        // initView has to run before setData, because setData binds listeners to the views it
        // looks up and fills them.
        initView(view);
        setData();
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
        // Only the man and women fields get watchers, so the shown total follows those two counts;
        // saveData only reads the age fields.
        addTextWatcherSex(people_num_man_value, 1);
        addTextWatcherSex(people_num_women_value, 2);

    }

    /**
     * Keeps one age band's count in step with its field. Index 1 to 5 selects below20Num through
     * above65Num, then all five bands are summed into totalNum and shown. Any other index changes
     * no band but still re-sums.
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
                    // Empty or non-numeric text counts as 0, so clearing a field drops its band
                    // out of the sum.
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
                // For bands 3, 5, 0, 2 and 1 the shown total becomes 11.
                totalNum = below20Num + below35Num + below50Num + below65Num + above65Num;
                people_num_value.setText("" + String.valueOf(totalNum));
            }
        });
    }

    /**
     * Index 1 tracks men and 2 tracks women. After each edit the total is menNum + womanNum, so 4
     * men and 6 women show 10.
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
                    // Empty or unparsable text, such as a field that is being cleared, counts as
                    // 0.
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

    /**
     * Loads the page's stored values into the views and binds the page buttons. Zero counts and
     * salaries show as empty fields rather than 0. The sex watchers are already attached, so
     * setting the man and women fields fires them and replaces the total set just before with
     * menNum + womanNum.
     */
    public void setData() {
        entity = getMyServiceActivity().getMyBoradEntuty().getM11();
        povertyEntities = entity.getListPoverty();
        button_addpoverty.setOnClickListener(this);
        text_previous.setOnClickListener(this);
        text_next.setOnClickListener(this);
        people_num_value.setText(entity.getTotalNum() + "");
        people_num_below_20_value.setText(entity.getBelow20Num() == 0 ? "" : entity.getBelow20Num() + "");
        people_num_below_35_value.setText(entity.getBelow35Num() == 0 ? "" : entity.getBelow35Num() + "");
        people_num_below_50_value.setText(entity.getBelow50Num() == 0 ? "" : entity.getBelow50Num() + "");
        people_num_below_65_value.setText(entity.getBelow65Num() == 0 ? "" : entity.getBelow65Num() + "");
        people_num_above_65_value.setText(entity.getAbove65Num() == 0 ? "" : entity.getAbove65Num() + "");
        people_num_man_value.setText(entity.getMenNum() == 0 ? "" : entity.getMenNum() + "");
        people_num_women_value.setText(entity.getWomanNum() == 0 ? "" : entity.getWomanNum() + "");
        people_num_money_low_value.setText(entity.getLowSalary() == 0 ? "" : entity.getLowSalary() + "");
        people_num_money_high_value.setText(entity.getHighSalary() == 0 ? "" : entity.getHighSalary() + "");

        // Builds the row views last, once povertyEntities holds the entity's list.
        createPovertyView();

    }


    @Override
    public void onClick(View view) {
        // Previous and next hand navigation to the hosting activity. The add button goes through
        // checkAddPoverty, which may refuse to add a row.
        switch (view.getId()) {
            case R.id.text_previous:
                getMyServiceActivity().turnBack();
                break;
            case R.id.text_next:
                getMyServiceActivity().gotoNextPage();
                break;
            case R.id.button_addpoverty:
                checkAddPoverty();
                break;
        }
    }

    /**
     * Clears the layout and rebuilds every row from povertyEntities, so any name typed into a row
     * and not yet copied by saveData or checkAddPoverty is lost. Each clickable view gets tag i +
     * 789, so row 2 gets 791, and the listeners subtract 789 to get the index back. The photos use
     * the tag overload keyed by their own view id, while the delete views use the plain tag.
     */
    public void createPovertyView() {
        layout_poverty.removeAllViews();
        for (int i = 0; i < povertyEntities.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_poverty_list, null);
            EditText people_name_poverty_value = (EditText) view.findViewById(R.id.people_name_poverty_value);
            ImageView imageview_IDcard_front = (ImageView) view.findViewById(R.id.imageview_IDcard_front);
            ImageView imageview_IDcard_front_delete = (ImageView) view.findViewById(R.id.imageview_IDcard_front_delete);
            ImageView imageview_IDcard_behind = (ImageView) view.findViewById(R.id.imageview_IDcard_behind);
            ImageView imageview_IDcard_behind_delete = (ImageView) view.findViewById(R.id.imageview_IDcard_behind_delete);
            TextView textview_delete = (TextView) view.findViewById(R.id.textview_delete);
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
            //如果有是本地图片找本地图片
            if (povertyEntities.get(i).getImg1().startsWith("file://")) {
                File file = new File(povertyEntities.get(i).getImg1().substring(7, povertyEntities.get(i).getImg1().length()));
                if (file.exists()) {
                    Glide.with(getActivity()).load(file)
                            .placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_front);
                } else {
                    ImageDB imageDB = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = imageDB.searchAImage(povertyEntities.get(i).getImg1());
                    Glide.with(getActivity()).load(Base64.decode(imageEntity.getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).transform(new GlideCircleTransform(getActivity())).into(imageview_IDcard_front);
                }
            } else {
                // Any other non-empty value is taken as a server path and turned into a URL by
                // Utils.getImageHttpUrl. An empty value shows the add-photo image.
                if (Utils.isnotNull(povertyEntities.get(i).getImg1())) {
                    Glide.with(getActivity()).load(Utils.getImageHttpUrl(povertyEntities.get(i).getImg1())).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_front);
                } else {
                    Glide.with(getActivity()).load(R.mipmap.image_default_add_poverty).placeholder(R.mipmap.image_default_add_poverty).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_front);
                }

            }
            //如果有是本地图片找本地图片

            if (povertyEntities.get(i).getImg2().startsWith("file://")) {
                // Same lookup as for the front photo, applied to img2 and the back image view.
                File file = new File(povertyEntities.get(i).getImg2().substring(7, povertyEntities.get(i).getImg2().length()));
                if (file.exists()) {
                    Glide.with(getActivity()).load(file)
                            .placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_behind);
                } else {
                    ImageDB imageDB = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = imageDB.searchAImage(povertyEntities.get(i).getImg2());
                    Glide.with(getActivity()).load(Base64.decode(imageEntity.getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).transform(new GlideCircleTransform(getActivity())).into(imageview_IDcard_behind);
                }
            } else {
                if (Utils.isnotNull(povertyEntities.get(i).getImg2())) {
                    Glide.with(getActivity()).load(Utils.getImageHttpUrl(povertyEntities.get(i).getImg2())).placeholder(R.mipmap.default_list).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_behind);
                } else {
                    Glide.with(getActivity()).load(R.mipmap.image_default_add_poverty).placeholder(R.mipmap.image_default_add_poverty).error(R.mipmap.image_default_add_poverty).into(imageview_IDcard_behind);
                }

            }
            // An empty name leaves the field as it was inflated.
            if (Utils.isnotNull(povertyEntities.get(i).getName())) {
                people_name_poverty_value.setText(povertyEntities.get(i).getName());
            }
            // Rows are appended in list order, which keeps child i bound to entity i for saveData
            // and checkAddPoverty.
            layout_poverty.addView(view);
        }
    }

    /**
     * Row index waiting on the delete dialog. deleteItemClick sets it and sure reads it, because
     * the dialog buttons carry no row tag.
     */
    private int tag = 0;
    private AlertDialog myDeleteDialog;
    /**
     * Asks for confirmation before a row is removed. A new dialog is created on each tap and kept
     * in myDeleteDialog so that either button can dismiss it.
     */
    private View.OnClickListener deleteItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag() - 789;
            tag = position;
            myDeleteDialog = ShowDialog.getV7DialogDeleteData(getActivity(), "", sure, notsure).create();
            myDeleteDialog.show();
        }
    };
    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Removes the entry at tag only if it is still within the list. An out-of-range index
            // removes nothing, but the rows are still rebuilt.
            // Names typed so far go into the entities first, as the rows are rebuilt from them.
            saveData();
            for (int i = 0; i < povertyEntities.size(); i++) {
                if (tag == i) {
                    povertyEntities.remove(i);
                    break;
                }
            }
            createPovertyView();
            myDeleteDialog.dismiss();
        }
    };
    /**
     * Closes the dialog and leaves the list unchanged; tag keeps its value until the next delete
     * tap.
     */
    private View.OnClickListener notsure = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            myDeleteDialog.dismiss();
        }
    };

    /**
     * Clears the front photo of the tapped row. Names are saved first because the rebuild that
     * follows discards typed text.
     */
    private View.OnClickListener deleteItemImageFrontClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag() - 789;
            saveData();
            povertyEntities.get(position).setImg1("");
            createPovertyView();
        }
    };
    /**
     * Same as the front case, but clears img2.
     */
    private View.OnClickListener deleteItemImageBehindClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag() - 789;
            saveData();
            povertyEntities.get(position).setImg2("");
            createPovertyView();
        }
    };

    /**
     * Which side the current photo flow is for: 0 means the front (img1) and 1 means the back
     * (img2). The photo listeners set it together with povertyIndex.
     */
    private int povertyFront;
    /**
     * Records the row and the front side, then builds the action sheet after switching the
     * activity theme. The third choice, index 2, is offered only when the row already has a front
     * photo, so the viewer case in onOtherButtonClick is reached only for a set image.
     */
    private View.OnClickListener frontImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(R.id.imageview_IDcard_front) - 789;
            povertyIndex = position;
            povertyFront = 0;

            if (Utils.isnotNull(povertyEntities.get(position).getImg1())) {
                //更改主题
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照", "查看大图")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPovertyService.this).show();
            } else {
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPovertyService.this).show();
            }
        }
    };
    /**
     * Mirror of frontImageClick for the back photo: povertyFront is set to 1 and img2 decides
     * whether the third choice is offered.
     */
    private View.OnClickListener behindImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag(R.id.imageview_IDcard_behind) - 789;
            povertyIndex = position;
            povertyFront = 1;
            // 如果当前有图片 加上查看大图功能 否则不加
            if (Utils.isnotNull(povertyEntities.get(position).getImg2())) {
                //更改主题
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照", "查看大图")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPovertyService.this).show();
            } else {
                getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("照片库", "拍照")
                        .setCancelableOnTouchOutside(true).setListener(TaskFragmentPovertyService.this).show();
            }
        }
    };

    /**
     * Nothing to undo on dismiss; povertyIndex and povertyFront simply stay set until the next
     * photo tap.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 opens the picker on the gallery and index 1 opens it straight into the camera.
        // Index 2 opens PictureActivity on the tapped photo alone, at position 0.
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
                ArrayList<String> list = new ArrayList<String>();
                String imgUrl = "";
                // Reads the photo through entity.getListPoverty(), using the row and side that the
                // photo listener stored.
                if (povertyFront == 0) {
                    imgUrl = entity.getListPoverty().get(povertyIndex).getImg1();
                } else if (povertyFront == 1) {
                    imgUrl = entity.getListPoverty().get(povertyIndex).getImg2();
                }
                if (!imgUrl.startsWith("file://") && !imgUrl.startsWith("http")) {
                    imgUrl = Utils.getImageHttpUrl(imgUrl);
                }
                list.add(imgUrl);
                intent.putStringArrayListExtra("imgList", list);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    //选择  照片从相册 拍照
    public void selectImage(boolean isLaunchCamera) {
        SpFile.putString("myborad", "-1");
        //直接调用图片选择器picture
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Allows up to two picks, which creatList can split into front and back. The result comes
        // back to onActivityResult under request code 1002.
        intent.putExtra("max_select_count", 2);
        intent.putExtra("launch_camera", isLaunchCamera);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code is ignored, and the row's photos stay as they
        // were.
        if (requestCode == 1002&&resultCode==Activity.RESULT_OK){
            LogUtil.i("直接选择图片返回"+data.getStringArrayListExtra("select_result"));
            creatList(data.getStringArrayListExtra("select_result"));

        }
    }

    /**
     * With two or more paths, the first becomes the front and the second the back, whichever side
     * was tapped, and any further paths are dropped. A single path goes to the side in
     * povertyFront. A list that fails Utils.isnotNull or is empty changes nothing and skips the
     * rebuild.
     */
    public void creatList(ArrayList<String> arrayList) {
        if (Utils.isnotNull(arrayList) && arrayList.size() != 0) {
            if (arrayList.size() > 1) {
                povertyEntities.get(povertyIndex).setImg1(arrayList.get(0));
                povertyEntities.get(povertyIndex).setImg2(arrayList.get(1));
                createPovertyView();
            } else {
                String imgpath = arrayList.get(0);
                if (povertyFront == 0) {
                    povertyEntities.get(povertyIndex).setImg1(imgpath);
                } else {
                    povertyEntities.get(povertyIndex).setImg2(imgpath);
                }
                createPovertyView();
            }
        }
    }


    /**
     * Copies every row's typed name into its entity, blank ones included. It refuses to add a row
     * while any existing row lacks either ID photo, and the error counts rows from 1, so a missing
     * photo at list index 0 reports person 1. Checking stops at the first failing row, so later
     * rows keep the names they held before.
     */
    public void checkAddPoverty() {
        for (int i = 0; i < povertyEntities.size(); i++) {
            View view = layout_poverty.getChildAt(i);
            EditText people_name_poverty_value = (EditText) view.findViewById(R.id.people_name_poverty_value);
            String name = people_name_poverty_value.getText().toString();
            povertyEntities.get(i).setName(name);
            if (!Utils.isnotNull(povertyEntities.get(i).getImg1())) {
                SVProgressHUD.showErrorWithStatus(getActivity(), "第" + (i + 1) + "个人员身份证照片不能为空");
                return;
            }
            if (!Utils.isnotNull(povertyEntities.get(i).getImg2())) {
                SVProgressHUD.showErrorWithStatus(getActivity(), "第" + (i + 1) + "个人员身份证照片不能为空");
                return;
            }

        }
        // Reached only when every row has both photos, or when there are no rows yet. The new
        // blank entity is then rebuilt as an empty row.
        povertyEntities.add(new PovertyEntity());
        createPovertyView();
    }

    /**
     * Copies the views back into the stored entity: non-empty row names first, then each count and
     * salary, with an empty field parsed as 0. entity is fetched again from the activity, so the
     * values land on the object the activity currently holds.
     */
    public void saveData() {
        for (int i = 0; i < povertyEntities.size(); i++) {
            // Relies on child i matching list index i, which createPovertyView keeps.
            View view = layout_poverty.getChildAt(i);
            EditText people_name_poverty_value = (EditText) view.findViewById(R.id.people_name_poverty_value);
            String name = people_name_poverty_value.getText().toString();
            // A blank name field leaves the entity's earlier name in place, whereas
            // checkAddPoverty stores blanks too.
            if (Utils.isnotNull(name))
                povertyEntities.get(i).setName(name);
        }
        entity=getMyServiceActivity().getMyBoradEntuty().getM11();
        int menNumint=Integer.valueOf(Utils.isnotNull(people_num_man_value.getText().toString())?people_num_man_value.getText().toString():"0");
        int womanNumint=Integer.valueOf(Utils.isnotNull(people_num_women_value.getText().toString())?people_num_women_value.getText().toString():"0");
        int lowSalaryint=Integer.valueOf(Utils.isnotNull(people_num_money_low_value.getText().toString())?people_num_money_low_value.getText().toString():"0");
        int highSalaryint=Integer.valueOf(Utils.isnotNull(people_num_money_high_value.getText().toString())?people_num_money_high_value.getText().toString():"0");
        int below20Numint=Integer.valueOf(Utils.isnotNull(people_num_below_20_value.getText().toString())?people_num_below_20_value.getText().toString():"0");
                int below35Numint=Integer.valueOf(Utils.isnotNull(people_num_below_35_value.getText().toString())?people_num_below_35_value.getText().toString():"0");
        int below50Numint=Integer.valueOf(Utils.isnotNull(people_num_below_50_value.getText().toString())?people_num_below_50_value.getText().toString():"0");
        int below65Numint=Integer.valueOf(Utils.isnotNull(people_num_below_65_value.getText().toString())?people_num_below_65_value.getText().toString():"0");
        int above65Numint=Integer.valueOf(Utils.isnotNull(people_num_above_65_value.getText().toString())?people_num_above_65_value.getText().toString():"0");
        // Also refreshes the age-band fields so they match what was just parsed.
        below20Num =below20Numint;
        below35Num =below35Numint;
        below50Num =below50Numint;
        below65Num =below65Numint;
        above65Num =above65Numint;
        entity.setBelow20Num(below20Num);
        entity.setBelow35Num(below35Num);
        entity.setBelow50Num(below50Num);
        entity.setBelow65Num(below65Num);
        entity.setAbove65Num(above65Num);
        // Stores the watcher-kept total as it is, for example 10 after 4 men and 6 women were
        // typed, whatever the age bands add up to.
        entity.setTotalNum(totalNum);
        entity.setMenNum(menNumint);
        entity.setWomanNum(womanNumint);
        entity.setLowSalary(lowSalaryint);
        entity.setHighSalary(highSalaryint);
        // Hands the edited row list back to the entity.
        entity.setListPoverty(povertyEntities);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the typed values when this page stops being shown, including when
        // the picker activity opens over it.
        saveData();
    }

    @Override
    public void onResume() {
        super.onResume();
     
    }
}
