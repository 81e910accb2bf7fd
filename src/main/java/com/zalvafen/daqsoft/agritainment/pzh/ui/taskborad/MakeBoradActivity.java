/*
 * Runs a multi-page form that fills one shared BoradEntity, one page fragment at a time, inside a
 * ViewPager, then either submits it for upload or saves it locally. On each forward step,
 * gotoNextPage has the current page's fragment save its inputs into the entity. A checkXNULL
 * method then validates that part, leaves its message in errmsg and sometimes a code in
 * errorIndex, and the caller shows the message or hands it to the fragment. The last page starts
 * UploadModelInfo, whose progress arrives through onmsgresult or the ACTIONSEND broadcast and
 * drives a progress dialog built by getV7DialogProgress. The back key and back button offer to
 * discard the form or save it through SaveBoradUtils. onPause and onStop write the entity, the
 * page and mydeslist to SpFile, and onResume reads them back. Voice recognition text is forwarded
 * to whichever fragment last called startVoice.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.natasa.progresspercent.LineProgress;
import com.qq.wx.voice.recognizer.VoiceRecognizer;
import com.qq.wx.voice.recognizer.VoiceRecognizerListener;
import com.qq.wx.voice.recognizer.VoiceRecognizerResult;
import com.qq.wx.voice.recognizer.VoiceRecordState;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.adapter.ResourceAdapter;
import com.zalvafen.daqsoft.agritainment.pzh.adapter.ViewPagerAdapter;
import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.CommonAdapter;
import com.zalvafen.daqsoft.agritainment.pzh.common.BaseFragmentActivity;
import com.zalvafen.daqsoft.agritainment.pzh.common.Constant;
import com.zalvafen.daqsoft.agritainment.pzh.common.IApplication;
import com.zalvafen.daqsoft.agritainment.pzh.common.SaveBoradUtils;
import com.zalvafen.daqsoft.agritainment.pzh.common.ShowDialog;
import com.zalvafen.daqsoft.agritainment.pzh.common.SoftHideKeyBoardUtil;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.database.CustomTypeDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad1Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.CustomTypeEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.DataEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.PovertyEntity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.UploadFileEntity;
import com.zalvafen.daqsoft.agritainment.pzh.http.HttpResponse;
import com.zalvafen.daqsoft.agritainment.pzh.service.UploadModelInfo;
import com.zalvafen.daqsoft.agritainment.pzh.ui.BoradResultActivity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.gonglue.Activity_GongLue;
import com.zalvafen.daqsoft.agritainment.pzh.view.MyViewPager;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_makeborad)
public class MakeBoradActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, VoiceRecognizerListener, UploadModelInfo.OnMsgResult {
    /**
     * Action that myBoradSend is registered for; each broadcast carries an UploadFileEntity under
     * the extra "entity".
     */
    public static final String ACTIONSEND = "com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad";
    /**
     * Assigned only when getV7DialogProgress builds the upload dialog; both progress handlers
     * write to this field and to tv_tips, so that dialog must exist first.
     */
    LineProgress lineProgress;
    TextView tv_tips;
    public PopupWindow popupWindow;
    private View popView;
    private ListView listview;
    private CommonAdapter adapter_region;
    private AlertDialog dialog;
    /**
     * Intent extra key read into current_edit_state, which defaults to 0, the same value as
     * EDIT_CUSTOM.
     */
    public static final String EDITSTATE = "state_name";
    public static final int EDIT_CUSTOM = 0;//编辑自定义类型
    public static final int NEW_CUSTOM = 1;//新增自定义类型
    private AlertDialog alertDialog;
    /**
     * Created in startUploadService; the cancel button and both upload-finished handlers call
     * closeThread on it.
     */
    private UploadModelInfo uploadModelInfo;

    @ViewInject(R.id.viewpager)
    private MyViewPager viewPage;
    private ViewPagerAdapter adapter;
    /**
     * Receives recognised speech; each startVoice call replaces it, so only the latest caller gets
     * text.
     */
    private OnStartVoice startVoice;

    private TaskFragment0 fragment0;
    private TaskFragment1 fragment1;
    private TaskFragment2 fragment2;
    private TaskFragment3 fragment3;
    private TaskFragment4 fragment4;
    private TaskFragment5 fragment5;

    private TaskFragment8 fragment8;
    private Fragment7New fragment7;
    private Fragment7New_ZheKou fragment7_zhekou;
    private TaskFragment6 fragment6;
    //健康扶贫
    private TaskFragmentPoverty fragmentPoverty;
    private TaskFragmentBossCard fragmentBossCard;
    /**
     * The order of this list sets the pager positions, which pageAt maps back for the page
     * switches.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The single model that all pages fill; it is replaced from intent extras in onCreate and
     * again from SpFile in getData.
     */
    private BoradEntity myBoradEntuty = new BoradEntity();
    //语音故事的输入
    private boolean needVoice = false;
    /**
     * Read from the EDITSTATE extra and exposed through getState.
     */
    public int current_edit_state = 0;
    @ViewInject(R.id.myview)
    private View myView;
    /**
     * Flags held for callers through their accessors; this class does not branch on them.
     */
    private boolean isLabel = false;
    private boolean isSuitbel = false;
    private boolean isRange = false;
    /**
     * Mirror of the pager position, updated in onPageSelected; gotoNext, turnBack and the page
     * switches all work from it.
     */
    private int currentItem = 0;
    String name = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);

        // May be null when the extra is absent, which the block below handles.
        myType = getIntent().getStringExtra("myType");

        current_edit_state = getIntent().getIntExtra(EDITSTATE, 0);
        // A full "borad" extra replaces the default entity; a "borad1" extra then overrides its M1
        // part, so borad1 wins over the M1 inside borad.
        if (Utils.isnotNull(getIntent().getSerializableExtra("borad"))) {
            myBoradEntuty = (BoradEntity) getIntent().getSerializableExtra("borad");
        }
        if (Utils.isnotNull(getIntent().getSerializableExtra("borad1"))) {
            myBoradEntuty.setM1((Borad1Entity) getIntent().getSerializableExtra("borad1"));
        }
        // With no type extra, the type is resolved from M1's type through CustomTypeDB. For
        // example, an M1 type "5" looks up "5" and takes that entry's type, and an empty result
        // becomes "farmstay". String concatenation turns a null M1 type into the key "null".
        if (!Utils.isnotNull(myType)) {
            myType = myBoradEntuty.getM1().getType();
            CustomTypeDB db = new CustomTypeDB(this);
            CustomTypeEntity myCustomtypeEntity = db.searchEntity_Copy(myType + "");
            myType = myCustomtypeEntity.getType();
            if (!Utils.isnotNull(myType)) {
                myType = "farmstay";
            }

        }

        // The title joins the type's display text and the title for page 0.
        setxTitle(Utils.getTitleSizeDifferent(Utils.getTypeText(myType) + "-" + Constant.TITLEARRAY[0]));
        // id falls back to "". mid, isnew and name are copied as given, so a missing "name" extra
        // sets M1's name to null even when borad or borad1 carried one.
        myBoradEntuty.setId(Utils.isnotNull(getIntent().getStringExtra("id")) ? getIntent().getStringExtra("id") : "");
        myBoradEntuty.setMid(getIntent().getStringExtra("mid"));
        myBoradEntuty.setIsnew(getIntent().getStringExtra("isnew"));
        myBoradEntuty.getM1().setName(getIntent().getStringExtra("name"));
        name = getIntent().getStringExtra("name");
        // Pages must exist before setData and before the receiver can see any upload progress.
        initView();
        setData();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTIONSEND);
        // Registered once here and unregistered in onDestroy.
        registerReceiver(myBoradSend, filter);

        // The save option is offered only when isNeedSave finds content; otherwise null is passed
        // in its place.
        text_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNeedSave()) {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradActivity.this, "", sure, notsure, save).create();
                } else {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradActivity.this, "", sure, notsure, null).create();
                }
                dialog.show();
            }
        });

        image_other.setVisibility(View.GONE);

        // The next-step text is hidden and its listener does nothing; forward moves go through
        // gotoNextPage.
        text_trunto.setVisibility(View.GONE);
        text_trunto.setText("下一步");
        text_trunto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Request code 10021 is matched in onRequestPermissionsResult. The recognizer is set up
        // here only if audio permission is already granted, and otherwise after the grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, 10021);
        }else{
            initVoice();
        }
    }

    /**
     * The empty body skips the superclass call, so the framework stores no view or fragment state
     * in the bundle; form recovery relies on SpFile through saveData and getData.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Registers this activity as the listener on the shared recognizer instance; onDestroy
     * destroys that instance.
     */
    public void initVoice() {
        VoiceRecognizer.shareInstance().init(this);
        VoiceRecognizer.shareInstance().setListener(this);
    }

    /**
     * Created with the activity on the main thread, so runnables posted from the save thread in
     * saveBoradInDataBase run on the main thread.
     */
    private Handler mHandler = new Handler();
    private String myType = "";

    /**
     * Builds the ten pages in the order that pageAt and the three page switches assume, then
     * attaches them to the pager starting at position 0.
     */
    public void initView() {
        fragment0 = new TaskFragment0();
        fragment1 = new TaskFragment1();
        //外观
        fragment2 = new TaskFragment2();

        fragment4 = new TaskFragment4();

        fragment5 = new TaskFragment5();
        fragment7 = new Fragment7New();
        fragment7_zhekou = new Fragment7New_ZheKou();
        //健康扶贫
        fragmentPoverty = new TaskFragmentPoverty();
        //boss卡
        fragmentBossCard = new TaskFragmentBossCard();
        fragment8 = new TaskFragment8();

        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment4);
        fragments.add(fragment5);
        fragments.add(fragment7);
        fragments.add(fragment7_zhekou);
        fragments.add(fragmentPoverty);
        fragments.add(fragmentBossCard);
        fragments.add(fragment8);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPage.setAdapter(adapter);
        viewPage.setOnPageChangeListener(this);
        viewPage.setCurrentItem(0);
    }

    public void setData() {
        text_other.setVisibility(View.VISIBLE);
        text_other.setText("教程");
        text_other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOtherClass(Activity_GongLue.class);
            }
        });


        // On the first page this asks for position -1, which ViewPager clamps to 0.
        text_turn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPage.setCurrentItem(currentItem - 1);
            }
        });

    }


    public void gotoNextPage() {
        // Pages (pageAt) follow the order of the fragments list built in initView, not the
        // fragment field numbers: 3 is fragment4, 4 is fragment5, 5 is fragment7, 6 is the
        // discount page, 7 is the poverty page, 8 is the boss card page and 9 is fragment8. This
        // switch, the one in save and the one in isNeedSave must change with that list.
        switch (pageAt(currentItem)) {
            case 0:
                // A false return from fragment0.saveData means the page has not finished loading,
                // so validation is skipped. On a failed check the message goes to fragment0.valid
                // rather than a HUD.
                if (fragment0.saveData()) {
                    if (check0NULL()) {
                        gotoNext();
                    } else {
                        fragment0.valid(errmsg);
                    }
                } else {
                    SVProgressHUD.showErrorWithStatus(this, "数据未加载完全");
                }
                break;
            case 1:
                fragment1.saveData();
                gotoNext();
                break;
            case 2:
                fragment2.saveData();
                if (check2NULL()) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(this, errmsg);
                }
                break;
            // The page for fragment4 has no save or check and always moves on.
            case 3:
                gotoNext();
                break;
            case 4:
                fragment5.saveData();
                if (check5NULL()) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(this, errmsg);
                }
                break;
            // check6NULL covers the price page.
            case 5://价格
                fragment7.saveData();
                if (check6NULL()) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(this, errmsg);
                }
                break;
            case 6://折扣
                fragment7_zhekou.saveData();
                if (check6zhekouNULL()) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(this, errmsg);
                }
                break;
            case 7://健康扶贫
                fragmentPoverty.saveData();
                if (checkPovertyNull()) {
                    gotoNext();
                } else {
                    // checkPovertyNull sets errorIndex to 0 or 1 when it fails, so its failures
                    // take the HUD branch; any other index is passed to the fragment's valid.
                    if (errorIndex == 0 || errorIndex == 1 || errorIndex == 5) {
                        SVProgressHUD.showErrorWithStatus(this, errmsg);
                    } else {
                        fragmentPoverty.valid(errmsg);
                    }
                }
                break;
            case 8:
                fragmentBossCard.saveData();
                // Because of short-circuiting, the sign check runs only when the boss card passes,
                // and errmsg holds the first failure.
                if (checkBossCardNull() && checkSignNull()) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(this, errmsg);
                }
                break;

            // Final page: only the background logo is required before submitting.
            case 9:
                fragment8.saveData();
                if (check7NULL()) {
                    sendBorad();
                } else {
                    SVProgressHUD.showErrorWithStatus(this, errmsg);
                }

                break;
        }
    }

    public void turnBackProtivePage() {
        viewPage.setCurrentItem(currentItem - 1);
    }

    /**
     * Stops the shared player before the upload starts.
     */
    public void sendBorad() {

        if (Utils.isnotNull(ResourceAdapter.player)) {
            ResourceAdapter.player.pause();
            ResourceAdapter.player.stop();
        }
        startUploadService();
    }

    /**
     * The dialog is built first because building it assigns tv_tips and lineProgress, which the
     * progress handlers use. The entity is then made the only item in IApplication.boradLists, and
     * UploadModelInfo is created with this activity as its result listener.
     */
    public void startUploadService() {
        alertDialog = getV7DialogProgress(MakeBoradActivity.this, "").create();
        alertDialog.show();
        IApplication.boradLists.clear();
        IApplication.boradLists.add(myBoradEntuty);
        uploadModelInfo = new UploadModelInfo(getApplicationContext(), this);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The title uses pageAt, so after deleteone, position 2 shows the title for page 3.
        currentItem = position;
        setxTitle(Utils.getTitleSizeDifferent(Utils.getTypeText(myType) + "-" + Constant.TITLEARRAY[pageAt(position)]));

        // Any page except the last stops the shared player.
        if (position + 1 != fragments.size()) {
            ResourceAdapter.player.pause();
            ResourceAdapter.player.stop();
        }

        text_other.setVisibility(View.VISIBLE);
        text_other.setText("教程");

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setMyViewVisible() {
        myView.setVisibility(View.VISIBLE);
    }

    public void setMyViewGone() {
        myView.setVisibility(View.GONE);
    }

    /**
     * Every page after fragment2 moves down one position once it is removed; pageAt maps it back to
     * its place in initView for the switches on currentItem.
     */
    public void deleteone() {
        fragments.remove(fragment2);
        adapter.notifyDataSetChanged();
    }

    /**
     * The page at this pager position in initView's order, which the switches on currentItem use.
     */
    private int pageAt(int position) {
        // With fragment2 present, the position is returned unchanged. After deleteone, positions 0
        // and 1 are unchanged and later ones shift by one: position 2 becomes page 3 (fragment4)
        // and position 8 becomes page 9 (fragment8).
        return position < 2 || fragments.contains(fragment2) ? position : position + 1;
    }

    /**
     * Returns the live object, not a copy, so edits made through it are what the checks, saveData
     * and the upload see.
     */
    public BoradEntity getMyBoradEntuty() {
        return myBoradEntuty;
    }

    public void setMyBoradEntuty(BoradEntity myBoradEntuty) {
        this.myBoradEntuty = myBoradEntuty;
    }


    /**
     * Results arrive asynchronously in onGetResult and go to this callback.
     */
    public void startVoice(OnStartVoice startVoice) {
        this.startVoice = startVoice;
        needVoice = true;
        VoiceRecognizer.shareInstance().start();
    }

    public void stopVoice() {
        VoiceRecognizer.shareInstance().stop();
    }

    @Override
    public void onGetResult(VoiceRecognizerResult result) {
        StringBuilder results = new StringBuilder();

        if (null != result && null != result.words) {
            final int wordSize = result.words.size();
            for (int i = 0; i < wordSize; ++i) {
                VoiceRecognizerResult.Word word = (VoiceRecognizerResult.Word) result.words.get(i);
                if (null == word || null == word.text) {
                    continue;
                }
                results.append(word.text.replace(" ", ""));
            }
        }
        if (Utils.isnotNull(results.toString()) && needVoice) {
            if (startVoice != null) {
                startVoice.onGetResult(results.toString());
            }
        }

    }

    public static interface OnStartVoice {
        void onGetResult(String content);
    }

    @Override
    public void onGetError(int error) {
        // The error code is neither logged nor shown; the user gets no message.
        LogUtil.e("");
    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onGetVoiceRecordState(VoiceRecordState state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(myBoradSend);
        VoiceRecognizer.shareInstance().destroy();
    }

    public void showVoiceDialog() {

    }

    public int getState() {
        return current_edit_state;
    }

    /**
     * Progress broadcasts with isResult 0 move the bar, and 90 is shown as 100 with a please-wait
     * text. A final broadcast opens BoradResultActivity on success or shows a network error. It
     * then closes the dialog and the upload thread. onmsgresult does the same for direct callbacks
     * but switches at 95.
     */
    private BroadcastReceiver myBoradSend = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UploadFileEntity entity = (UploadFileEntity) intent.getSerializableExtra("entity");

            tv_tips.setText("请稍候");
            if (entity.getIsResult() == 0) {
                lineProgress.setProgress(entity.getProgress());
                if (entity.getProgress() == 90) {
                    lineProgress.setProgress(100);
                    tv_tips.setText("H5页面生成中请耐心等待");
                }
            } else {
                lineProgress.setProgress(entity.getProgress());
                if (entity.isSuccess()) {
                    IApplication.isRefresh = true;
                    goToOtherClass(BoradResultActivity.class);
                    finish();
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, "网络不给力，请检查网络设置！");
                }
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    try {
                        // Looks up a field named mShowing on the dialog class's direct superclass
                        // and sets it to true; any exception is printed and ignored.
                        Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(alertDialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadModelInfo.closeThread();
            }
        }
    };
    /**
     * Every check method writes this when it fails, and the callers read it right after a false
     * return. A passing check does not clear it.
     */
    private String errmsg = "";

    /**
     * Cancel button of the upload progress dialog: it closes the dialog and stops the upload
     * thread, and the activity stays on the current page.
     */
    private View.OnClickListener cancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            try {
                Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(alertDialog, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            uploadModelInfo.closeThread();

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so a stored draft replaces the entity built from the intent extras,
        // including the name set there.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on both pause and stop.
        saveData();
    }

    /**
     * Called from both onPause and onStop, so the draft, page and description list survive the
     * activity being backgrounded. A form that is finishing (left, saved or submitted) stores "-1"
     * instead of its board, so that the next start opens a new one.
     */
    public void saveData() {
        Gson gson = new Gson();
        // isFinishing is true after finish() has been called, so the discard, save-complete and
        // upload-complete paths all leave "-1".
        SpFile.putString("myborad", isFinishing() ? "-1" : gson.toJson(myBoradEntuty));
        SpFile.putInt("currentPage", viewPage.getCurrentItem());
        SpFile.putString("mydeslist", new Gson().toJson(mydeslist));
    }

    /**
     * A missing value or "-1" means there is no draft, and nothing changes. Otherwise the entity,
     * the page and the description list are restored. The list is refilled in place, so references
     * already handed out by getMydeslist see the restored items.
     */
    public void getData() {
        Gson gson = new Gson();
        if (Utils.isnotNull(SpFile.getString("myborad")) && !SpFile.getString("myborad").equals("-1")) {
            myBoradEntuty = gson.fromJson(SpFile.getString("myborad"), BoradEntity.class);
            // When the page changes, ViewPager calls onPageSelected, which updates currentItem and
            // the title.
            viewPage.setCurrentItem(SpFile.getInt("currentPage"));
            JSONArray jsonArray = JSONArray.parseArray(SpFile.getString("mydeslist"));
            mydeslist.clear();
            for (int i = 0; i < jsonArray.size(); i++) {
                DataEntity entity = gson.fromJson(jsonArray.get(i).toString(), DataEntity.class);
                mydeslist.add(entity);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveData();
    }

    /**
     * Checks M6, M8 and M9 in a fixed order, and the first empty field sets errmsg; unlike
     * check0NULL it does not set errorIndex.
     */
    public boolean checkNULL() {
        boolean valid = false;
        if (!Utils.isnotNull(myBoradEntuty.getM6().getImg())) {
            errmsg = "环境图片不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM6().getDesc())) {
            errmsg = "环境描述不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getBoss())) {
            errmsg = "老板说不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getSpecial1())) {
            errmsg = "卖点一不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getSpecial2())) {
            errmsg = "卖点二不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getSpecial3())) {
            errmsg = "卖点三不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM9().getLogo())) {
            errmsg = "背景图片不能为空";
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * An image is required, but a description or a label alone is enough. For example, an image
     * with only a label passes, while an image with neither fails on the description message.
     */
    public boolean check2NULL() {
        boolean valid = false;

        if (!Utils.isnotNull(myBoradEntuty.getM3().getImg())) {
            errmsg = "外观图片不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM3().getDesc())
                && !Utils.isnotNull(myBoradEntuty.getM3().getLabel())) {
            errmsg = "外观描述不能为空";
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Both the image and the description of M4 are required.
     */
    public boolean check3NULL() {
        boolean valid = false;

        if (!Utils.isnotNull(myBoradEntuty.getM4().getImg())) {
            errmsg = "大厅图片不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM4().getDesc())) {
            errmsg = "大厅描述不能为空";
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Same rule as check2NULL, applied to M6: an image plus a description or a label.
     */
    public boolean check5NULL() {
        boolean valid = false;

        if (!Utils.isnotNull(myBoradEntuty.getM6().getImg())) {
            errmsg = "环境图片不能为空";
        } else if (!Utils.isnotNull(myBoradEntuty.getM6().getDesc())
                && !Utils.isnotNull(myBoradEntuty.getM6().getLabel())) {
            errmsg = "环境描述不能为空";
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Fails only when money is "0", selfmoney is "0" and publish is on. For example, "0"/"0" with
     * publish on fails, and the same values with publish off pass.
     */
    public boolean check6NULL() {
        boolean valid = false;

        if (Utils.isnotNull(myBoradEntuty.getM10().getMoney()) && myBoradEntuty.getM10().getMoney().equals("0")
                && myBoradEntuty.getM10().getSelfmoney().equals("0") && myBoradEntuty.getM10().isPublish()) {
            errmsg = "请输入金额";
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * An empty money value passes. With money "0", a selfmoney of "0" fails as no discount
     * entered, and one above 10 fails. For example, "12.5" fails and "8.5" passes. Any other
     * non-empty money passes.
     */
    public boolean check6zhekouNULL() {
        boolean valid = false;
        if (Utils.isnotNull(myBoradEntuty.getM14().getMoney())) {
            if (myBoradEntuty.getM14().getMoney().equals("0") && myBoradEntuty.getM14().getSelfmoney().equals("0")) {
                errmsg = "请输入折扣";
            } else if (myBoradEntuty.getM14().getMoney().equals("0") && Float.valueOf(myBoradEntuty.getM14().getSelfmoney()) > 10) {
                errmsg = "折扣不能大于10";
            } else {
                valid = true;
            }
        } else {
            valid = true;
        }
        return valid;
    }

    public boolean check7NULL() {
        boolean valid = false;
        if (!Utils.isnotNull(myBoradEntuty.getM9().getLogo())) {
            errmsg = "背景图片不能为空";
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * Fields are checked in order, and the first failure sets errmsg and an errorIndex code: 0 to
     * 4 for name, type, region, GPS and address, then 8 to 13 for per-person cost, telephone and
     * its checks, and the bound phone.
     */
    public boolean check0NULL() {
        boolean valid = false;
        if (!Utils.isnotNull(myBoradEntuty.getM1().getName())) {
            errmsg = "商家名字不能为空";
            errorIndex = 0;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getType())) {
            errmsg = "商家类型不能为空";
            errorIndex = 1;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getCode())) {
            errmsg = "区域不能为空";
            errorIndex = 2;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getLat())) {
            errmsg = "GPS不能为空";
            errorIndex = 3;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getAddress())) {
            errmsg = "地址不能为空";
            errorIndex = 4;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getPercost())) {
            errmsg = "人均消费不能为空";
            errorIndex = 8;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getTel())) {
            errmsg = "联系电话不能为空";
            errorIndex = 9;
        } else {
            String tel = myBoradEntuty.getM1().getTel();
            tel = Utils.getTelNum(tel);
            // A "-1" from Utils.getTelNum is read as a missing area code.
            if (tel.equals("-1")) {
                errmsg = "请输入区号";
                errorIndex = 10;
            } else {

                // The normalised number is written back before the format check, so it stays in
                // the entity even if a later check fails.
                myBoradEntuty.getM1().setTel(tel);
                if (!Utils.isPhoneOrTel(tel)) {
                    errmsg = "联系电话格式不正确";
                    errorIndex = 11;
                } else if (!Utils.isnotNull(myBoradEntuty.getM1().getPhone())) {
                    errmsg = "绑定手机号不能为空";
                    errorIndex = 12;
                } else if (!Utils.isPhoneNum(myBoradEntuty.getM1().getPhone())) {
                    errmsg = "绑定手机号格式不正确";
                    errorIndex = 13;
                } else {
                    valid = true;
                }
            }


        }

        return valid;
    }


    /**
     * Checks each person's two ID photos in turn and stops at the first gap. errorIndex is 0 for
     * the first photo and 1 for the second, and the message uses a 1-based number: the third
     * person missing the second photo gives person 3 with index 1. An empty list passes.
     */
    public boolean checkPovertyNull() {
        boolean valid = false;
        ArrayList<PovertyEntity> povertyEntities = myBoradEntuty.getM11().getListPoverty();
        for (int i = 0; i < povertyEntities.size(); i++) {
            if (!Utils.isnotNull(povertyEntities.get(i).getImg1())) {
                errmsg = "第" + (i + 1) + "个人员身份证照片不能为空";
                errorIndex = 0;
                return valid;
            } else if (!Utils.isnotNull(povertyEntities.get(i).getImg2())) {
                errmsg = "第" + (i + 1) + "个人员身份证照片不能为空";
                errorIndex = 1;
                return valid;
            }
        }
        valid = true;
        return valid;
    }


    /**
     * Both ID images in M12 are required, and both failures share one message.
     */
    public boolean checkBossCardNull() {
        boolean valid = false;

        if (!Utils.isnotNull(myBoradEntuty.getM12().getImg1())) {
            errmsg = "请传入身份照信息";
        } else if (!Utils.isnotNull(myBoradEntuty.getM12().getImg2())) {
            errmsg = "请传入身份照信息";
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * M13 must have signing images.
     */
    public boolean checkSignNull() {
        boolean valid = false;

        if (!Utils.isnotNull(myBoradEntuty.getM13().getImgs())) {
            errmsg = "请传入签约照信息";
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Asks the server whether the name is already taken. An empty data.root array moves to the
     * next page, and a non-empty one reports that the business exists. Errors whose text contains
     * "404" get a server-connection message, and other errors a network message. onFinished, which
     * xUtils calls after success, error or cancel, hides the loading dialog.
     */
    public void checkName() {
        showDialog();
        HttpResponse.checkCustomIsonly("1", myBoradEntuty.getM1().getName(), new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("root");
                if (jsonArray.size() == 0) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, "商家已经存在");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("404")) {
                    SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, "服务器连接失败");
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, "网络连接失败");
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing to super lets the FragmentActivity base deliver results to the page fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a non-cancelable progress dialog. As a side effect it assigns tv_tips and
     * lineProgress from the new layout and wires its cancel button to cancel.
     */
    public AlertDialog.Builder getV7DialogProgress(Context context, String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_loading_pregress, null);
        final TextView textview_cancel = (TextView) layout.findViewById(R.id.textview_cancel);
        textview_cancel.setOnClickListener(cancel);
        tv_tips = (TextView) layout.findViewById(R.id.tv_tips);
        //获取控件
        lineProgress = (LineProgress) layout.findViewById(R.id.line);
        //设置参数
        lineProgress.setRoundEdge(true);
        lineProgress.setShadow(true);
        builder.setView(layout);

        return builder;

    }

    /**
     * Saves the current page first so the entity holds the latest edits, then runs every check. A
     * full pass saves with "0", which goes to the pending-submit list, and any failure saves with
     * "1", which goes to the draft box. Short-circuiting stops at the first failing check.
     */
    private View.OnClickListener save = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (pageAt(currentItem)) {
                case 0:
                    // The load-state result is ignored here; whatever the page saved is kept.
                    if (fragment0.saveData()) {
                    }
                    break;
                case 1:
                    fragment1.saveData();
                    break;
                case 2:
                    fragment2.saveData();
                    break;
                case 3:
                    break;
                case 4:
                    fragment5.saveData();
                    break;
                case 5:
                    fragment7.saveData();
                    break;
                case 6:
                    fragment7_zhekou.saveData();
                    break;
                case 7://健康扶贫
                    fragmentPoverty.saveData();
                    break;
                case 8:
                    fragmentBossCard.saveData();
                    break;
                case 9:
                    fragment8.saveData();
                    break;
            }
            if (check0NULL() && check2NULL() && check5NULL() && check7NULL() &&
                    check6NULL() && check6zhekouNULL() && checkPovertyNull() && checkSignNull() && checkBossCardNull()) {
                saveBoradInDataBase("0");
            } else {
                saveBoradInDataBase("1");
            }

        }
    };


    private View.OnClickListener sure = new OnClickListener() {
        @Override
        public void onClick(View v) {

            //删除本地预存的图片文件
            if (Utils.isnotNull(myBoradEntuty.getM2().getImg()) && myBoradEntuty.getM2().getImg().startsWith("file://")) {
                String path = myBoradEntuty.getM2().getImg();
                if (path.startsWith("file://")) {
                    path = path.substring("file://".length(), path.length());
                }
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }

            ResourceAdapter.player.pause();
            ResourceAdapter.player.stop();

            dialog.dismiss();
            finish();
        }
    };
    private View.OnClickListener notsure = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    };
    /**
     * Used by showDialogSave; confirms and saves as "0".
     */
    private View.OnClickListener sureSave = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            saveBoradInDataBase("0");
        }
    };
    private View.OnClickListener voiceCancel = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    private View.OnClickListener voiceOk = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * A back-key press is consumed here, and every other event, including the back-key release,
     * goes to super. The back press first closes an open picker on page 5 or 6, then an open
     * dialog. Otherwise it opens the discard/save dialog.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        boolean isMy = true;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下的是BACK
            if (pageAt(currentItem) == 5 && Utils.isnotNull(fragment7.getPickerView()) && fragment7.getPickerView().isShowing()) {
                fragment7.getPickerView().dismiss();
            } else if (pageAt(currentItem) == 6 && Utils.isnotNull(fragment7_zhekou.getPickerView()) && fragment7_zhekou.getPickerView().isShowing()) {
                fragment7_zhekou.getPickerView().dismiss();
            } else if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    if (isNeedSave()) {
                        dialog = ShowDialog.getV7DialogTips(MakeBoradActivity.this, "", sure, notsure, save).create();
                    } else {
                        dialog = ShowDialog.getV7DialogTips(MakeBoradActivity.this, "", sure, notsure, null).create();
                    }
                    dialog.show();
                }
            } else {
                if (isNeedSave()) {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradActivity.this, "", sure, notsure, save).create();
                } else {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradActivity.this, "", sure, notsure, null).create();
                }
                dialog.show();
            }
        } else {
            isMy = super.dispatchKeyEvent(event);
        }
        return isMy;
    }

    /**
     * Has the side effect of saving the current page into the entity through the same switch as
     * save. It then returns true if any M2 image or voice, or any M3 image, description or label,
     * is present. For example, a recorded voice alone is enough to offer saving.
     */
    public boolean isNeedSave() {
        switch (pageAt(currentItem)) {
            case 0:
                if (fragment0.saveData()) {
                }
                break;
            case 1:
                fragment1.saveData();
                break;
            case 2:
                fragment2.saveData();
                break;
            case 3:
                break;
            case 4:
                fragment5.saveData();
                break;
            case 5:
                fragment7.saveData();
                break;
            case 6:
                fragment7_zhekou.saveData();
                break;
            case 7://健康扶贫
                fragmentPoverty.saveData();
                break;
            case 8:
                fragmentBossCard.saveData();
                break;
            case 9:
                fragment8.saveData();
                break;
        }

        boolean isNeed = (Utils.isnotNull(myBoradEntuty.getM2().getImg()) ||// 图片
                Utils.isnotNull(myBoradEntuty.getM2().getMic()) ||  //语音
                Utils.isnotNull(myBoradEntuty.getM3().getImg()) ||  //外观图片
                Utils.isnotNull(myBoradEntuty.getM3().getDesc()) ||  //外观描述
                Utils.isnotNull(myBoradEntuty.getM3().getLabel()));//标签
        return isNeed;
    }

    /**
     * The window and its list are built once and reused; each call replaces only the adapter. A
     * tapped row jumps to that pager position directly, not through pageAt.
     */
    private void showPopupWindow(ArrayList<String> datas) {
        if (popView == null || popupWindow == null) {
            popView = getLayoutInflater().inflate(R.layout.popupwindow_region, null);
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            listview = (ListView) popView.findViewById(R.id.listview);
            RelativeLayout layout = (RelativeLayout) popView.findViewById(R.id.layout);
            layout.setBackgroundResource(R.drawable.content_newbg_right);
        }
        adapter_region = ResourceAdapter.getBoradTitleTrunAdapter(this, datas);
        listview.setAdapter(adapter_region);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                viewPage.setCurrentItem(position);
            }
        });
        popupWindow.showAsDropDown(text_trunto);
    }

    /**
     * A touch that reaches the activity hides the keyboard if a view has focus and returns the
     * hide result. With no focused view, or if an exception is thrown, it returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHide = true;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //没有获得焦点的控件时不处理
            if (getCurrentFocus() == null) {
                return isHide;
            }
            isHide = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        return isHide;
    }

    /**
     * With no focused view, getCurrentFocus returns null; the resulting exception is caught and
     * nothing happens.
     */
    public void checkClean() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public boolean isSuitbel() {
        return isSuitbel;
    }

    public void setSuitbel(boolean suitbel) {
        isSuitbel = suitbel;
    }

    public boolean isLabel() {
        return isLabel;
    }

    public void setLabel(boolean label) {
        isLabel = label;
    }

    public boolean isRange() {
        return isRange;
    }

    public void setRange(boolean range) {
        isRange = range;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 10021 is the request code used in onCreate; a denial only shows a toast, and the
        // recognizer is left uninitialised.
        if (requestCode == 10021) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initVoice();
            } else {
                Toast.makeText(this, "语音权限未授权", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void gotoNext() {
        // Past the last page, ViewPager clamps the position to the last page.
        viewPage.setCurrentItem(currentItem + 1);
    }

    public void turnBack() {
        viewPage.setCurrentItem(currentItem - 1);
    }

    /**
     * Because runOnUiThread is used, the upload side may call this from any thread. State 0 means
     * progress, and 95 is shown as 100 with a wait text. Any other state is final: on success, the
     * HUD's dismissal opens BoradResultActivity with the server message and finishes. On failure,
     * the server message is shown, or a network message if it is empty.
     */
    @Override
    public void onmsgresult(final int state, final boolean isSuccess, final int progress, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_tips.setText("请稍候");
                if (state == 0) {
                    lineProgress.setProgress(progress);
                    if (progress == 95) {
                        lineProgress.setProgress(100);
                        tv_tips.setText("H5页面生成中请耐心等待");
                    }
                } else {
                    lineProgress.setProgress(progress);
                    if (isSuccess) {
                        IApplication.isRefresh = true;
                        SVProgressHUD.showSuccessWithStatus(MakeBoradActivity.this, "提交成功", new SVProgressHUD.OnSVHUDdismissListener() {
                            @Override
                            public void onHudDismiss() {
                                Intent intent = new Intent(MakeBoradActivity.this, BoradResultActivity.class);
                                intent.putExtra("msg", msg);
                                goToOtherClass(intent);
                                finish();
                            }
                        });

                    } else {
                        if (Utils.isnotNull(msg)) {
                            SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, msg);
                        } else {
                            SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, "网络不给力，请检查网络设置！");
                        }
                    }
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        try {
                            Field field = alertDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(alertDialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    uploadModelInfo.closeThread();
                }
            }
        });
    }

    /**
     * Kept as one list object: setMydeslist and getData refill it, getMydeslist returns it live,
     * and saveData persists it with the draft.
     */
    private ArrayList<DataEntity> mydeslist = new ArrayList<>();

    public ArrayList<DataEntity> getMydeslist() {
        return mydeslist;
    }

    /**
     * Copies into the existing list instead of replacing it, so earlier references stay valid.
     */
    public void setMydeslist(ArrayList<DataEntity> mydeslist) {
        this.mydeslist.clear();
        this.mydeslist.addAll(mydeslist);
    }

    /**
     * draft "1" saves to the draft box and anything else to the pending-submit list. The save runs
     * on a new thread, and only one of the error or success runnables is posted, controlled by
     * isFail. Success sets IApplication.isRefresh and finishes when the HUD closes; an error
     * leaves the form open.
     */
    public void saveBoradInDataBase(final String draft) {
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            if (draft.equals("1")) {
                showMySaveDialog("正在保存信息到草稿箱");
            } else {
                showMySaveDialog("正在保存信息到待提交任务列表");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SaveBoradUtils saveBoradUtils = new SaveBoradUtils();
                    boolean isFail = false;
                    try {
                        saveBoradUtils.saveBorad(myBoradEntuty, draft, MakeBoradActivity.this);
                    } catch (Exception e) {
                        isFail = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissMySaveDialog();
                                //数据保存出错
                                SVProgressHUD.showErrorWithStatus(MakeBoradActivity.this, "保存出错");
                            }
                        });

                    }
                    if (!isFail) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissMySaveDialog();
                                //数据保存完成
                                IApplication.isRefresh = true;
                                SVProgressHUD.showSuccessWithStatus(MakeBoradActivity.this, "保存成功", new SVProgressHUD.OnSVHUDdismissListener() {
                                    @Override
                                    public void onHudDismiss() {
                                        finish();
                                    }
                                });

                            }
                        });

                    }
                }
            }).start();
        } catch (
                Exception e)

        {
            e.printStackTrace();
        }

    }

    public String getMyType() {
        return myType;
    }

    public void setMyType(String myType) {
        this.myType = myType;
    }

    /**
     * Shows the save-confirmation dialog, whose confirm button saves as "0".
     */
    public void showDialogSave() {
        dialog = ShowDialog.getV7DialogSave(MakeBoradActivity.this, "", sureSave, notsure, null).create();
        dialog.show();
    }

    /**
     * Flag held for callers through its accessors; this class does not read it otherwise.
     */
    private boolean isRandomHong = false;

    public boolean isRandomHong() {
        return isRandomHong;
    }

    public void setRandomHong(boolean randomHong) {
        isRandomHong = randomHong;
    }

    private boolean isRandomKa = false;

    public boolean isRandomKa() {
        return isRandomKa;
    }

    public void setRandomKa(boolean randomKa) {
        isRandomKa = randomKa;
    }

    public int getErrorIndex() {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex) {
        this.errorIndex = errorIndex;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Codes set by check0NULL (0 to 4 and 8 to 13) and checkPovertyNull (0 and 1) when they fail;
     * gotoNextPage reads it for the poverty page. It keeps the last failure's code and is not
     * reset when a check passes.
     */
    private int errorIndex = 0;
}
