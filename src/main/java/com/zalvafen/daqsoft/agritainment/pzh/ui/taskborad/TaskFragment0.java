/*
 * Edits the first page of a merchant record held by MakeBoradActivity: name, type, region, GPS
 * position, address, prices, phones, promotions and opening hours. setData copies the activity's
 * M1 entity into the views, and saveData or saveDataPause, the latter run from onPause, copy the
 * views and the chosen codes back into it. Type and region come from linked three-column pickers
 * whose parallel lists dealJsonpzh and dealJson build from replies cached in SpFile. When the
 * cache cannot be parsed, those methods fetch it again through getBaseDataPzh or getRegionCode2,
 * which store a non-empty reply and parse it once more. The isLoad and isReLoad flags and their
 * pzh pair let the touch handlers choose between opening a picker, parsing again and requesting
 * again. Coordinates and address come back from the map screen through onActivityResult, and valid
 * marks whichever field matches the activity's error index.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.zalvafen.daqsoft.agritainment.pzh.entity.BaseDataPzhEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad1Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.DataEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.LabelEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Region2Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.RegionEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.SuitTableEntity;
import com.zalvafen.daqsoft.agritainment.pzh.http.HttpResponse;
import com.zalvafen.daqsoft.agritainment.pzh.ui.Activity_MapLocation;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * Implements PopupWindow.OnDismissListener for onDismiss and View.OnClickListener for the next
 * button. Several methods cast getActivity() to MakeBoradActivity, so the host activity must be of
 * that type.
 */
public class TaskFragment0 extends BaseFragment implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Part M1 of the activity's board entity. setData and both save methods fetch it from the
     * activity again before use rather than relying on the stored reference, so their writes go to
     * the object the activity holds at that moment.
     */
    private Borad1Entity entity;
    private EditText fragment_main0_tv_customname_edit;
    private EditText fragment_main0_tv_customtype;
    private EditText fragment_main0_et_customtype;
    private EditText fragment_main0_tv_customregion;
    private EditText fragment_main0_et_customregion;
    private EditText fragment_main0_tv_customaddress;
    private EditText fragment_main0_tv_custompeopleprice;
    private EditText fragment_main0_tv_customphone;
    private EditText fragment_main0_tv_customloginphone;
    private EditText fragment_main0_tv_customgps;
    private ArrayList<LabelEntity> list_label = new ArrayList<>();
    private ArrayList<SuitTableEntity> list_suit = new ArrayList<>();
    private ArrayList<SuitTableEntity> list_range = new ArrayList<>();
    private TextView text_next;
    private boolean sigleSelect = false;
    CustomTypeDB db;
    private AlertDialog dialog;
    /**
     * Id, type code and display name of the chosen merchant type. The type picker and setData set
     * all three together, and saving writes them into the entity's type, typestype and typesname.
     */
    private String currenttype;
    private String currenttypeString;
    /**
     * Code of the chosen region, taken from the entity in setData or from the region picker and
     * written back as the entity's code. It stays null until one of those sets it.
     */
    private String currentregion;
    private String currenttypeStringPzh;
    /**
     * Coordinates as strings. They stay empty until setData finds a stored latitude or the map
     * screen returns a result, and saving writes them as they stand, so a record without a stored
     * latitude that never visits the map saves empty strings.
     */
    private String lat = "";
    private String lng = "";
    /**
     * Set from the map result. Saving reads the address from the address field, which
     * onActivityResult fills with this same value.
     */
    private String address = "";
    private Handler handler = new Handler();
    /**
     * Region picker columns built by dealJson. options2Items.get(i) holds the children of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the children of
     * options2Items.get(i).get(j), which is the nesting OptionsPickerView expects for linked
     * columns.
     */
    private ArrayList<Region2Entity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<Region2Entity>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<Region2Entity>>> options3Items = new ArrayList<>();
    /**
     * The same three-column layout for merchant types, built by dealJsonpzh from the nested child
     * arrays.
     */
    private ArrayList<BaseDataPzhEntity> options1Itemspzh = new ArrayList<>();
    private ArrayList<ArrayList<BaseDataPzhEntity>> options2Itemspzh = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<BaseDataPzhEntity>>> options3Itemspzh = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private OptionsPickerView pvOptionsPzh;
    /**
     * isLoad becomes true once dealJson has parsed a cached reply whose errcode is "00000".
     * isReLoad is true while a region fetch is pending, and again after one fails or returns no
     * data. The pzh pair plays the same role for merchant types.
     */
    private boolean isLoad = false;
    /**
     * Deepest region tier seen by dealJson, from 1 to 3. It is only ever raised, never reset, so
     * it keeps the maximum across repeated parses.
     */
    private int level = 0;
    private boolean isReLoad = false;
    private boolean isLoadpzh = false;
    private boolean isReLoadpzh = false;
    private EditText freeGift;
    private EditText salesPromotion;
    private EditText discountRatio;
    private EditText favorablePolicy;
    /**
     * Start and end of the opening hours, as shown in tv_time1 and tv_time2. Saving joins them
     * with a dash, so "8:30" and "22:00" become "8:30-22:00".
     */
    private String tv_timestring1 = "";
    private String tv_timestring2 = "";
    private TextView tv_time1;
    private TextView tv_time2;
    /**
     * 营业时间:选项1
     */
    private ArrayList<String> options1Itemstime = new ArrayList<>();

    private OptionsPickerView pvOptionsTime;

    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            showTypePop();
        }
    };

    private View.OnClickListener notsure = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };

    /**
     * The layout is inflated with a null parent and attachToRoot false, so its root layout
     * parameters are not resolved against the container. The fragment framework attaches the
     * returned view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fargment_main0, null, false);
    }

    /**
     * The order of calls matters. The time labels must exist before a time picker can open, and
     * setData writes into the views that initView looks up, so setData must come after initView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        creatTimeList();
        initView(view);
        setData();
    }

    /**
     * Looks up the views, creates the CustomTypeDB and attaches the touch, click and focus
     * listeners. It only wires up handlers; setData fills in the values.
     */
    public void initView(View view) {
        //营业时间
        tv_time1 = (TextView) view.findViewById(R.id.tv_time1);
        tv_time2 = (TextView) view.findViewById(R.id.tv_time2);
        freeGift= (EditText) view.findViewById(R.id.freeGift);
        salesPromotion = (EditText) view.findViewById(R.id.salesPromotion);
        discountRatio = (EditText) view.findViewById(R.id.discountRatio);
        favorablePolicy = (EditText) view.findViewById(R.id.favorablePolicy);
        fragment_main0_et_customregion = (EditText) view.findViewById(R.id.fragment_main0_et_customregion);
        db = new CustomTypeDB(getActivity());
        fragment_main0_et_customtype = (EditText) view.findViewById(R.id.fragment_main0_et_customtype);
        fragment_main0_tv_customtype = (EditText) view.findViewById(R.id.fragment_main0_tv_customtype);
        // Acts on ACTION_UP only. If types are parsed and the first column is non-empty, the
        // picker opens. If they are parsed but empty, the cached reply is parsed again; that fills
        // the lists without opening the picker, so a second tap is needed. Before the first
        // successful parse, a new request is sent only if an earlier fetch failed or came back
        // empty, and in either case a please-wait message is shown.
        fragment_main0_tv_customtype.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((MakeBoradActivity) getActivity()).checkClean();
                    if (isLoadpzh) {
                        if (Utils.isnotNull(options1Itemspzh) && options1Itemspzh.size() > 0) {
                            initOptionPickerpzh();
                        } else {
                            dealJsonpzh();
                        }
                    } else {
                        if (isReLoadpzh) {
                            getBaseDataPzh();
                        }
                        SVProgressHUD.showInfoWithStatus(getActivity(), "数据解析中,请稍后");
                    }
                }
                // Returning false leaves the touch to the EditText itself, so the field still
                // takes focus in the usual way.
                return false;
            }
        });
        fragment_main0_tv_customregion = (EditText) view.findViewById(R.id.fragment_main0_tv_customregion);
        // Makes the same three-way choice as the type field, using isLoad, options1Items,
        // dealJson, isReLoad and getRegionCode2 instead.
        fragment_main0_tv_customregion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((MakeBoradActivity) getActivity()).checkClean();
                    if (isLoad) {
                        if (Utils.isnotNull(options1Items) && options1Items.size() > 0) {
                            initOptionPicker();
                        } else {

                            dealJson();
                        }
                    } else {
                        if (isReLoad) {
                            getRegionCode2();
                        }
                        SVProgressHUD.showInfoWithStatus(getActivity(), "数据解析中,请稍后");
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
        // On ACTION_UP, opens the map screen with request code 1, seeded with the latitude,
        // longitude and address stored in entity. onActivityResult reads the reply.
        fragment_main0_tv_customgps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), Activity_MapLocation.class);
                    intent.putExtra("lat", entity.getLat());
                    intent.putExtra("lng", entity.getLng());
                    intent.putExtra("address", entity.getAddress());
                    startActivityForResult(intent, 1);
                }
                // Consuming every touch stops the EditText from handling it, so the field never
                // gains focus or a cursor and behaves like a button.
                return true;
            }
        });
        fragment_main0_tv_customname_edit = (EditText) view.findViewById(R.id.fragment_main0_tv_customname_edit);
        text_next = (TextView) view.findViewById(R.id.text_next);
        text_next.setOnClickListener(this);
        // When the name field loses focus with non-empty text, this asks the server whether the
        // name is already recorded. showDialog is paired with dismissDialog in onFinished, which
        // xUtils calls after success, error or cancellation, so the dialog closes whatever the
        // outcome.
        fragment_main0_tv_customname_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String mystring = fragment_main0_tv_customname_edit.getText().toString();
                if (!hasFocus && Utils.isnotNull(mystring)) {
                    getMyActivity().showDialog();
                    HttpResponse.getCheckName(mystring, new Callback.CacheCallback<String>() {
                        @Override
                        public boolean onCache(String result) {
                            return false;
                        }

                        @Override
                        public void onSuccess(String result) {
                            getMyActivity().checkClean();
                            // A reply whose data string equals "true" shows the not-yet-collected
                            // message. Any other value shows the already-collected warning.
                            if (JSONObject.parseObject(result).getString("data").equals("true")) {
                                SVProgressHUD.showErrorWithStatus(getActivity(), "该商家未采集");
                            } else {
                                SVProgressHUD.showErrorWithStatus(getActivity(), "该商家已经采集了请确认之后再采集！");
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {
                            getMyActivity().dismissDialog();
                        }

                    });
                }
            }
        });
    }

    /**
     * Runs when a PopupWindow that uses this listener closes, and asks the activity to hide its
     * view through setMyViewGone.
     */
    @Override
    public void onDismiss() {
        ((MakeBoradActivity) getActivity()).setMyViewGone();
    }

    /**
     * Besides filling the views from the entity, this starts background parsing of region and type
     * data when it is not yet loaded, and wires up the two opening-hour labels.
     */
    public void setData() {
        entity = ((MakeBoradActivity) getActivity()).getMyBoradEntuty().getM1();
        fragment_main0_tv_customname_edit.setText(entity.getName());
        // A stored type counts only if it has a display name. When typesname is empty, the id and
        // type code are cleared, so the next save writes them back empty rather than keeping an id
        // the field cannot show.
        if (Utils.isnotNull(entity.getType())) {
            currenttype = entity.getType();
            currenttypeString = entity.getTypestype();
            currenttypeStringPzh = entity.getTypesname();
            if(!Utils.isnotNull(entity.getTypesname())){
                currenttype ="";
                currenttypeString ="";
            }
            fragment_main0_tv_customtype.setText(Utils.isnotNull(entity.getTypesname()) ? entity.getTypesname() : "请选择商家类型");
        } else {

            fragment_main0_tv_customtype.setText("请选择商家类型");
        }
        if (Utils.isnotNull(entity.getCode())) {
            currentregion = entity.getCode();
            // Shows a placeholder until getRegionCode3 resolves the stored code to a name. If no
            // returned entry matches the code, the placeholder stays. A null data array or a failed
            // request shows the choose-region text.
            fragment_main0_tv_customregion.setText("检索中...");
            HttpResponse.getRegionCode3(entity.getCode(), new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    JSONArray jsonArray = JSONObject.parseObject(result).getJSONArray("data");
                    Gson gson = new Gson();
                    if (Utils.isnotNull(jsonArray)) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            Region2Entity region2Entity = gson.fromJson(jsonArray.get(i).toString(), Region2Entity.class);
                            if (region2Entity.getCode().equals(entity.getCode())) {
                                fragment_main0_tv_customregion.setText(region2Entity.getName());
                                break;
                            }
                        }
                    } else {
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
        } else {

            fragment_main0_tv_customregion.setText("请选择区域");
        }
        fragment_main0_tv_customaddress.setText(entity.getAddress());
        fragment_main0_tv_custompeopleprice.setText(entity.getPercost());
        fragment_main0_tv_customphone.setText(entity.getTel());
        fragment_main0_tv_customloginphone.setText(entity.getPhone());
        // Coordinates are taken only when a latitude is stored, and the longitude is copied along
        // with it. The field shows them as N followed by the latitude, a space, then E followed by
        // the longitude, for example "N26.5 E101.7".
        if (Utils.isnotNull(entity.getLat())) {
            lat = entity.getLat();
            lng = entity.getLng();
            fragment_main0_tv_customgps.setText("N" + entity.getLat() + " " + "E" + entity.getLng());
        }

        // Each promotion field is filled only when the entity has text for it; otherwise the field
        // keeps what the layout gave it.
        if(Utils.isnotNull(entity.getFreeGift())){
            freeGift.setText(entity.getFreeGift());
        }

        if(Utils.isnotNull(entity.getSalesPromotion())){
            salesPromotion.setText(entity.getSalesPromotion());
        }

        if(Utils.isnotNull(entity.getDiscountRatio())){
            discountRatio.setText(entity.getDiscountRatio());
        }

        if(Utils.isnotNull(entity.getFavorablePolicy())){
            favorablePolicy.setText(entity.getFavorablePolicy());
        }

        // Parsing runs on a new thread to keep the JSON work off the UI thread. isLoad skips it
        // once a parse has succeeded, for example when the view is created again while the
        // fragment instance lives on.
        if (!isLoad) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dealJson();
                }
            }).start();
        }
        if (!isLoadpzh) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dealJsonpzh();
                }
            }).start();
        }

        // Index 0 picks the start time and index 1 the end time.
        tv_time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOptionPickerTime(0);
            }
        });
        tv_time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOptionPickerTime(1);
            }
        });
        // A stored value such as "9:00-21:30" splits into "9:00" and "21:30", and only the first
        // two parts are used. Without a dash, the range defaults to 8:30 to 22:00, which the time
        // list holds at indices 17 and 44.
        if (Utils.isnotNull(entity.getOntime()) && entity.getOntime().contains("-")) {
            tv_timestring1 = entity.getOntime().split("-")[0];
            tv_timestring2 = entity.getOntime().split("-")[1];
        } else {
            tv_timestring1 = "8:30";
            tv_timestring2 = "22:00";
        }
        tv_time1.setText(tv_timestring1);
        tv_time2.setText(tv_timestring2);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saving in onPause keeps the activity's entity current whenever this page stops being in
     * front.
     */
    @Override
    public void onPause() {

        super.onPause();
        saveDataPause();
    }

    /**
     * Writes every field back into the freshly fetched M1 entity, and also clears range, label and
     * suitable to empty strings. Any exception is printed and swallowed, and the method returns
     * true whether or not one was caught.
     */
    public boolean saveDataPause() {
        try {
            // Fetching the entity again here means the edits go to whatever M1 the activity holds
            // now, not to one cached when setData ran.
            entity = ((MakeBoradActivity) getActivity()).getMyBoradEntuty().getM1();
            entity.setFreeGift(freeGift.getText().toString());
            entity.setSalesPromotion(salesPromotion.getText().toString());
            entity.setDiscountRatio(discountRatio.getText().toString());
            entity.setFavorablePolicy(favorablePolicy.getText().toString());
            entity.setType(currenttype);
            entity.setTypestype(currenttypeString);
            entity.setTypesname(currenttypeStringPzh);
            entity.setCode(currentregion);
            entity.setLat(lat);
            entity.setLng(lng);
            entity.setRange("");
            entity.setLabel("");
            entity.setSuitable("");
            entity.setName(fragment_main0_tv_customname_edit.getEditableText().toString());
            entity.setAddress(fragment_main0_tv_customaddress.getText().toString());
            entity.setPercost(fragment_main0_tv_custompeopleprice.getText().toString());
            entity.setTel(fragment_main0_tv_customphone.getText().toString());
            entity.setPhone(fragment_main0_tv_customloginphone.getText().toString());
            String tel = fragment_main0_tv_customphone.getText().toString();
            // Stored as start, dash, end, which is the same form setData splits when the page is
            // filled again.
            entity.setOntime(tv_timestring1+"-"+tv_timestring2);
            // An empty phone skips the call. Otherwise getTelNum's result replaces the raw text
            // stored above, unless that result is "-1", in which case the raw text stays.
            if (Utils.isnotNull(tel)) {
                tel = Utils.getTelNum(tel);
                if (!tel.equals("-1")) {
                    entity.setTel(tel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Writes the same fields as saveDataPause, handles the phone number and exceptions the same
     * way, and likewise returns true.
     */
    public boolean saveData() {
        try {
            entity = ((MakeBoradActivity) getActivity()).getMyBoradEntuty().getM1();
            entity.setFreeGift(freeGift.getText().toString());
            entity.setSalesPromotion(salesPromotion.getText().toString());
            entity.setDiscountRatio(discountRatio.getText().toString());
            entity.setFavorablePolicy(favorablePolicy.getText().toString());
            entity.setType(currenttype);
            entity.setTypestype(currenttypeString);
            entity.setTypesname(currenttypeStringPzh);
            entity.setCode(currentregion);
            entity.setLat(lat);
            entity.setLng(lng);
            entity.setRange("");
            entity.setLabel("");
            entity.setSuitable("");
            entity.setName(fragment_main0_tv_customname_edit.getEditableText().toString());
            entity.setAddress(fragment_main0_tv_customaddress.getText().toString());
            entity.setPercost(fragment_main0_tv_custompeopleprice.getText().toString());
            entity.setTel(fragment_main0_tv_customphone.getText().toString());
            entity.setPhone(fragment_main0_tv_customloginphone.getText().toString());
            entity.setOntime(tv_timestring1+"-"+tv_timestring2);
            String tel = fragment_main0_tv_customphone.getText().toString();
            if (Utils.isnotNull(tel)) {
                tel = Utils.getTelNum(tel);
                if (!tel.equals("-1")) {
                    entity.setTel(tel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * Flattens a grouped list into DataEntity rows for the activity. It reads the array named by
     * data under jsonObject's "data" object; each group there has a "type" and its own "data"
     * array. Every inner item becomes one DataEntity whose data is the group's type and whose type
     * is the type argument. For example, groups [{type:"A",data:[p,q]},{type:"B",data:[r]}] give
     * three rows, two tagged "A" and one tagged "B". If the outer array fails the isnotNull check,
     * setMydeslist is not called.
     */
    public void saveBaseDataDes(String type, String data, JSONObject jsonObject) {
        JSONArray jsonArraydatades;
        Gson gson = new Gson();
        ArrayList<DataEntity> list_des = new ArrayList<>();
        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray(data);
        if (Utils.isnotNull(jsonArray)) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = JSONObject.parseObject(jsonArray.get(i).toString());
                jsonArraydatades = json.getJSONArray("data");
                for (int j = 0; j < jsonArraydatades.size(); j++) {
                    // This local entity shadows the field of the same name, which stays untouched.
                    DataEntity entity = gson.fromJson(jsonArraydatades.get(j).toString(), DataEntity.class);
                    entity.setData(json.getString("type"));
                    entity.setType(type);
                    list_des.add(entity);
                }
            }
            getMyActivity().setMydeslist(list_des);

        }
    }

    /**
     * text_next is registered with this listener in initView and moves the activity on through
     * gotoNextPage. The GPS branch launches the same map request, with code 1, as the GPS field's
     * touch handler.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fragment_main0_tv_customgps) {
            Intent intent = new Intent(getActivity(), Activity_MapLocation.class);
            intent.putExtra("lat", entity.getLat());
            intent.putExtra("lng", entity.getLng());
            intent.putExtra("address", entity.getAddress());
            startActivityForResult(intent, 1);
        } else if (view.getId() == R.id.text_next) {
            getMyActivity().gotoNextPage();
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled, so a cancelled map screen leaves the
     * coordinates and address unchanged. The returned address overwrites the address field, and
     * the error marks on both fields are cleared so that an earlier failed validation no longer
     * shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                lat = data.getStringExtra("lat");
                lng = data.getStringExtra("lng");
                address = data.getStringExtra("address");
                fragment_main0_tv_customgps.setText("N" + lat + " " + "E" + lng);
                fragment_main0_tv_customaddress.setText(address);
                fragment_main0_tv_customgps.setError(null, null);
                fragment_main0_tv_customaddress.setError(null, null);
            }
        }
    }

    public void showTypePop() {
    }

    /**
     * Fetches the flat region list and stores it in RegionDB on a background thread. A synthetic
     * entry with id 0, an empty code and the all-regions name goes first, followed by the server
     * entries, and each is inserted with its 1-based position. With three server entries the rows
     * get positions 1 to 4, with the synthetic entry at 1. Parse and database errors are
     * swallowed.
     */
    public void getRegionCode() {
        HttpResponse.getRegionCode(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // Parsing and database inserts run on a new thread, away from the UI thread on
                // which xUtils delivers onSuccess.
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

                                // i runs from 1 to size and reads element i-1, so the server
                                // entries follow the synthetic one in their original order.
                                for (int i = 1; i < jsonArray.size() + 1; i++) {
                                    RegionEntity entity = gson.fromJson(jsonArray.get(i - 1).toString(), RegionEntity.class);
                                    lists.add(entity);
                                }
                                RegionDB db = new RegionDB(getActivity().getApplicationContext());
                                for (int i = 0; i < lists.size(); i++) {
                                    db.insertIntoPtype(lists.get(i), i + 1);
                                }

                            }
                        } catch (Exception e) {

                        }
                    }
                }).start();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * isReLoadpzh is true from the request until it succeeds, and again after an error or an
     * empty reply. The type field's touch handler re-requests only while it is true.
     */
    public void getBaseDataPzh() {
        isReLoadpzh = true;
        HttpResponse.getBaseDataPzh(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                isReLoadpzh = false;
                // As with the region list, storing and parsing the reply happen on a separate
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (Utils.isnotNull(jsonArray) && jsonArray.size() > 0) {
                                // Only a non-empty data array replaces the cached response, which
                                // dealJsonpzh then parses. Otherwise the next touch of the type
                                // field asks again, since dealJsonpzh would only fetch it once
                                // more.
                                SpFile.putString(Constant.BaseDataPzh, result);
                                dealJsonpzh();
                            } else {
                                isReLoadpzh = true;
                            }
                        } catch (Exception e) {
                            Log.e("d", "d");
                        }
                    }
                }).start();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isReLoadpzh = true;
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
     * isReLoad is true from the request until it succeeds, and again after an error or an empty
     * reply. The region touch handler re-requests only while it is true.
     */
    public void getRegionCode2() {
        isReLoad = true;
        HttpResponse.getRegionCode2(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                isReLoad = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            if (Utils.isnotNull(jsonArray) && jsonArray.size() > 0) {
                                // Stores the response under the "region" key that dealJson reads,
                                // then parses it. Otherwise the next touch of the region field
                                // asks again, since dealJson would only fetch it once more.
                                SpFile.putString("region", result);
                                dealJson();
                            } else {
                                isReLoad = true;
                            }
                        } catch (Exception e) {

                        }
                    }
                }).start();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * 区域选择器
     */
    private void initOptionPicker() {
        // The last chosen indices are kept in SpFile under options1 to options3 and preselect the
        // picker, so it reopens where the user left off.
        int myoption1 = SpFile.getInt("options1");
        int myoption2 = SpFile.getInt("options2");
        int myoption3 = SpFile.getInt("options3");
        // On selection, the code and name come from the deepest column that has data. After a
        // complete dealJson run, options3Items has one entry for each first-level region, so the
        // three-column branch is taken. For example, picks (2, 0, 1) read
        // options3Items.get(2).get(0).get(1); for a region without children, that entry is the
        // region itself.
        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                SpFile.putInt("options1", options1);
                SpFile.putInt("options2", options2);
                SpFile.putInt("options3", options3);
                try {
                    if (Utils.isnotNull(options3Items) && options3Items.size() > 0) {
                        ((MakeBoradActivity) getActivity()).setMyViewGone();
                        currentregion = options3Items.get(options1).get(options2).get(options3).getCode();
                        fragment_main0_tv_customregion.setText(options3Items.get(options1).get(options2).get(options3).getName());
                    } else {
                        if (Utils.isnotNull(options2Items) && options2Items.size() > 0) {
                            ((MakeBoradActivity) getActivity()).setMyViewGone();
                            currentregion = options2Items.get(options1).get(options2).getCode();
                            fragment_main0_tv_customregion.setText(options2Items.get(options1).get(options2).getName());
                        } else {
                            ((MakeBoradActivity) getActivity()).setMyViewGone();
                            currentregion = options1Items.get(options1).getCode();
                            fragment_main0_tv_customregion.setText(options1Items.get(options1).getName());
                        }
                    }


                    // Clearing the error marks on both region fields removes any validation
                    // message that valid had set.
                    fragment_main0_tv_customregion.setError(null, null);
                    fragment_main0_et_customregion.setError(null, null);

                } catch (Exception e) {
                    // An index outside the lists throws before this point. The user sees an error,
                    // and the region data is requested again; on success the new reply replaces
                    // the cache and is parsed again.
                    SVProgressHUD.showErrorWithStatus(getActivity(), "数据错误，请重试");
                    getRegionCode2();
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setSelectOptions(myoption1, myoption2, myoption3)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(Color.TRANSPARENT)
                .build();
        // The number of columns follows the data: three when options3Items has entries, otherwise
        // two when options2Items does, otherwise one.
        if (Utils.isnotNull(options3Items) && options3Items.size() > 0) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        } else {
            if (Utils.isnotNull(options2Items) && options2Items.size() > 0) {
                pvOptions.setPicker(options1Items, options2Items);
            } else {
                pvOptions.setPicker(options1Items);
            }

        }
        pvOptions.show();
    }

    /**
     * 营业时间选择器,type 0 为开始时间,1 为结束时间
     */
    private void initOptionPickerTime(final int type) {
        // Each end keeps its own stored index, under options1time1 or options1time2, and any other
        // type leaves the preselection at 0. The index is restored as stored and is not worked out
        // from the label currently shown.
        int myoption1 = 0;
        if(type==0){
            myoption1 = SpFile.getInt("options1time1");
        }else if(type==1) {
            myoption1 = SpFile.getInt("options1time2");
        }
        pvOptionsTime = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if(type==0){
                    // The index is stored before the label is updated, so it is kept even if the
                    // lookup below fails.
                    SpFile.putInt("options1time1", options1);
                }else if(type==1) {
                    SpFile.putInt("options1time2", options1);
                }

                try {
                    if (type == 0) {
                        // options1Itemstime maps an index to its label; for example, 19 gives
                        // "9:30". An index outside the 48 entries ends up in the catch.
                        tv_timestring1 = options1Itemstime.get(options1);
                        tv_time1.setText(tv_timestring1);
                    } else if (type == 1) {
                        tv_timestring2 = options1Itemstime.get(options1);
                        tv_time2.setText(tv_timestring2);
                    }


                } catch (Exception e) {
                    SVProgressHUD.showErrorWithStatus(getActivity(), "数据错误，请重试");
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setSelectOptions(myoption1)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(Color.TRANSPARENT)
                .build();
        // A single column holding all 48 half-hour labels.
        pvOptionsTime.setPicker(options1Itemstime);
        pvOptionsTime.show();
    }

    /**
     * Type counterpart of initOptionPicker, with its own stored indices under options1pzh to
     * options3pzh. Unlike the region picker, it always reads the third column on selection;
     * dealJsonpzh fills that column for every first-level type, with a type that has no children
     * standing in as its own second and third choice. The chosen entry's id, type and name become
     * currenttype, currenttypeString and currenttypeStringPzh.
     */
    private void initOptionPickerpzh() {
        int myoption1 = SpFile.getInt("options1pzh");
        int myoption2 = SpFile.getInt("options2pzh");
        int myoption3 = SpFile.getInt("options3pzh");
        pvOptionsPzh = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                SpFile.putInt("options1pzh", options1);
                SpFile.putInt("options2pzh", options2);
                SpFile.putInt("options3pzh", options3);
                try {

                    currenttype = options3Itemspzh.get(options1).get(options2).get(options3).getId();
                    currenttypeString = options3Itemspzh.get(options1).get(options2).get(options3).getType();
                    currenttypeStringPzh = options3Itemspzh.get(options1).get(options2).get(options3).getName();
                    fragment_main0_tv_customtype.setText(currenttypeStringPzh);
                    fragment_main0_tv_customtype.setError(null, null);
                    fragment_main0_et_customtype.setError(null, null);

                } catch (Exception e) {
                    // A failed lookup shows an error and fetches the type data again through
                    // getBaseDataPzh.
                    SVProgressHUD.showErrorWithStatus(getActivity(), "数据错误，请重试");
                    getBaseDataPzh();
                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setSelectOptions(myoption1, myoption2, myoption3)
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setBackgroundId(Color.TRANSPARENT)
                .build();
        if (Utils.isnotNull(options3Itemspzh) && options3Itemspzh.size() > 0) {
            pvOptionsPzh.setPicker(options1Itemspzh, options2Itemspzh, options3Itemspzh);
        } else {
            if (Utils.isnotNull(options2Itemspzh) && options2Itemspzh.size() > 0) {
                pvOptionsPzh.setPicker(options1Itemspzh, options2Itemspzh);
            } else {
                pvOptionsPzh.setPicker(options1Itemspzh);
            }

        }
        pvOptionsPzh.show();
    }

    /**
     * Rebuilds the three type columns from the reply cached under Constant.BaseDataPzh, reading
     * nested entries from "child" arrays. The columns are cleared first, so a failed parse leaves
     * them empty or only partly filled. isLoadpzh is set only when errcode is "00000". Otherwise,
     * or on any exception, getBaseDataPzh fetches the reply again, and its success handler calls
     * this method once more.
     */
    public void dealJsonpzh() {
        try {
            options1Itemspzh.clear();
            options2Itemspzh.clear();
            options3Itemspzh.clear();
            String result = SpFile.getString(Constant.BaseDataPzh);
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (Utils.isnotNull(jsonObject) && jsonObject.getString("errcode").equals("00000")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                if (Utils.isnotNull(jsonArray)) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        BaseDataPzhEntity entity = gson.fromJson(jsonArray.get(i).toString(), BaseDataPzhEntity.class);
                        entity.setPid(entity.getPid());
                        entity.setId(entity.getId());
                        options1Itemspzh.add(entity);
                        ArrayList<BaseDataPzhEntity> mylist = new ArrayList<>();
                        ArrayList<ArrayList<BaseDataPzhEntity>> lastList = new ArrayList<ArrayList<BaseDataPzhEntity>>();
                        JSONArray jsonArray2 = null;
                        try {
                            // A missing or unreadable child array counts as no children instead of
                            // stopping the parse.
                            jsonArray2 = JSONObject.parseObject(jsonArray.get(i).toString()).getJSONArray("child");
                        } catch (Exception e) {

                        }
                        if (Utils.isnotNull(jsonArray2) && jsonArray2.size() > 0) {
                            for (int j = 0; j < jsonArray2.size(); j++) {
                                BaseDataPzhEntity entity2 = gson.fromJson(jsonArray2.get(j).toString(), BaseDataPzhEntity.class);
                                entity2.setPid(entity2.getPid());
                                entity2.setId(entity2.getId());
                                mylist.add(entity2);
                                JSONArray jsonArray3 = null;
                                try {
                                    jsonArray3 = JSONObject.parseObject(jsonArray2.get(j).toString()).getJSONArray("child");
                                } catch (Exception e) {

                                }
                                // A second-level type with children contributes its whole child
                                // list. One without children falls to the else branch and becomes
                                // its own single third-level choice, so lastList keeps one list
                                // for each entry in mylist.
                                if (Utils.isnotNull(jsonArray3) && jsonArray3.size() > 0) {
                                    ArrayList<BaseDataPzhEntity> extlist = new ArrayList<>();
                                    if (Utils.isnotNull(jsonArray3)) {
                                        for (int index = 0; index < jsonArray3.size(); index++) {
                                            BaseDataPzhEntity entity3 = gson.fromJson(jsonArray3.get(index).toString(), BaseDataPzhEntity.class);
                                            entity3.setPid(entity3.getPid());
                                            entity3.setId(entity3.getId());
                                            extlist.add(entity3);
                                        }
                                    }
                                    lastList.add(extlist);
                                } else {
                                    ArrayList<BaseDataPzhEntity> extlist = new ArrayList<>();
                                    extlist.add(entity2);
                                    lastList.add(extlist);

                                }
                            }
                            // One list per first-level type, so options2Itemspzh stays aligned
                            // with options1Itemspzh.
                            options2Itemspzh.add(mylist);

                            // lastList has one entry per child here, so this adds one list for
                            // every first-level type that has children.
                            if (Utils.isnotNull(lastList) && lastList.size() > 0) {
                                options3Itemspzh.add(lastList);
                            }
                        } else {

                            // A first-level type without children repeats itself in the lower
                            // columns. That way all three columns keep one entry per first-level
                            // type, and a selection always reaches a third-level item.
                            mylist.add(entity);
                            ArrayList<BaseDataPzhEntity> extlist = new ArrayList<>();
                            extlist.add(entity);
                            lastList.add(extlist);
                            options2Itemspzh.add(mylist);
                            options3Itemspzh.add(lastList);
                        }
                    }

                }
                // Set even when the data array is missing, which leaves the columns empty; the
                // touch handler then parses again instead of opening the picker.
                isLoadpzh = true;
            } else {

                getBaseDataPzh();
            }

        } catch (Exception e) {

            getBaseDataPzh();
        }
    }

    /**
     * Region counterpart of dealJsonpzh. It rebuilds the three region columns from the reply
     * stored under the "region" key, reading "children" arrays and tagging each entry with its
     * parent code and tier. For example, data [{A, children [{A1, children [a, b]}, {A2}]}, {B}]
     * gives options1Items [A, B], options2Items [[A1, A2], [B]] and options3Items [[[a, b], [A2]],
     * [[B]]].
     */
    public void dealJson() {
        try {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            String result = SpFile.getString("region");
            JSONObject jsonObject = JSONObject.parseObject(result);
            if (Utils.isnotNull(jsonObject) && jsonObject.getString("errcode").equals("00000")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                if (Utils.isnotNull(jsonArray)) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Region2Entity entity = gson.fromJson(jsonArray.get(i).toString(), Region2Entity.class);
                        // First-level entries get an empty parent and tier "1"; entries in lower
                        // tiers take their parent's code.
                        entity.setParent("");
                        entity.setLevel("1");
                        if (level < 1) {
                            level = 1;
                        }
                        options1Items.add(entity);
                        ArrayList<Region2Entity> mylist = new ArrayList<>();
                        ArrayList<ArrayList<Region2Entity>> lastList = new ArrayList<ArrayList<Region2Entity>>();
                        JSONArray jsonArray2 = null;
                        try {
                            // Missing or unreadable children count as none.
                            jsonArray2 = JSONObject.parseObject(jsonArray.get(i).toString()).getJSONArray("children");
                        } catch (Exception e) {

                        }
                        if (Utils.isnotNull(jsonArray2) && jsonArray2.size() > 0) {
                            for (int j = 0; j < jsonArray2.size(); j++) {
                                Region2Entity entity2 = gson.fromJson(jsonArray2.get(j).toString(), Region2Entity.class);
                                entity2.setParent(entity.getCode());
                                entity2.setLevel("2");
                                if (level < 2) {
                                    level = 2;
                                }
                                mylist.add(entity2);
                                JSONArray jsonArray3 = null;
                                try {
                                    jsonArray3 = JSONObject.parseObject(jsonArray2.get(j).toString()).getJSONArray("children");
                                } catch (Exception e) {

                                }
                                if (Utils.isnotNull(jsonArray3) && jsonArray3.size() > 0) {
                                    ArrayList<Region2Entity> extlist = new ArrayList<>();
                                    if (Utils.isnotNull(jsonArray3)) {
                                        for (int index = 0; index < jsonArray3.size(); index++) {
                                            Region2Entity entity3 = gson.fromJson(jsonArray3.get(index).toString(), Region2Entity.class);
                                            entity3.setParent(entity2.getCode());
                                            entity3.setLevel("3");
                                            if (level < 3) {
                                                level = 3;
                                            }
                                            extlist.add(entity3);
                                        }
                                    }
                                    lastList.add(extlist);
                                } else {
                                    // A childless second-level entry becomes its own one-item
                                    // third column, so lastList keeps one list per entry of mylist.
                                    ArrayList<Region2Entity> extlist = new ArrayList<>();
                                    extlist.add(entity2);
                                    lastList.add(extlist);

                                }
                            }
                            options2Items.add(mylist);

                            // Every first-level entry with children adds one list here, so
                            // options3Items lines up with options1Items.
                            if (Utils.isnotNull(lastList) && lastList.size() > 0) {
                                options3Items.add(lastList);
                            }
                        } else {
                            // A first-level entry without children repeats itself as its own
                            // second and third choice, so the lower columns keep one entry per
                            // first-level entry.
                            mylist.add(entity);
                            ArrayList<Region2Entity> extlist = new ArrayList<>();
                            extlist.add(entity);
                            lastList.add(extlist);
                            options2Items.add(mylist);
                            options3Items.add(lastList);
                        }
                    }

                }
                isLoad = true;
            } else {
                // A reply whose errcode is not "00000", or any exception in the catch below,
                // starts getRegionCode2, whose success handler stores the reply and calls this
                // method again.
                getRegionCode2();
            }

        } catch (Exception e) {
            getRegionCode2();
        }
    }

    /**
     * Marks the field that the activity's current error index points to, through setRequired. Type
     * and region each mark both of their EditTexts. Several indices share a field: 9 to 11 mark
     * the phone and 12 and 13 the login phone. Indices with no case here, such as 5 to 7, mark
     * nothing on this page.
     */
    public void valid(String error) {
        int index = getMyActivity().getErrorIndex();
        switch (index) {
            case 0:
                setRequired(fragment_main0_tv_customname_edit, error);
                break;
            case 1:
                setRequired(fragment_main0_tv_customtype, error);
                setRequired(fragment_main0_et_customtype, error);
                break;
            case 2:
                setRequired(fragment_main0_et_customregion, error);
                setRequired(fragment_main0_tv_customregion, error);
                break;
            case 3:
                setRequired(fragment_main0_tv_customgps, error);
                break;
            case 4:
                setRequired(fragment_main0_tv_customaddress, error);
                break;
            case 8:
                setRequired(fragment_main0_tv_custompeopleprice, error);
                break;
            case 9:
            case 10:
            case 11:
                setRequired(fragment_main0_tv_customphone, error);
                break;
            case 12:
            case 13:
                setRequired(fragment_main0_tv_customloginphone, error);
                break;
        }
    }
    /**
     * Builds 48 half-hour labels from "0:00" to "23:30". index/2 is the hour, written without a
     * leading zero, and an odd index adds 30 minutes, so index 1 gives "0:30" and 47 gives
     * "23:30". Clearing first keeps the list at 48 entries if the view is created again.
     */
    public void creatTimeList() {
        options1Itemstime.clear();
        for (int index = 0; index < 48; index++) {
            String mytime = (index / 2) + ":" + (index % 2 == 0 ? "00" : "30");
            options1Itemstime.add(mytime);
        }
    }
}
