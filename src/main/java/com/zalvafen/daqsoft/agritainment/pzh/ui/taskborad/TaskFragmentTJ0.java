/*
 * Edits the basic-information page of a board record held by the host MakeBoradTJActivity: name,
 * type, region, GPS point, address, price, phones, and three tag groups (labels, suitables or
 * grades, and range). setData copies the activity's Borad1Entity into the views, resolves the type
 * through CustomTypeDB, and starts getCurrentTypeLabel, whose HTTP reply fills list_label,
 * list_suit and list_range and then builds one FlowLayout of chips per list. Region choices come
 * from a JSON string cached under "region", which dealJson turns into three nested option lists
 * for the picker; when that cache cannot be used, getRegionCode2 fetches it again. saveData, and
 * saveDataPause on every onPause, write the view values and the selected tag ids back into the
 * entity, and valid marks the view that matches the activity's error index.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.database.CustomTypeDB;
import com.zalvafen.daqsoft.agritainment.pzh.database.RegionDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad1Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.CustomTypeEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.DataEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.LabelEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Region2Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.RegionEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.SuitTableEntity;
import com.zalvafen.daqsoft.agritainment.pzh.http.HttpResponse;
import com.zalvafen.daqsoft.agritainment.pzh.ui.Activity_MapLocation;
import com.zalvafen.daqsoft.agritainment.pzh.view.FlowLayout;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**任务看板-基本信息，可编辑版本*/
public class TaskFragmentTJ0 extends BaseFragmentTJ implements PopupWindow.OnDismissListener,View.OnClickListener {
    /**
     * Created in initView with the activity context. setData uses it to turn a stored type id into
     * a CustomTypeEntity, or to turn a type code into one when the entity has no type.
     */
    CustomTypeDB db;
    /**
     * 标签列表
     */
    private ArrayList<LabelEntity> list_label = new ArrayList<LabelEntity>();
    /**
     * 适合列表
     */
    private ArrayList<SuitTableEntity> list_suit = new ArrayList<SuitTableEntity>();
    /**
     * 范围列表
     */
    private ArrayList<SuitTableEntity> list_range = new ArrayList<SuitTableEntity>();

    /**布局相关*/
    private FlowLayout  label,suitable,range;
    /**
     * fragment_main0_et_customregion and fragment_main0_tv_customregion are two views with
     * different ids. Only the tv one shows the region name and has the touch listener, but valid
     * and the picker set or clear errors on both.
     */
    private EditText fragment_main0_tv_customname_edit,fragment_main0_et_customregion,fragment_main0_tv_customregion,fragment_main0_tv_customaddress
            ,fragment_main0_tv_custompeopleprice,fragment_main0_tv_customphone,fragment_main0_tv_customloginphone,fragment_main0_tv_customgps;
    /**
     * The type view only shows the type name; its click listener in initView has an empty body.
     */
    private TextView fragment_main0_tv_customtype,text_next;
    private TextView label_tv,suit_tv,special_tv;
    /**
     * These three EditTexts only carry validation errors for the three chip groups; a chip tap
     * clears the error on the matching one.
     */
    private EditText edit_suitable,edit_label,edit_range;

    /**
     * 是否只能单选
     */
    private boolean sigleSelect = false;
    /**
     * Dismissed by the sure and notsure listeners at the end of the class.
     */
    private AlertDialog dialog;
    /**
     * lat and lng start empty. They change only from the entity in setData or from the map
     * screen's result, and the save methods copy them into the entity as they stand, so an empty
     * pair is saved when neither source gave a value.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Taken from the map result and shown in the address view. The entity's address is saved from
     * that view's text, not from this field.
     */
    private String address = "";
    /**
     * Bound to the looper of the thread that constructs the fragment. It is passed with a delay of
     * 0 to runOnMyUIThread when the chips are built.
     */
    private Handler handler = new Handler();

    /**
     * 位置信息
     * */
    private ArrayList<Region2Entity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<Region2Entity>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Region2Entity>>> options3Items = new ArrayList<>();
    /**
     * 是否已经加载完global数据
     */
    private boolean isLoad = false;
    /**
     * Raised to 1, 2 or 3 as dealJson meets deeper entries. It is never lowered, not even when
     * dealJson clears the lists.
     */
    private int level = 0; // 获取的地址的最深层级

    /**
     * Type id as a string; the save methods store it as the entity's type.
     */
    private String currenttype;
    /**
     * Type code. It is the key of the label request, and the save methods store it as the entity's
     * typestype.
     */
    private String currenttypeString;
    /**
     * Starts as the entity's code and changes only when a picker choice is made. It stays null
     * when the entity has no code and nothing is picked, and the save methods then write that
     * null.
     */
    private String currentregion;// 区域的id
    /**
     * Also read by the touch handler. It is set back to false only when a getRegionCode2 request
     * succeeds.
     */
    private boolean isReLoad = false; // 是否重新加载region设置为true

    /**
     * 选择位置
     * */
    private OptionsPickerView pvOptions;

    /**
     * The object returned by the activity's getMyBoradEntuty().getM1(). setData and both save
     * methods fetch it again before they use it, and the GPS touch reads its lat, lng and address
     * for the map screen.
     */
    private Borad1Entity entity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root gets no layout params from the
        // container; the framework attaches the returned view itself.
        return inflater.inflate(R.layout.fargment_main0,null,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView must run before setData, because setData writes into the views and uses db, and
        // initView assigns both.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setData();
    }

    public void initView(View view){
        // Looks up every view and sets up the listeners. The region and GPS views act through
        // touch listeners rather than text input, and text_next goes through this fragment's
        // onClick.
        edit_label = (EditText) view.findViewById(R.id.edit_label);
        edit_suitable = (EditText) view.findViewById(R.id.edit_suitable);
        edit_range = (EditText) view.findViewById(R.id.edit_range);
        fragment_main0_et_customregion = (EditText) view.findViewById(R.id.fragment_main0_et_customregion);
        label = (FlowLayout) view.findViewById(R.id.label);
        suitable = (FlowLayout) view.findViewById(R.id.suitable);
        special_tv = (TextView) view.findViewById(R.id.special_tv);
        range = (FlowLayout) view.findViewById(R.id.range);
        db = new CustomTypeDB(getActivity());
        fragment_main0_tv_customtype = (TextView) view.findViewById(R.id.fragment_main0_tv_customtype);
        fragment_main0_tv_customtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        fragment_main0_tv_customregion = (EditText) view.findViewById(R.id.fragment_main0_tv_customregion);
        // The touch listener is set on the tv region view only.
        fragment_main0_tv_customregion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Acts on ACTION_UP only and returns false, so the EditText still handles the
                // touch itself. When the data is parsed and the top level is non-empty, it opens
                // the picker; when the data is parsed but empty, it runs dealJson again on this
                // thread. When the data is not parsed yet, it shows a wait message, and it also
                // starts a new request if the last region request did not succeed.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((MakeBoradTJActivity) getActivity()).checkClean();
                    if (isLoad) {
                        if (Utils.isnotNull(options1Items) && options1Items.size() > 0) {
                            initOptionPicker();
                        }else{
                            dealJson();
                        }
                    }else{
                        if (isReLoad) {
                            getRegionCode2();
                        }
                        SVProgressHUD.showInfoWithStatus(getActivity(),"数据解析中,请稍后");
                    }
                }
                return false;
            }
        });

        fragment_main0_tv_customaddress = (EditText) view.findViewById(R.id.fragment_main0_tv_customaddress);
        fragment_main0_tv_custompeopleprice = (EditText) view.findViewById(R.id.fragment_main0_tv_custompeopleprice);
        fragment_main0_tv_customphone = (EditText) view.findViewById(R.id.fragment_main0_tv_customphone);
        fragment_main0_tv_customloginphone = (EditText) view.findViewById(R.id.fragment_main0_tv_customloginphone);
        fragment_main0_tv_customgps = (EditText) view.findViewById(R.id.fragment_main0_tv_customgps);

        fragment_main0_tv_customgps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On ACTION_UP, opens the map screen with request code 1, which onActivityResult
                // checks. The extras come from the entity's stored lat, lng and address.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), Activity_MapLocation.class);
                    intent.putExtra("lat",entity.getLat());
                    intent.putExtra("lng",entity.getLng());
                    intent.putExtra("address",entity.getAddress());
                    startActivityForResult(intent, 1);
                }
                // Returns true for every event, so the GPS EditText never handles the touch itself
                // and works only as a button.
                return true;
            }
        });

        label_tv = (TextView) view.findViewById(R.id.label_tv);
        suit_tv = (TextView) view.findViewById(R.id.suit_tv);

        fragment_main0_tv_customname_edit = (EditText) view.findViewById(R.id.fragment_main0_tv_customname_edit);
        text_next = (TextView) view.findViewById(R.id.text_next);
        // Only text_next is registered with this fragment's onClick here.
        text_next.setOnClickListener(this);
    }

    /**
     * Called when a PopupWindow that uses this fragment as its dismiss listener closes; it asks
     * the activity to hide its view.
     */
    @Override
    public void onDismiss() {
        ((MakeBoradTJActivity) getActivity()).setMyViewGone();
    }

    /**
     * 获取数据设置各项信息
     * */
    public void setData(){
        // The label and suit captions stay hidden until the label reply shows them for non-empty
        // arrays.
        label_tv.setVisibility(View.GONE);
        suit_tv.setVisibility(View.GONE);
        // Every view below is filled from this entity.
        entity = ((MakeBoradTJActivity) getActivity()).getMyBoradEntuty().getM1();
        fragment_main0_tv_customname_edit.setText(entity.getName());
        // 根据type获取type列表,显示类型
        if (Utils.isnotNull(entity.getType())) {
            // A stored type id: look the entity up by that id, show its name, and keep its type
            // code for the label request.
            currenttype = entity.getType();
            CustomTypeEntity myCustomtypeEntity = db.searchEntity_Copy(entity.getType() + "");
            fragment_main0_tv_customtype.setText(myCustomtypeEntity.getName());
            currenttypeString = myCustomtypeEntity.getType();
        }else {
            // No stored type: take the type code from the activity, derive the id from the
            // CustomTypeEntity that matches the code, and show Utils.getTypeText for the code.
            currenttypeString = getMyActivity().getMyType();
            CustomTypeEntity myCustomtypeEntity = db.searchEntityCustomByType(currenttypeString);
            currenttype = myCustomtypeEntity.getId() + "";
            fragment_main0_tv_customtype.setText(Utils.getTypeText(currenttypeString));
        }

        // Must run after the branch above, because the label request uses currenttypeString as its
        // key.
        getCurrentTypeLabel();

        if (Utils.isnotNull(entity.getCode())) {
            // Kept as the saved region code unless the picker replaces it.
            currentregion = entity.getCode();
            fragment_main0_tv_customregion.setText("检索中...");
            // Shows the name of the entry whose code equals the stored code. If no entry matches,
            // the field keeps "检索中...". A missing data array or a failed request shows
            // "请选择区域".
            HttpResponse.getRegionCode3(entity.getCode(),new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");
                    Gson gson = new Gson();
                    if (Utils.isnotNull(jsonArray)){
                        for (int i = 0;i<jsonArray.size();i++){
                            // The entries are parsed one at a time, and the loop stops at the
                            // first entry whose code matches.
                            Region2Entity region2Entity = gson.fromJson(jsonArray.get(i).toString(),Region2Entity.class);
                            if (region2Entity.getCode().equals(entity.getCode())) {
                                fragment_main0_tv_customregion.setText(region2Entity.getName());
                                return;
                            }
                        }
                    }else{
                        fragment_main0_tv_customregion.setText("请选择区域");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    fragment_main0_tv_customregion.setText("请选择区域");

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else{
            fragment_main0_tv_customregion.setText("请选择区域");
        }

        // The remaining text views take the entity's values directly; the save methods read them
        // back from these views.
        fragment_main0_tv_customaddress.setText(entity.getAddress());
        fragment_main0_tv_custompeopleprice.setText(entity.getPercost());
        fragment_main0_tv_customphone.setText(entity.getTel());
        fragment_main0_tv_customloginphone.setText(entity.getPhone());
        // Only a stored latitude copies both coordinates into lat and lng. Otherwise they keep
        // their current values, which are empty on first use.
        if (Utils.isnotNull(entity.getLat())) {
            lat = entity.getLat();
            lng = entity.getLng();
            // For lat 26.5 and lng 101.7 the view reads "N26.5 E101.7"; onActivityResult uses the
            // same format.
            fragment_main0_tv_customgps.setText("N" + entity.getLat() + " "+ "E" + entity.getLng());
        }

        // Parses the cached region JSON on a new thread so that the picker can open when the
        // region view is touched; isLoad becomes true when that pass succeeds.
        if (!isLoad) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dealJson();// 异步获取
                }
            }).start();
        }
    }

    /**
     * 显示自定义标签初始化flowlayout,点击事件
     */
    public void setFlowlayout() {
        // Counts matches between the entity's stored label ids and list_label. When nothing
        // matches, the stored label is cleared, so it no longer names ids that are missing from
        // the reply.
        int count = 0;
        if (Utils.isnotNull(entity.getLabel())) {
            for (int i = 0; i < list_label.size(); i++) {
                // For "4,9" each list item is compared with 4 and with 9; for a single id "4" it
                // is compared once. The string is split again for every list item. A part that is
                // not a number throws here, and the caller's catch then dismisses the dialog
                // without building the later chip groups.
                if (entity.getLabel().contains(",")) {
                    String[] strings = entity.getLabel().split(",");
                    for (int j = 0; j < strings.length; j++) {
                        if (Integer.valueOf(strings[j]) == list_label.get(i)
                                .getId()) {
                            count++;
                            list_label.get(i).setSelect(true);
                        }
                    }
                } else {
                    if (list_label.get(i).getId() == Integer.valueOf(entity
                            .getLabel())) {
                        count++;
                        list_label.get(i).setSelect(true);
                    }
                }
            }
        }
        if (count == 0) {
            entity.setLabel("");
        }
        // All chips are rebuilt from scratch, one TextView per list item, in list order.
        label.removeAllViews();
        for (int i = 0; i < list_label.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Utils.dip2px(getActivity(), 6);
            params.leftMargin = Utils.dip2px(getActivity(), 10);
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(params);
            textView.setText(list_label.get(i).getName());
            textView.setTextSize(13);
            // The tag is 7854 plus the item index. The click handler subtracts 7854 to get the
            // index into list_label back, so the chip order must match the list order.
            textView.setTag(7854 + i);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.selector_search_list);
            textView.setPadding(Utils.dip2px(getActivity(), 10),
                    Utils.dip2px(getActivity(), 5),
                    Utils.dip2px(getActivity(), 10),
                    Utils.dip2px(getActivity(), 5));
            // Selected chips use the selected background state and white text; the others use
            // color_border.
            if (list_label.get(i).isSelect()) {
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(
                        R.color.color_border));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recovers the list index from the tag offset set when the chip was built.
                    int tag = (Integer) v.getTag() - 7854;
                    if (!v.isSelected()) {
                        // A new selection first counts the selected items and stops with a message
                        // once the count reaches Constant.MYLABELCOUNT, so a chip is added only
                        // while fewer than that many are selected; deselecting is always allowed.
                        // Example with a limit of 3: items 0, 2 and 5 are selected, the count
                        // reaches 3 at index 5, and the tap is refused.
                        int count = 0;
                        for (int i = 0; i < list_label.size(); i++) {
                            if (list_label.get(i).isSelect()) {
                                count++;
                            }
                            if (count == Constant.MYLABELCOUNT) {
                                SVProgressHUD.showInfoWithStatus(getActivity(), "标签最多只能选择3个");
                                return;
                            }
                        }
                        // The list flag and the chip's selected state change together; the save
                        // methods read only the list flag.
                        list_label.get(tag).setSelect(true);
                        v.setSelected(true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        list_label.get(tag).setSelect(false);
                        v.setSelected(false);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_border));
                    }
                    // Any tap clears the error that valid may have set on edit_label.
                    edit_label.setError(null,null);
                }
            });
            label.addView(textView);// 添加到FlowLyaout视图中
        }
    }

    /**
     * 添加适合人群整理suitable标签
     */
    public void setFlowlayoutSuit() {
        // Matches the same way as setFlowlayout, except that a non-numeric single id clears
        // suitable in the catch instead of throwing. A bad part in the comma-separated form still
        // throws.
        int count = 0;
        if (Utils.isnotNull(entity.getSuitable())) {
            for (int i = 0; i < list_suit.size(); i++) {
                if (entity.getSuitable().contains(",")) {
                    String[] strings = entity.getSuitable().split(",");
                    for (int j = 0; j < strings.length; j++) {
                        if (Integer.valueOf(strings[j]) == list_suit.get(i)
                                .getId()) {
                            count++;
                            list_suit.get(i).setSelect(true);
                        }
                    }
                } else {
                    try {
                        if (list_suit.get(i).getId() == Integer.valueOf(entity.getSuitable())) {
                            count++;
                            list_suit.get(i).setSelect(true);
                        }
                    } catch (Exception e) {
                        entity.setSuitable("");
                    }
                }
            }
        }
        if (count == 0) {
            entity.setSuitable("");
        }
        // One chip per list_suit item, tagged 7854 plus the index, the same as the label chips.
        suitable.removeAllViews();
        for (int i = 0; i < list_suit.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Utils.dip2px(getActivity(), 6);
            params.leftMargin = Utils.dip2px(getActivity(), 10);
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(params);
            textView.setText(list_suit.get(i).getName());
            textView.setTextSize(13);
            textView.setTag(7854 + i);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.selector_search_list);
            textView.setPadding(Utils.dip2px(getActivity(), 10),
                    Utils.dip2px(getActivity(), 5),
                    Utils.dip2px(getActivity(), 10),
                    Utils.dip2px(getActivity(), 5));
            if (list_suit.get(i).isSelect()) {
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(
                        R.color.color_border));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grades mode: every child chip and every list item is cleared, then the
                    // tapped one is selected, so tapping the current choice keeps it selected. The
                    // loop runs to the child count, which equals list_suit.size() because both
                    // were built from the same list.
                    if (sigleSelect) {
                        int count = suitable.getChildCount();
                        for (int i = 0; i < count; i++) {
                            list_suit.get(i).setSelect(false);
                            suitable.getChildAt(i).setSelected(false);
                            ((TextView) suitable.getChildAt(i))
                                    .setTextColor(getResources().getColor(R.color.color_border));
                        }
                        int tag = (Integer) v.getTag() - 7854;
                        list_suit.get(tag).setSelect(true);
                        v.setSelected(true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        // Multi-select mode uses the same count check and Constant.MYLABELCOUNT
                        // limit as the label chips.
                        int tag = (Integer) v.getTag() - 7854;
                        if (!v.isSelected()) {
                            int count = 0;
                            for (int i = 0; i < list_suit.size(); i++) {
                                if (list_suit.get(i).isSelect()) {
                                    count++;
                                }
                                if (count == Constant.MYLABELCOUNT) {
                                    SVProgressHUD.showInfoWithStatus(getActivity(), "标签最多只能选择3个");
                                    return;
                                }
                            }
                            list_suit.get(tag).setSelect(true);
                            v.setSelected(true);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                        } else {
                            list_suit.get(tag).setSelect(false);
                            v.setSelected(false);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.color_border));
                        }
                    }
                    // Any tap clears the error that valid may have set on edit_suitable.
                    edit_suitable.setError(null,null);
                }

            });
            suitable.addView(textView);// 添加到FlowLyaout视图中
        }
    }

    /**
     * 添加范围整理range标签
     */
    public void setFlowlayoutRange() {
        // Matches the entity's range against list_range the same way setFlowlayoutSuit does, and
        // clears the range when nothing matches.
        int count = 0;
        if (Utils.isnotNull(entity.getRange())) {
            for (int i = 0; i < list_range.size(); i++) {
                if (entity.getRange().contains(",")) {
                    String[] strings = entity.getRange().split(",");
                    for (int j = 0; j < strings.length; j++) {
                        if (Integer.valueOf(strings[j]) == list_range.get(i)
                                .getId()) {
                            count++;
                            list_range.get(i).setSelect(true);
                        }
                    }
                } else {
                    try {
                        if (list_range.get(i).getId() == Integer.valueOf(entity.getRange())) {
                            count++;
                            list_range.get(i).setSelect(true);
                        }
                    } catch (Exception e) {
                        entity.setRange("");
                    }
                }
            }
        }
        if (count == 0) {
            entity.setRange("");
        }
        // One chip per list_range item, tagged 7854 plus the index.
        range.removeAllViews();
        for (int i = 0; i < list_range.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Utils.dip2px(getActivity(), 6);
            params.leftMargin = Utils.dip2px(getActivity(), 10);
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(params);
            textView.setText(list_range.get(i).getName());
            textView.setTextSize(13);
            textView.setTag(7854 + i);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.selector_search_list);
            textView.setPadding(Utils.dip2px(getActivity(), 10),
                    Utils.dip2px(getActivity(), 5),
                    Utils.dip2px(getActivity(), 10),
                    Utils.dip2px(getActivity(), 5));
            if (list_range.get(i).isSelect()) {
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(
                        R.color.color_border));
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The range chips are always multi-select and capped at Constant.MYLABELCOUNT.
                    int tag = (Integer) v.getTag() - 7854;
                    if (!v.isSelected()) {
                        int count = 0;
                        for (int i = 0; i < list_range.size(); i++) {
                            if (list_range.get(i).isSelect()) {
                                count++;
                            }
                            if (count == Constant.MYLABELCOUNT) {
                                SVProgressHUD.showInfoWithStatus(getActivity(), "标签最多只能选择3个");
                                return;
                            }
                        }
                        list_range.get(tag).setSelect(true);
                        v.setSelected(true);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    } else {
                        list_range.get(tag).setSelect(false);
                        v.setSelected(false);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.color_border));
                    }
                    // Any tap clears the error that valid may have set on edit_range.
                    edit_range.setError(null,null);
                }
            });
            range.addView(textView);// 添加到FlowLyaout视图中
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves on every pause, so edits reach the entity when the user leaves the page or opens
        // the map screen.
        super.onPause();
        saveDataPause();
    }

    /**
     * 数据保存
     * */
    public boolean saveDataPause(){
        // Any exception is printed and the method still returns true; it returns false only from
        // the branch that reloads the labels.
        try {
            // Writes only when either list passes Utils.isnotNull; otherwise it requests the
            // labels again and reports false.
            if (Utils.isnotNull(list_label) || Utils.isnotNull(list_suit)) {
                entity = ((MakeBoradTJActivity) getActivity()).getMyBoradEntuty().getM1();

                // Type, region and coordinates are written as this fragment holds them, whether or
                // not they changed.
                entity.setType(currenttype);
                entity.setTypestype(currenttypeString);
                entity.setCode(currentregion);

                entity.setLat(lat);
                entity.setLng(lng);

                String suit = "";
                String label = "";
                // Selected ids are joined with commas and the trailing comma is dropped: ids 3 and
                // 7 give "3,7," and then "3,7". With nothing selected the string stays empty.
                for (int i = 0; i < list_suit.size(); i++) {
                    if (list_suit.get(i).isSelect()) {
                        suit += list_suit.get(i).getId() + ",";
                    }
                }
                if (suit.contains(",")) {
                    suit = suit.substring(0, suit.length() - 1);
                }
                for (int i = 0; i < list_label.size(); i++) {
                    if (list_label.get(i).isSelect()) {
                        label += list_label.get(i).getId() + ",";
                    }
                }
                if (label.contains(",")) {
                    label = label.substring(0, label.length() - 1);
                }

                String range = "";
                for (int i = 0; i < list_range.size(); i++) {
                    if (list_range.get(i).isSelect()) {
                        range += list_range.get(i).getId() + ",";
                    }
                }
                if (range.contains(",")) {
                    range = range.substring(0, range.length() - 1);
                }

                // Range is always overwritten, but an empty label or suit selection keeps the
                // entity's previous value, so clearing every chip does not clear those two on
                // pause.
                entity.setRange(range);
                if (Utils.isnotNull(label)) {
                    entity.setLabel(label);
                } else {
                    entity.setLabel(entity.getLabel());
                }
                if (Utils.isnotNull(suit)) {
                    entity.setSuitable(suit);
                } else {
                    entity.setSuitable(entity.getSuitable());
                }
                // Name, address, price and both phones are copied from their views as plain text.
                entity.setName(fragment_main0_tv_customname_edit.getEditableText().toString());
                entity.setAddress(fragment_main0_tv_customaddress.getText().toString());
                entity.setPercost(fragment_main0_tv_custompeopleprice.getText().toString());
                entity.setTel(fragment_main0_tv_customphone.getText().toString());
                entity.setPhone(fragment_main0_tv_customloginphone.getText().toString());

                // 处理手机与电话的识别在这里
                String tel = fragment_main0_tv_customphone.getText().toString();
                if (Utils.isnotNull(tel)) {
                    tel = Utils.getTelNum(tel);
                    if (!tel.equals("-1")) {
                        entity.setTel(tel);
                    }
                }
            } else {
                getCurrentTypeLabel();
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 数据保存
     * */
    public boolean saveData() {
        try {
            // Unlike saveDataPause, this refuses only when both lists are empty. It always
            // overwrites label and suitable, so an empty selection is saved as an empty string.
            if (list_label.size() == 0 && list_suit.size() == 0) {
                getCurrentTypeLabel();
                return false;
            }
            // The entity is fetched again from the activity, so the writes below go to the object
            // that getM1() returns now.
            entity = ((MakeBoradTJActivity) getActivity()).getMyBoradEntuty().getM1();

            entity.setType(currenttype);
            entity.setTypestype(currenttypeString);
            entity.setCode(currentregion);
            entity.setLat(lat);
            entity.setLng(lng);

            // Builds the same comma-joined id strings as saveDataPause, for example "3,7" for ids
            // 3 and 7.
            String suit = "";
            String label = "";
            for (int i = 0; i < list_suit.size(); i++) {
                if (list_suit.get(i).isSelect()) {
                    suit += list_suit.get(i).getId() + ",";
                }
            }
            if (suit.contains(",")) {
                suit = suit.substring(0, suit.length() - 1);
            }
            for (int i = 0; i < list_label.size(); i++) {
                if (list_label.get(i).isSelect()) {
                    label += list_label.get(i).getId() + ",";
                }
            }
            if (label.contains(",")) {
                label = label.substring(0, label.length() - 1);
            }

            String range = "";
            for (int i = 0; i < list_range.size(); i++) {
                if (list_range.get(i).isSelect()) {
                    range += list_range.get(i).getId() + ",";
                }
            }
            if (range.contains(",")) {
                range = range.substring(0, range.length() - 1);
            }

            entity.setRange(range);
            entity.setLabel(label);
            entity.setSuitable(suit);
            entity.setName(fragment_main0_tv_customname_edit.getEditableText().toString());
            entity.setAddress(fragment_main0_tv_customaddress.getText().toString());
            entity.setPercost(fragment_main0_tv_custompeopleprice.getText().toString());
            entity.setTel(fragment_main0_tv_customphone.getText().toString());
            entity.setPhone(fragment_main0_tv_customloginphone.getText().toString());

            // 处理手机与电话的识别在这里
            String tel = fragment_main0_tv_customphone.getText().toString();
            // A phone number is replaced by Utils.getTelNum's result unless that result is "-1";
            // otherwise the raw text set just above stays.
            if (Utils.isnotNull(tel)) {
                tel = Utils.getTelNum(tel);
                if (!tel.equals("-1")) {
                    entity.setTel(tel);
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Also reached after an exception, which is printed, so the caller gets true in that case
        // as well.
        return true;
    }

    /**
     * 获取标签；
     */
    public void getCurrentTypeLabel() {
        ((MakeBoradTJActivity) getActivity()).showDialog();
        // The activity's dialog is shown first. The reply handlers dismiss it on success, on a
        // parse failure and on a request error. The request is started from a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCurrentTypeLabelHttp();
            }
        }).start();
    }

    public void getCurrentTypeLabelHttp(){
        // Requests the tag data for currenttypeString. The reply's data object is read for its
        // suitables or grades, labels, range and describle arrays.
        HttpResponse.getBaseData(currenttypeString,
                new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // sigleSelect is reset before each parse, so multi-select applies
                            // unless the grades fallback below sets it.
                            sigleSelect = false;
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            Gson gson = new Gson();
                            // Each array replaces its list with a new one, which drops earlier
                            // selections; the chip builders then reselect items from the entity's
                            // stored ids.
                            list_suit = new ArrayList<SuitTableEntity>();
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("suitables");
                            suit_tv.setText("适合:");
                            // When suitables fails Utils.isnotNull, the grades array is used
                            // instead, with a different caption and single-select mode.
                            if (!Utils.isnotNull(jsonArray)) {
                                jsonArray = jsonObject.getJSONObject("data").getJSONArray("grades");
                                suit_tv.setText("星级:");
                                sigleSelect = true;
                            }
                            if (Utils.isnotNull(jsonArray)) {
                                // The activity is told whether each group has entries, through
                                // setSuitbel, setLabel and setRange.
                                suit_tv.setVisibility(View.VISIBLE);
                                ((MakeBoradTJActivity) getActivity()).setSuitbel(true);
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    SuitTableEntity entity = gson.fromJson(
                                            jsonArray.get(i).toString(),
                                            SuitTableEntity.class);
                                    list_suit.add(entity);
                                }
                            } else {
                                ((MakeBoradTJActivity) getActivity()).setSuitbel(false);
                                suit_tv.setVisibility(View.GONE);
                            }
                            // A labels array that is null or empty leaves list_label empty and
                            // hides its caption; in the other branch label_tv ends up visible.
                            list_label = new ArrayList<LabelEntity>();
                            jsonArray = jsonObject.getJSONObject("data").getJSONArray("labels");
                            if (Utils.isnotNull(jsonArray)
                                    && jsonArray.size() != 0) {
                                ((MakeBoradTJActivity) getActivity()).setLabel(true);
                                if (jsonArray.size() == 0) {
                                    label_tv.setVisibility(View.GONE);
                                } else {
                                    label_tv.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    LabelEntity entity = gson.fromJson(
                                            jsonArray.get(i).toString(),
                                            LabelEntity.class);
                                    list_label.add(entity);
                                }
                            } else {
                                ((MakeBoradTJActivity) getActivity()).setLabel(false);
                                label_tv.setVisibility(View.GONE);
                            }

                            // The range caption is hidden first and shown again only for a
                            // non-empty range array.
                            special_tv.setVisibility(View.GONE);
                            list_range = new ArrayList<SuitTableEntity>();
                            jsonArray = jsonObject.getJSONObject("data").getJSONArray("range");
                            if (Utils.isnotNull(jsonArray)
                                    && jsonArray.size() != 0) {
                                ((MakeBoradTJActivity) getActivity()).setRange(true);
                                if (jsonArray.size() == 0) {
                                    special_tv.setVisibility(View.GONE);
                                } else {
                                    special_tv.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    SuitTableEntity entity = gson.fromJson(
                                            jsonArray.get(i).toString(),
                                            SuitTableEntity.class);
                                    list_range.add(entity);
                                }
                            } else {
                                ((MakeBoradTJActivity) getActivity()).setRange(false);
                                special_tv.setVisibility(View.GONE);
                            }

                            // The describle entries are stored with the activity before the chips
                            // are built. A malformed entry there lands in the outer catch, which
                            // dismisses the dialog and skips building the chips.
                            saveBaseDataDes("describle", "describle", jsonObject);
                            // The chips are built in one runnable. The order is labels, suit,
                            // range, and an exception in one skips the ones after it but still
                            // dismisses the dialog.
                            runOnMyUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        setFlowlayout();
                                        setFlowlayoutSuit();
                                        setFlowlayoutRange();
                                        ((MakeBoradTJActivity) getActivity()).dismissDialog();
                                    }catch (Exception e){
                                        ((MakeBoradTJActivity) getActivity()).dismissDialog();
                                    }
                                }
                            }, handler, 0);

                        } catch (Exception e) {
                            ((MakeBoradTJActivity) getActivity()).dismissDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On a failed request only the dialog is dismissed; the lists keep their
                        // previous contents.
                        try {
                            ((MakeBoradTJActivity) getActivity()).dismissDialog();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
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
     * Flattens data[dataString] into DataEntity items. Each outer entry passes its "type" to
     * setData on every item of its own "data" array, and every item gets the type argument through
     * setType. Example: [{type:"a",data:[x,y]}] gives x and y, both with data "a". The list
     * reaches the activity only when the outer array passes Utils.isnotNull, and an outer entry
     * without a data array throws when its size is read.
     */
    public void saveBaseDataDes(String type,String dataString,JSONObject jsonObject){
        JSONArray jsonArraydata;
        Gson gson = new Gson();
        ArrayList<DataEntity> list_des = new ArrayList<DataEntity>();
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray(dataString);
        if (Utils.isnotNull(jsonArray)){
            for (int i = 0;i<jsonArray.size();i++){
                JSONObject jsondata = JSONObject.parseObject(jsonArray.get(i).toString());
                jsonArraydata = jsondata.getJSONArray("data");
                for (int j = 0;j<jsonArraydata.size();j++){
                    DataEntity entity = gson.fromJson(jsonArraydata.get(j).toString(), DataEntity.class);
                    entity.setData(jsondata.getString("type"));
                    entity.setType(type);
                    list_des.add(entity);
                }
            }
            getMyActivity().setMydeslist(list_des);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_main0_tv_customgps:
                Intent intent = new Intent(getActivity(), Activity_MapLocation.class);
                intent.putExtra("lat",entity.getLat());
                intent.putExtra("lng",entity.getLng());
                intent.putExtra("address",entity.getAddress());
                startActivityForResult(intent, 1);
                break;
            // text_next asks the activity to move on to its next page.
            case R.id.text_next:
                getMyActivity().gotoNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回调获得地址
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            lat = data.getStringExtra("lat");
            lng = data.getStringExtra("lng");
            address = data.getStringExtra("address");
            fragment_main0_tv_customgps.setText("N" + lat + " "+ "E" + lng);
            fragment_main0_tv_customaddress.setText(address);
            fragment_main0_tv_customgps.setError(null,null);
            fragment_main0_tv_customaddress.setError(null,null);
        }
    }

    /**
     * 选择所属类别
     */
    public void showTypePop() {

    }

    /**
     * 更新retion
     * */
    public void getRegionCode() {
        // Fetches the region list and, on a new thread, stores it in RegionDB with an extra first
        // entry "所有区域" that has id 0 and an empty code. Positions are 1-based in insertion order:
        // a reply with regions a and b stores the extra entry at 1, a at 2 and b at 3. Parse and
        // database errors are dropped silently, and nothing is stored when data fails
        // Utils.isnotNull.
        HttpResponse.getRegionCode(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(final String result) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            ArrayList<RegionEntity> lists = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            RegionEntity regionEntity = new RegionEntity();
                            regionEntity.setId(0);
                            regionEntity.setCode("");
                            regionEntity.setName("所有区域");
                            lists.add(regionEntity);
                            if (Utils.isnotNull(jsonArray)) {
                                // i runs from 1 to size so that get(i - 1) reads each reply entry
                                // after the prepended one.
                                for (int i = 1; i < jsonArray.size() + 1; i++) {
                                    RegionEntity entity = gson.fromJson(jsonArray.get(i - 1).toString(), RegionEntity.class);
                                    lists.add(entity);
                                }

                                RegionDB db = new RegionDB(getActivity().getApplicationContext());
                                for (int i = 0; i < lists.size(); i++) {
                                    db.insertIntoPtype(lists.get(i), (i + 1));
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }).start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, with an empty message; there is no retry.
                if (ex.toString().contains("UnKnownHostException")) {

                }
                LogUtil.e("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getRegionCode2() {
        // isReLoad is true from the start of this request until it succeeds, and it is set again
        // on error or an empty reply. While it is true, touching the region field before parsing
        // finishes starts another request.
        isReLoad = true;
        HttpResponse.getRegionCode2(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(final String result) {
                // Cleared on the callback, before the worker thread checks the reply body.
                isReLoad = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // The response is cached and parsed, on this worker thread, only
                            // when its data array is non-empty. An empty reply leaves the
                            // previous cache in place, and the next touch of the region field
                            // asks again, since dealJson would only fetch it once more.
                            if (Utils.isnotNull(jsonArray)&&jsonArray.size()>0){
                                SpFile.putString("region",result);
                                dealJson();
                            } else {
                                isReLoad = true;
                            }
                        }catch (Exception e){

                        }
                    }
                }).start();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves isReLoad true, so the next touch of the region view asks
                // again.
                isReLoad = true;
                if (ex.toString().contains("UnKnownHostException")) {

                }
                LogUtil.e("");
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
     * 初始化选择地址界面
     */
    private void initOptionPicker() {
        // 记录上次选择的位置
        int myoption1 = SpFile.getInt("options1");
        int myoption2 = SpFile.getInt("options2");
        int myoption3 = SpFile.getInt("options3");
        // 初始化Picker
        pvOptions = new OptionsPickerView.Builder(getActivity(),
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {

                        // The indices are saved before the code is read, so even a choice that
                        // fails becomes the next preselection.
                        SpFile.putInt("options1", options1);
                        SpFile.putInt("options2", options2);
                        SpFile.putInt("options3", options3);
                        try {

                            // The deepest non-empty list decides which entry's code and name are
                            // taken. After a full dealJson pass options3Items has one entry per
                            // top-level entry, so this first branch is the one used; the other
                            // branches apply only when options3Items is empty.
                            if (Utils.isnotNull(options3Items) && options3Items.size() > 0) {
                                ((MakeBoradTJActivity) getActivity()).setMyViewGone();
                                // With options 1, 0 and 2 the code comes from
                                // options3Items[1][0][2]. For a top-level entry i with no
                                // children, the repeated entries make [i][0][0] that entry itself.
                                currentregion = options3Items.get(options1).get(options2).get(options3).getCode();
                                fragment_main0_tv_customregion.setText(options3Items.get(options1).get(options2).get(options3).getName());
                            } else if (Utils.isnotNull(options2Items) && options2Items.size() > 0) {
                                ((MakeBoradTJActivity) getActivity()).setMyViewGone();
                                currentregion = options2Items.get(options1).get(options2).getCode();
                                fragment_main0_tv_customregion.setText(options2Items.get(options1).get(options2).getName());
                            } else {
                                ((MakeBoradTJActivity) getActivity()).setMyViewGone();
                                currentregion = options1Items.get(options1).getCode();
                                fragment_main0_tv_customregion.setText(options1Items.get(options1).getName());
                            }
                            // Clears the errors on both region views, since valid can mark both.
                            fragment_main0_tv_customregion.setError(null,null);
                            fragment_main0_et_customregion.setError(null,null);
                        }catch (Exception e){
                            // An index or null failure shows an error and fetches the region data
                            // again; a successful fetch reparses it through dealJson.
                            SVProgressHUD.showErrorWithStatus(getActivity(),"数据错误，请重试");
                            getRegionCode2();
                        }
                    }

                }).setTitleText("").setContentTextSize(20)
                .setSelectOptions(myoption1, myoption2, myoption3)
                .isCenterLabel(false).setLabels("", "", "").setBackgroundId(Color.TRANSPARENT).build();
        // The number of wheels follows the deepest non-empty list, in the same branch order as the
        // selection handler.
        if (Utils.isnotNull(options3Items) && options3Items.size() > 0) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);// 三级选择器
        }else{
            if (Utils.isnotNull(options2Items) && options2Items.size() > 0) {
                pvOptions.setPicker(options1Items, options2Items);// 二级
            }else{
                pvOptions.setPicker(options1Items);// 一级
            }
        }
        pvOptions.show();
    }

    /**
     * 处理json数据
     */
    public void dealJson() {
        // Runs on whichever thread calls it: a worker thread from setData or getRegionCode2, or
        // the UI thread from the region view's touch.
        try {
            // All three lists are cleared first, so a reparse never appends to an older tree; they
            // stay empty if the cache cannot be read.
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            String result = SpFile.getString("region");
            JSONObject jsonObject = JSONObject.parseObject(result);
            // Only a cached reply whose errcode equals "00000" is parsed. A reply that cannot be
            // parsed, any other errcode, or any exception starts getRegionCode2, which caches a
            // fresh reply and calls this method again.
            if (Utils.isnotNull(jsonObject)&&jsonObject.getString("errcode").equals("00000")) {

                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                if (Utils.isnotNull(jsonArray)) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Region2Entity entity = gson.fromJson(jsonArray.get(i).toString(), Region2Entity.class);
                        // Top-level entries get an empty parent and level "1"; children get their
                        // parent's code and the next level.
                        entity.setParent("");
                        entity.setLevel("1");
                        if (level < 1) {
                            level = 1;
                        }
                        options1Items.add(entity);
                        ArrayList<Region2Entity> mylist = new ArrayList<>();
                        ArrayList<ArrayList<Region2Entity>> lastList = new ArrayList<>();

                        JSONArray jsonArraychild = null;
                        // A child list that fails to parse is treated the same as having no
                        // children.
                        try {
                            JSONObject jsonObject2 = JSONObject.parseObject(jsonArray.get(i).toString());
                            jsonArraychild = jsonObject2.getJSONArray("children");
                        } catch (Exception e) {

                        }
                        if (Utils.isnotNull(jsonArraychild) && jsonArraychild.size() > 0) {
                            for (int j = 0; j < jsonArraychild.size(); j++) {
                                Region2Entity entity2 = gson.fromJson(jsonArraychild.get(j).toString(), Region2Entity.class);
                                entity2.setParent(entity.getCode());
                                entity2.setLevel("2");
                                if (level < 2) {
                                    level = 2;
                                }
                                mylist.add(entity2);
                                JSONArray jsonArrayexternal = null;
                                try {
                                    JSONObject jsonObject3 = JSONObject.parseObject(jsonArraychild.get(j).toString());
                                    jsonArrayexternal = jsonObject3.getJSONArray("children");
                                } catch (Exception e) {

                                }
                                // A second-level entry with children contributes its own list of
                                // third-level entries, each parented to that entry's code.
                                if (Utils.isnotNull(jsonArrayexternal) && jsonArrayexternal.size() > 0) {
                                    ArrayList<Region2Entity> extlist = new ArrayList<>();
                                    if (Utils.isnotNull(jsonArrayexternal)) {
                                        for (int index = 0; index < jsonArrayexternal.size(); index++) {
                                            Region2Entity entitychild = gson.fromJson(jsonArrayexternal.get(index).toString(), Region2Entity.class);
                                            entitychild.setParent(entity2.getCode());
                                            entitychild.setLevel("3");
                                            if (level < 3) {
                                                level = 3;
                                            }
                                            extlist.add(entitychild);
                                        }
                                    }
                                    lastList.add(extlist);
                                }else {
                                    // A second-level entry with no children is repeated as its own
                                    // single third-level choice, so a three-level picker still has
                                    // a row to show under it and lastList keeps one list per entry.
                                    ArrayList<Region2Entity> extlist = new ArrayList<>();
                                    extlist.add(entity2);
                                    lastList.add(extlist);
                                }
                            }
                            // options2Items gets one list per top-level entry. lastList holds one
                            // list per child, so it is non-empty whenever there were children and
                            // is always added.
                            options2Items.add(mylist);
                            if (Utils.isnotNull(lastList) && lastList.size() > 0) {
                                options3Items.add(lastList);
                            }
                        } else {
                            // A top-level entry with no children is repeated as its own second-
                            // and third-level entry, so all three lists keep one entry per
                            // top-level entry: options2Items[i] = [itself] and
                            // options3Items[i] = [[itself]].
                            mylist.add(entity);
                            ArrayList<Region2Entity> extlist = new ArrayList<>();
                            extlist.add(entity);
                            lastList.add(extlist);
                            options2Items.add(mylist);
                            options3Items.add(lastList);
                        }
                    }

                }

                // isLoad becomes true even when the data array was absent and the lists stayed
                // empty; the touch handler then calls dealJson again instead of opening the
                // picker.
                isLoad = true;
            }else {
                getRegionCode2();
            }
        }catch (Exception e){
            getRegionCode2();
        }
    }

    /**
     * 验证完后回调
     */
    public void valid(String error) {
        // Maps the activity's error index to the view that gets the message: 0 name, 1 type, 2
        // both region views, 3 GPS, 4 address, 5 suit, 6 label, 7 range, 8 price, 9 to 11 phone,
        // 12 and 13 login phone; any other index marks nothing.
        int index = getMyActivity().getErrorIndex();
        switch (index) {
            case 0:
                setRequired(fragment_main0_tv_customname_edit,error);
                break;
            case 1:
                setRequired(fragment_main0_tv_customtype,error);
                break;
            case 2:
                setRequired(fragment_main0_et_customregion,error);
                setRequired(fragment_main0_tv_customregion,error);
                break;
            case 3:
                setRequired(fragment_main0_tv_customgps,error);
                break;
            case 4:
                setRequired(fragment_main0_tv_customaddress,error);
                break;
            case 5:
                setRequired(edit_suitable,error);
                break;
            case 6:
                setRequired(edit_label,error);
                break;
            case 7:
                setRequired(edit_range,error);
                break;
            case 8:
                setRequired(fragment_main0_tv_custompeopleprice,error);
                break;
            case 9:
            case 10:
            case 11:
                setRequired(fragment_main0_tv_customphone,error);
                break;
            case 12:
            case 13:
                setRequired(fragment_main0_tv_customloginphone,error);
                break;
            default:
                break;
        }
    }

    /** 选择类型按钮回调 */
    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the dialog before it calls showTypePop.
            dialog.dismiss();
            // 选择所属类别
            showTypePop();
        }
    };

    /** 选择类型按钮回调 */
    private View.OnClickListener notsure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only closes the dialog, with no other change.
            dialog.dismiss();
        }
    };
}
