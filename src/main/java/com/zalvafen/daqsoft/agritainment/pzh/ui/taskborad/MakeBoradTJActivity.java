/*
 * Runs a five-page ViewPager form that builds one board entity (myBoradEntuty) and then either
 * saves it locally or uploads it. Before any check runs, the current page's fragment saveData is
 * called; the check methods then read the shared entity and set errmsg and errorIndex for the
 * first missing or malformed field. Pager positions pass through pageAt, so the page switches
 * still line up after deleteone removes a page. The entity, page index and mydeslist are written
 * to SpFile on pause and stop, and read back on resume. Upload progress arrives through
 * onmsgresult or an ACTIONSEND broadcast, and both update the progress dialog built by
 * getV7DialogProgress.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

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
import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradPovertyEntity;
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

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布新商家
 */

@ContentView(R.layout.activity_makeborad)
public class MakeBoradTJActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, VoiceRecognizerListener, UploadModelInfo.OnMsgResult {

    //新建
    public final static int NEW_CUSTOM = 1;
    //编辑
    public final static int EDIT_CUSTOM = 0;
    /**
     * Intent extra key that onCreate reads into current_edit_state; when the extra is absent the
     * state stays EDIT_CUSTOM.
     */
    public final static String EDITSTATE = "state_name";
    /**
     * Action that myBoradSend is registered for in onCreate; upload progress broadcasts reach this
     * screen only when they carry exactly this string.
     */
    public final static String ACTIONSEND = "com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad";
    /**
     * Toggled only through setMyViewVisible and setMyViewGone.
     */
    @ViewInject(R.id.myview)
    private View myView;//自定义的父view
    private TaskFragmentTJ0 fragment0;//商家基本信息
    private TaskFragmentTJ8 fragment8;
    private TaskFragmentTJ1 fragment1;//商家视频
    private TaskFragmentTJ2 fragment2;//外观
    private TaskFragmentTJ4 fragment4;//大厅
    /**
     * Page index is the position in this list: 0 fragment0, 1 fragment1, 2 fragment2, 3 fragment4,
     * 4 fragment8. Every switch on currentItem assumes this order, through pageAt once deleteone
     * has removed fragment2.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();//Fragmentd的集合
    @ViewInject(R.id.viewpager)
    private MyViewPager viewPage;
    private ViewPagerAdapter adapter;//viewpager的适配器

    /**
     * The one entity that every page, check and save reads. It is replaced as a whole by the
     * "borad" extra in onCreate, by getData on each resume and by setMyBoradEntuty, so a reference
     * taken earlier from getMyBoradEntuty can stop being the live object.
     */
    private BoradEntity myBoradEntuty = new BoradEntity();
    /**
     * Set by startVoice; onGetResult passes recognised text on only while this is true.
     */
    private boolean needVoice = false;
    //判断是新建还是编辑
    public int current_edit_state = EDIT_CUSTOM;
    /**
     * When the matching setter turns one of these three flags on, check0NULL also requires the
     * matching M1 field (label, suitable or range).
     */
    private boolean isLabel = false;
    private boolean isSuitbel = false;
    private boolean isRange = false;
    /**
     * Raw pager position kept by onPageSelected; the switches run it through pageAt first, because
     * after deleteone it no longer equals the initView index.
     */
    private int currentItem = 0;
    /**
     * Holds the leave or save prompt that was built last. sure, notsure and sureSave dismiss it,
     * and dispatchKeyEvent checks whether it is showing.
     */
    private AlertDialog dialog;
    String name = "";
    private static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Written to SpFile as JSON under "mydeslist" and rebuilt by getData. setMydeslist copies into
     * this same list instead of replacing it.
     */
    private ArrayList<DataEntity> mydeslist = new ArrayList<>();
    private UploadModelInfo uploadModelInfo;
    /**
     * Built during field initialisation on the thread that creates the activity, so the Runnables
     * that saveBoradInDataBase's worker thread posts through it run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Type key used in every title; onCreate resolves it and falls back to "farmstay" when nothing
     * is found.
     */
    private String myType = "";
    private boolean isRandomHong = false;
    private boolean isRandomKa = false;
    /**
     * Code for the last failed check. The codes overlap between checks (check0NULL uses 0 to 13,
     * checkPovertyNull uses 0 to 5), so a value only means something together with the check that
     * set it.
     */
    private int errorIndex = 0;
    /**
     * Upload progress dialog from startUploadService; null until the first upload starts.
     */
    private AlertDialog alertDialog;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

        }
    };
    /**
     * Passed to the leave prompt only when isNeedSave is true. It first flushes the current page
     * into the entity, then stores the entity as a draft or as a pending task.
     */
    private View.OnClickListener save = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // pageAt turns the pager position into the initView index, so case 3 means fragment4
            // even after fragment2 is removed.
            switch (pageAt(currentItem)) {
                case 0:
                    if (fragment0.saveData()) {
                    } else {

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
                    fragment8.saveData();

                    break;
            }
            // The checks short-circuit from left to right, so errmsg holds only the first
            // failure's message. Any failure stores the board with draft "1"; only when all nine
            // pass is it stored with "0".
            if (!check0NULL() || !check2NULL() || !check5NULL() || !check7NULL() || !check6NULL() || !check6zhekouNULL() || !checkPovertyNull() || !checkSignNull() || !checkBossCardNull()) {
                saveBoradInDataBase("1");
            } else {
                saveBoradInDataBase("0");
            }

        }
    };
    /**
     * Confirms leaving without saving. It deletes the local copy of the M2 image, stops the shared
     * player and finishes.
     */
    private View.OnClickListener sure = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Utils.isnotNull(myBoradEntuty.getM2().getImg()) && myBoradEntuty.getM2().getImg().startsWith("file://")) {
                String path = myBoradEntuty.getM2().getImg();
                if (path.startsWith("file://")) {
                    path = path.substring(7, path.length());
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
    private View.OnClickListener notsure = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();

        }
    };
    private OnStartVoice startVoice;
    public PopupWindow popupWindow;
    private ListView listview;
    private View popView;
    private CommonAdapter adapter_region;

    private View.OnClickListener voiceCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    private View.OnClickListener voiceOk = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    /**
     * Takes an UploadFileEntity from the "entity" extra. isResult 0 is an in-progress report; any
     * other value is the final result.
     */
    private BroadcastReceiver myBoradSend = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UploadFileEntity entity = (UploadFileEntity) intent.getSerializableExtra("entity");
            // tv_tips and lineProgress exist only after getV7DialogProgress has run, which
            // startUploadService does before the upload begins.
            tv_tips.setText("请稍候");
            if (entity.getIsResult() == 0) {
                lineProgress.setProgress(entity.getProgress());
                // Only a progress of exactly 90 forces the bar to 100 and switches to the
                // page-generation text; 85 shows as 85 and 90 shows as 100.
                if (entity.getProgress() == 90) {
                    lineProgress.setProgress(100);
                    tv_tips.setText("H5页面生成中请耐心等待");
                }
            } else {
                lineProgress.setProgress(entity.getProgress());
                // On success this sets IApplication.isRefresh, opens BoradResultActivity and
                // finishes; on failure the screen stays open with an error.
                if (entity.isSuccess()) {
                    IApplication.isRefresh = true;
                    goToOtherClass(BoradResultActivity.class);
                    finish();
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "网络不给力，请检查网络设置！");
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

                // closeThread is called on every final report, whether the upload succeeded or
                // failed.
                uploadModelInfo.closeThread();
            }
        }
    };
    private String errmsg = "";
    /**
     * Attached to the progress dialog's cancel text in getV7DialogProgress. That dialog is not
     * cancelable, so this button is the user's only way to close it.
     */
    private View.OnClickListener cancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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

    /**
     * Both are reassigned each time getV7DialogProgress builds a dialog, and both stay null until
     * the first upload.
     */
    LineProgress lineProgress;
    TextView tv_tips;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftHideKeyBoardUtil.assistActivity(this);
        // The type can come directly from the intent; when it is missing it is derived from the
        // entity's M1 type below.
        myType = getIntent().getStringExtra("myType");
        current_edit_state = getIntent().getIntExtra(EDITSTATE, EDIT_CUSTOM);
        // The "borad" extra replaces the default entity first, and "borad1" then overrides M1 on
        // whichever entity is in place. The opposite order would throw away the borad1 data.
        if (Utils.isnotNull(getIntent().getSerializableExtra("borad"))) {
            myBoradEntuty = (BoradEntity) getIntent().getSerializableExtra("borad");
        }
        if (Utils.isnotNull(getIntent().getSerializableExtra("borad1"))) {
            myBoradEntuty.setM1((Borad1Entity) getIntent().getSerializableExtra("borad1"));
        }
        // Without a type extra, M1's type is looked up through CustomTypeDB.searchEntity_Copy, and
        // the result's type is used. When that yields nothing, "farmstay" is used.
        if (!Utils.isnotNull(myType)) {
            myType = myBoradEntuty.getM1().getType();
            CustomTypeDB db = new CustomTypeDB(this);
            CustomTypeEntity myCustomtypeEntity = db.searchEntity_Copy(myType + "");
            myType = myCustomtypeEntity.getType();
            if (!Utils.isnotNull(myType)) {
                myType = "farmstay";
            }
        }
        // Sets the title for the first page; later titles come from onPageSelected using the same
        // TITLEARRAY indexes.
        setxTitle(Utils.getTitleSizeDifferent(Utils.getTypeText(myType) + "-" + Constant.TITLEARRAY[0]));
        // id becomes "" when the extra is missing. mid, isnew and name are copied as they are, and
        // getStringExtra gives null for an absent key.
        myBoradEntuty.setId(Utils.isnotNull(getIntent().getStringExtra("id")) ? getIntent().getStringExtra("id") : "");
        myBoradEntuty.setMid(getIntent().getStringExtra("mid"));
        myBoradEntuty.setIsnew(getIntent().getStringExtra("isnew"));
        // The "name" extra overwrites any name that came in through the borad extras, even when
        // the extra is null.
        myBoradEntuty.getM1().setName(getIntent().getStringExtra("name"));
        name = getIntent().getStringExtra("name");
        initView();
        setData();
        // Registered here and unregistered in onDestroy, so progress broadcasts reach this screen
        // only while it exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTIONSEND);
        registerReceiver(myBoradSend, filter);
        // The toolbar back arrow shows the same leave prompt as the hardware back key in
        // dispatchKeyEvent.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNeedSave()) {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradTJActivity.this, "", sure, notsure, save).create();
                } else {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradTJActivity.this, "", sure, notsure, null).create();
                }
                dialog.show();
            }
        });
        image_other.setVisibility(View.GONE);
        text_trunto.setVisibility(View.GONE);
        text_trunto.setText("下一步");

        text_trunto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The voice recognizer is initialised only once RECORD_AUDIO is granted. Request code
        // 10021 must match the one onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 10021);
        } else {
            initVoice();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Binds the shared recognizer to this activity as its listener; reached from onCreate or after
     * the permission is granted.
     */
    public void initVoice() {
        VoiceRecognizer.shareInstance().init(this);
        VoiceRecognizer.shareInstance().setListener(this);
    }

    /**
     * The order of the adds below fixes the page indexes that pageAt, every switch on currentItem
     * and the TITLEARRAY lookups depend on.
     */
    public void initView() {
        fragment0 = new TaskFragmentTJ0();
        fragment1 = new TaskFragmentTJ1();
        fragment2 = new TaskFragmentTJ2();
        fragment4 = new TaskFragmentTJ4();
        fragment8 = new TaskFragmentTJ8();
        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment4);
        fragments.add(fragment8);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPage.setAdapter(adapter);
        // Needed so currentItem and the title follow each page change.
        viewPage.setOnPageChangeListener(this);
        viewPage.setCurrentItem(0);
    }

    /**
     * 设置数据
     */
    public void setData() {

        // The tutorial button opens Activity_GongLue; onPageSelected shows it again on every page
        // change.
        text_other.setVisibility(View.VISIBLE);
        text_other.setText("教程");
        text_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToOtherClass(Activity_GongLue.class);
            }
        });
        text_turn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first page this asks for -1, which ViewPager clamps to 0, so the first
                // page stays.
                viewPage.setCurrentItem(currentItem - 1);
            }
        });


    }

    /**
     * Called to leave the current page. It saves and checks that page, then moves forward; on the
     * last page it submits instead of moving.
     */
    public void gotoNextPage() {
        switch (pageAt(currentItem)) {
            case 0:
                // A false return from fragment0.saveData is treated as incomplete loading, and
                // check0NULL is skipped.
                if (fragment0.saveData()) {
                    if (check0NULL()) {
                        gotoNext();
                    } else {
                        // For the first page the error goes to the fragment through valid instead
                        // of a HUD.
                        fragment0.valid(errmsg);
                    }
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "数据未加载完全");
                }
                break;
            case 1:
                // The video page is saved but not checked, so it never blocks moving on.
                fragment1.saveData();
                gotoNext();
                break;
            case 2:

                fragment2.saveData();

                if (check2NULL()) {
                    gotoNext();
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, errmsg);
                }

                break;
            // The fragment4 page is neither saved nor checked before moving on.
            case 3:
                gotoNext();
                break;
            case 4:
                // The last page only needs the M9 logo (check7NULL) before the upload starts.
                fragment8.saveData();
                if (check7NULL()) {
                    sendBorad();
                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, errmsg);
                }
                break;
        }

    }

    /**
     * Past the last page ViewPager clamps the index, so the pager stays where it is.
     */
    public void gotoNext() {
        viewPage.setCurrentItem(currentItem + 1);
    }

    public void turnBack() {
        viewPage.setCurrentItem(currentItem - 1);
    }

    public void turnBackProtivePage() {
        viewPage.setCurrentItem(currentItem - 1);
    }

    /**
     * The player is stopped only when it exists, then the upload starts.
     */
    public void sendBorad() {
        if (Utils.isnotNull(ResourceAdapter.player)) {
            ResourceAdapter.player.pause();
            ResourceAdapter.player.stop();
        }
        startUploadService();

    }

    /**
     * 启动上传
     */
    public void startUploadService() {
        // The dialog is built first because upload callbacks update tv_tips and lineProgress,
        // which getV7DialogProgress creates. boradLists is cleared so it holds only this entity.
        alertDialog = getV7DialogProgress(this, "").create();
        alertDialog.show();
        IApplication.boradLists.clear();
        IApplication.boradLists.add(myBoradEntuty);
        // Passing this as the OnMsgResult listener sends upload progress to onmsgresult.
        uploadModelInfo = new UploadModelInfo(getApplicationContext(), this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        // Indexing TITLEARRAY through pageAt keeps titles right after deleteone, e.g. position 2
        // on the shortened list still shows the fragment4 title.
        setxTitle(Utils.getTitleSizeDifferent(Utils.getTypeText(myType) + "-" + Constant.TITLEARRAY[pageAt(position)]));
        // The shared player is stopped on every page except the last pager position; with five
        // pages, positions 0 to 3 stop it and 4 leaves it playing.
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
     * 删除fragment
     */
    public void deleteone() {
        // The pages after fragment2 move down one index; pageAt maps them back to their place in
        // initView for the switches on currentItem.
        fragments.remove(fragment2);
        // A second deleteone finds nothing to remove, but still notifies the adapter.
        adapter.notifyDataSetChanged();
    }

    /**
     * The page at this pager position in initView's order, which the switches on currentItem use.
     */
    private int pageAt(int position) {
        // Before deletion this returns the position unchanged. After deleteone the list is
        // [fragment0, fragment1, fragment4, fragment8], so position 2 maps to 3 and position 3
        // maps to 4, while 0 and 1 stay the same.
        return position < 2 || fragments.contains(fragment2) ? position : position + 1;
    }


    /**
     * Returns the live entity, so changes made through it go into what is checked, saved and
     * uploaded.
     */
    public BoradEntity getMyBoradEntuty() {
        return myBoradEntuty;
    }

    public void setMyBoradEntuty(BoradEntity myBoradEntuty) {
        this.myBoradEntuty = myBoradEntuty;
    }

    /**
     * Remembers which caller receives the text and starts the shared recognizer; results come back
     * through onGetResult.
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
        // Joins the words of one result into a single string.
        StringBuilder results = new StringBuilder();

        if (result != null && result.words != null) {
            int wordSize = result.words.size();
            for (int i = 0; i < wordSize; i++) {
                VoiceRecognizerResult.Word word = (VoiceRecognizerResult.Word) result.words.get(i);
                if (word != null && word.text != null) {
                    // Spaces are removed from each word, e.g. words "ab c" and "d" give "abcd".
                    results.append(word.text.replace(" ", ""));
                }
            }
        }
        // An empty result is dropped, as is any result that arrives before startVoice has set a
        // receiver.
        if (Utils.isnotNull(results.toString()) && needVoice && startVoice != null) {
            startVoice.onGetResult(results.toString());
        }
    }

    @Override
    public void onGetError(int error) {
        // Recognition errors are only logged, and with an empty message.
        LogUtil.e("");

    }

    @Override
    public void onVolumeChanged(int volume) {

    }

    @Override
    public void onGetVoiceRecordState(VoiceRecordState voiceRecordState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(myBoradSend);
        // Releases the shared recognizer that initVoice set up.
        VoiceRecognizer.shareInstance().destroy();
    }

    public void showVoiceDialog() {
    }

    public int getState() {
        return current_edit_state;
    }

    /**
     * Each resume reloads the entity from SpFile.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Because getData runs on every resume, a board saved earlier to SpFile replaces the
        // entity built from the intent in onCreate.
        getData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Writes the form to SpFile whenever the screen goes to the background.
        saveData();
    }

    /**
     * Runs in both onPause and onStop. It writes the entity JSON, the page index and mydeslist,
     * which getData reads back on the next onResume. A form that is finishing (left, saved or
     * submitted) writes "-1" instead of the entity, so that the next start opens a new board.
     */
    public void saveData() {
        Gson gson = new Gson();
        SpFile.putString("myborad", isFinishing() ? "-1" : gson.toJson(myBoradEntuty));
        // This stores the raw pager position, so after deleteone it refers to the shorter list.
        SpFile.putInt("currentPage", viewPage.getCurrentItem());
        SpFile.putString("mydeslist", new Gson().toJson(mydeslist));
    }


    public void getData() {
        Gson gson = new Gson();
        // Restores only when "myborad" holds JSON, not when it is empty or the "-1" marker written
        // by a finishing form.
        if (Utils.isnotNull(SpFile.getString("myborad")) && !SpFile.getString("myborad").equals("-1")) {
            myBoradEntuty = gson.fromJson(SpFile.getString("myborad"), BoradEntity.class);
            viewPage.setCurrentItem(SpFile.getInt("currentPage"));
            // mydeslist is parsed with fastjson, then each element is mapped by Gson into a
            // DataEntity. Clearing first keeps repeated resumes from piling up duplicates.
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
        // Saves again on stop, so the stored copy matches the latest state even if the entity
        // changed after onPause.
        saveData();
    }

    /**
     * 检查保存前信息
     */
    public boolean checkNULL() {
        // Checks the M6 image and description, then M8's boss and the three specials, then the M9
        // logo, and stops at the first empty one. errorIndex is not touched here.
        if (!Utils.isnotNull(myBoradEntuty.getM6().getImg())) {
            errmsg = "环境图片不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM6().getDesc())) {
            errmsg = "环境描述不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getBoss())) {
            errmsg = "老板说不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getSpecial1())) {
            errmsg = "卖点一不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getSpecial2())) {
            errmsg = "卖点二不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM8().getSpecial3())) {
            errmsg = "卖点三不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM9().getLogo())) {
            errmsg = "背景图片不能为空";
            return false;
        }

        return true;
    }

    public boolean check2NULL() {
        // The M3 image is required; a description or a label is enough for the text, so only both
        // being empty fails.
        if (!Utils.isnotNull(myBoradEntuty.getM3().getImg())) {
            errmsg = "外观图片不能为空";
            return false;
        }
        else if (!Utils.isnotNull(myBoradEntuty.getM3().getDesc()) && !Utils.isnotNull(myBoradEntuty.getM3().getLabel())) {
            errmsg = "外观描述不能为空";
            return false;
        }
        return true;

    }

    public boolean check3NULL() {

        // Both the M4 image and the M4 description are required.
        if (!Utils.isnotNull(myBoradEntuty.getM4().getImg())) {
            errmsg = "大厅图片不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM4().getDesc())) {
            errmsg = "大厅描述不能为空";
            return false;
        }
        return true;

    }

    public boolean check5NULL() {

        // Same rule as check2NULL, applied to M6: the image is required, and a description or a
        // label is enough.
        if (!Utils.isnotNull(myBoradEntuty.getM6().getImg())) {
            errmsg = "环境图片不能为空";
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM6().getDesc()) && !Utils.isnotNull(myBoradEntuty.getM6().getLabel())) {
            errmsg = "环境描述不能为空";
            return false;
        }

        return true;
    }

    public boolean check6NULL() {

        // Fails only when M10 money is "0", selfmoney is also "0" and the item is marked to
        // publish. A money of "5" passes whatever selfmoney holds.
        if (Utils.isnotNull(myBoradEntuty.getM10().getMoney()) && myBoradEntuty.getM10().getMoney().equals("0") && myBoradEntuty.getM10().getSelfmoney().equals("0") && myBoradEntuty.getM10().isPublish()) {
            errmsg = "请输入金额";
            return false;
        }

        return true;
    }

    public boolean check6zhekouNULL() {
        // When M14 money is empty or anything other than "0", the discount is not checked at all.
        if (Utils.isnotNull(myBoradEntuty.getM14().getMoney())) {


            if (myBoradEntuty.getM14().getMoney().equals("0") && myBoradEntuty.getM14().getSelfmoney().equals("0")) {
                errmsg = "请输入折扣";
                return false;
            } else if (myBoradEntuty.getM14().getMoney().equals("0") && Float.valueOf(myBoradEntuty.getM14().getSelfmoney()) > 10) {
                errmsg = "折扣不能大于10";
                return false;
            }
        }

        return true;
    }

    public boolean check7NULL() {

        // The last page's only requirement is the M9 logo.
        if (!Utils.isnotNull(myBoradEntuty.getM9().getLogo())) {
            errmsg = "背景图片不能为空";
            return false;
        }

        return true;
    }

    public boolean check0NULL() {
        // Checks the M1 fields in a fixed order and stops at the first failure; errorIndex 0 to 13
        // tells which one failed.
        if (!Utils.isnotNull(myBoradEntuty.getM1().getName())) {
            errmsg = "商家名字不能为空";
            errorIndex = 0;
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getType())) {
            errmsg = "商家类型不能为空";
            errorIndex = 1;
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getCode())) {
            errmsg = "区域不能为空";
            errorIndex = 2;
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getLat())) {
            errmsg = "GPS不能为空";
            errorIndex = 3;
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getAddress())) {
            errmsg = "地址不能为空";
            errorIndex = 4;
            return false;
        } else if (isSuitbel && !Utils.isnotNull(myBoradEntuty.getM1().getSuitable())) {
            errmsg = "类型标签必填";
            errorIndex = 5;
            return false;
        } else if (isLabel && !Utils.isnotNull(myBoradEntuty.getM1().getLabel())) {
            errmsg = "类型标签必填";
            errorIndex = 6;
            return false;
        } else if (isRange && !Utils.isnotNull(myBoradEntuty.getM1().getRange())) {
            errmsg = "类型标签必填";
            errorIndex = 7;
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getPercost())) {
            errmsg = "人均消费不能为空";
            errorIndex = 8;
            return false;
        } else if (!Utils.isnotNull(myBoradEntuty.getM1().getTel())) {
            errmsg = "联系电话不能为空";
            errorIndex = 9;
            return false;
        } else {
            String tel = myBoradEntuty.getM1().getTel();
            // Utils.getTelNum returns "-1" when an area code is needed; that case fails before the
            // format check.
            tel = Utils.getTelNum(tel);
            if (tel.equals("-1")) {
                errmsg = "请输入区号";
                errorIndex = 10;
                return false;
            }
            // The normalised number is written back into M1 before the format check, so it is kept
            // even when the next check fails.
            myBoradEntuty.getM1().setTel(tel);
            if (!Utils.isPhoneOrTel(tel)) {
                errmsg = "联系电话格式不正确";
                errorIndex = 11;
                return false;
            } else if (!Utils.isnotNull(myBoradEntuty.getM1().getPhone())) {
                errmsg = "绑定手机号不能为空";
                errorIndex = 12;
                return false;
            } else if (!Utils.isPhoneNum(myBoradEntuty.getM1().getPhone())) {
                errmsg = "绑定手机号格式不正确";
                errorIndex = 13;
                return false;
            }
        }


        return true;
    }

    public boolean checkPovertyNull() {
        // Each listed person must have both ID images; the message counts from 1, so the first
        // entry with a missing image reports "第1个".
        ArrayList<PovertyEntity> povertyEntities = myBoradEntuty.getM11().getListPoverty();
        BoradPovertyEntity boradPovertyEntity = myBoradEntuty.getM11();
        // An empty list skips the loop, and only the totals below are checked.
        for (int i = 0; i < povertyEntities.size(); i++) {
            if (!Utils.isnotNull(povertyEntities.get(i).getImg1())) {
                errmsg = "第" + (i + 1) + "个人员身份证照片不能为空";
                errorIndex = 0;
                return false;
            }
            if (!Utils.isnotNull(povertyEntities.get(i).getImg2())) {
                errmsg = "第" + (i + 1) + "个人员身份证照片不能为空";
                errorIndex = 1;
                return false;
            }


        }
        // Zero counts as not entered for the staff count and for both salary bounds.
        if (boradPovertyEntity.getTotalNum() == 0) {
            errmsg = "请填入员工人数";
            errorIndex = 2;
            return false;
        } else if (boradPovertyEntity.getLowSalary() == 0) {
            errmsg = "请输入最低收入";
            errorIndex = 3;
            return false;
        } else if (boradPovertyEntity.getHighSalary() == 0) {
            errmsg = "请输入最高收入";
            errorIndex = 4;
            return false;
        } else if (boradPovertyEntity.getHighSalary() < boradPovertyEntity.getLowSalary()) {
            errmsg = "最低收入不能高于最高收入";
            errorIndex = 5;
            return false;
        }


        return true;
    }

    public boolean checkBossCardNull() {
        // Both M12 ID images are required and share one message; errorIndex is not set.
        if (!Utils.isnotNull(myBoradEntuty.getM12().getImg1())) {
            errmsg = "请传入身份照信息";
            return false;
        }
        if (!Utils.isnotNull(myBoradEntuty.getM12().getImg2())) {
            errmsg = "请传入身份照信息";
            return false;
        }
        return true;
    }

    public boolean checkSignNull() {
        // Only the M13 image field is checked.
        if (!Utils.isnotNull(myBoradEntuty.getM13().getImgs())) {
            errmsg = "请传入签约照信息";
            return false;
        }
        return true;
    }


    /**
     * 查询当前客户名是否唯一
     */

    public void checkName() {
        // Asks the server whether the M1 name is already in use, and moves to the next page only
        // when it isn't.
        showDialog();
        HttpResponse.checkCustomIsonly("1", myBoradEntuty.getM1().getName(), new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached response is not used in place of the network
                // result.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                // An empty data.root array means no board with this name exists yet.
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("root");
                if (jsonArray.size() == 0) {
                    gotoNext();
                } else {

                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "商家已经存在");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // An error whose text contains "404" is reported as a server failure; anything
                // else as a network failure.
                if (throwable.toString().contains("404")) {
                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "服务器连接失败");

                } else {
                    SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "网络连接失败");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // The loading dialog closes on success and on error alike.
                dismissDialog();
            }
        });
    }

    /**
     * Receives the joined recognition text from onGetResult for the caller that called startVoice.
     */
    public interface OnStartVoice {
        public void onGetResult(String string);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public AlertDialog.Builder getV7DialogProgress(Context context, String content) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Back and outside taps can't dismiss this dialog; only the cancel text or a final upload
        // report closes it.
        dialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_loading_pregress, null);
        TextView textview_cancel = (TextView) layout.findViewById(R.id.textview_cancel);
        textview_cancel.setOnClickListener(cancel);
        // As a side effect this replaces the tv_tips and lineProgress fields that the progress
        // callbacks write to.
        tv_tips = (TextView) layout.findViewById(R.id.tv_tips);

        lineProgress = (LineProgress) layout.findViewById(R.id.line);
        //设置圆角
        lineProgress.setRoundEdge(true);
        //设置阴影
        lineProgress.setShadow(true);

        dialog.setView(layout);
        return dialog;
    }

    /**
     * Takes over the back key so that leaving always goes through the save or leave prompt.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //当返回键被点击时执行
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Pressing back while the prompt is showing only closes it; otherwise a new prompt is
            // built, with the save button only when isNeedSave is true.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    if (isNeedSave()) {
                        dialog = ShowDialog.getV7DialogTips(MakeBoradTJActivity.this, "", sure, notsure, save).create();
                    } else {
                        dialog = ShowDialog.getV7DialogTips(MakeBoradTJActivity.this, "", sure, notsure, null).create();
                    }
                    dialog.show();
                }
            } else {
                if (isNeedSave()) {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradTJActivity.this, "", sure, notsure, save).create();
                } else {
                    dialog = ShowDialog.getV7DialogTips(MakeBoradTJActivity.this, "", sure, notsure, null).create();
                }
                dialog.show();
            }


            // Back key-down events are consumed here and never reach the default handling that
            // would finish the activity.
            return true;
        } else {

            // Every other key event goes to the normal dispatch.
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * First flushes the current page into the entity, so the check below sees unsaved input as
     * well. This has the side effect of writing page data even when the user then leaves.
     */
    public boolean isNeedSave() {
        switch (pageAt(currentItem)) {
            case 0:
                if (fragment0.saveData()) {

                } else {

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
                fragment8.saveData();

                break;
        }
        // Anything entered in the M2 image or mic, or in the M3 image, description or label, makes
        // the prompt offer to save.
        if (Utils.isnotNull(myBoradEntuty.getM2().getImg()) || Utils.isnotNull(myBoradEntuty.getM2().getMic()) || Utils.isnotNull(myBoradEntuty.getM3().getImg()) || Utils.isnotNull(myBoradEntuty.getM3().getDesc()) || Utils.isnotNull(myBoradEntuty.getM3().getLabel())) {
            return true;
        }
        return false;

    }

    private void showPopupWindow(ArrayList<String> datas) {
        if (popView == null || popupWindow == null) {
            popView = getLayoutInflater().inflate(R.layout.popupwindow_region, null);
            popupWindow = new PopupWindow(popView, WC, WC);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            //设置背景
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

        //显示在按钮下方
        popupWindow.showAsDropDown(text_trunto);
    }

    /**
     * A touch that reaches the activity hides the soft keyboard. The result is the return value of
     * hideSoftInputFromWindow, and true when nothing can be hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            //点击编辑框以外的区域时，让软键盘消失
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isHide;
            try {
                // getCurrentFocus is null when nothing has focus; the resulting
                // NullPointerException is caught and reported as handled.
                isHide = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (NullPointerException e) {
                return true;
            }
            return isHide;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Hides the keyboard the same way as onTouchEvent, and ignores any failure, including a
     * missing focus.
     */
    public void checkClean() {

        //点击编辑框以外的区域时，让软键盘消失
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
        // When true, check0NULL requires M1's suitable field.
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
        // 10021 is the code onCreate uses to request RECORD_AUDIO; denying it leaves voice input
        // uninitialised.
        if (requestCode == 10021) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initVoice();
            } else {
                Toast.makeText(this, "语音权限未授权", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onmsgresult(final int state, final boolean isSuccess, final int progress, final String msg) {
        // runOnUiThread lets the listener update the progress views from whatever thread delivers
        // the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_tips.setText("请稍候");
                if (state == 0) {
                    lineProgress.setProgress(progress);
                    // Here the jump to 100 and the page-generation text happen only at exactly 95,
                    // unlike 90 in the broadcast path.
                    if (progress == 95) {
                        lineProgress.setProgress(100);
                        tv_tips.setText("H5页面生成中请耐心等待");
                    }
                } else {
                    lineProgress.setProgress(progress);
                    if (isSuccess) {

                        IApplication.isRefresh = true;
                        // After the success HUD is dismissed, the server message is passed to
                        // BoradResultActivity as "msg" and this screen finishes.
                        SVProgressHUD.showSuccessWithStatus(MakeBoradTJActivity.this, "提交成功", new SVProgressHUD.OnSVHUDdismissListener() {
                            @Override
                            public void onHudDismiss() {
                                Intent intent = new Intent(MakeBoradTJActivity.this, BoradResultActivity.class);
                                intent.putExtra("msg", msg);
                                goToOtherClass(intent);
                                finish();
                            }
                        });

                    } else {
                        // The server's message is shown when present; otherwise a generic network
                        // error.
                        if (Utils.isnotNull(msg)) {
                            SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, msg);
                        } else {
                            SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "网络不给力，请检查网络设置！");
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

                    // closeThread is called on every final result, success or failure.
                    uploadModelInfo.closeThread();
                }
            }
        });

    }

    /**
     * Returns the live list; callers that change it change what saveData persists.
     */
    public ArrayList<DataEntity> getMydeslist() {
        return mydeslist;
    }

    public void setMydeslist(ArrayList<DataEntity> mydeslist) {
        // Copies into the existing list, so references already handed out by getMydeslist stay in
        // step.
        this.mydeslist.clear();
        this.mydeslist.addAll(mydeslist);
    }


    /**
     * Stores the board locally; draft "1" goes to the draft box, any other value to the
     * pending-submit list.
     */
    public void saveBoradInDataBase(final String draft) {
        if (dialog != null) {
            // Closes the leave prompt first, because this is reached from its save button.
            dialog.dismiss();
        }

        try {


            if (draft.equals("1")) {

                showMySaveDialog("正在保存信息到草稿箱");
            } else {
                showMySaveDialog("正在保存信息到待提交任务列表");

            }
            // SaveBoradUtils.saveBorad runs off the UI thread; all dialog and HUD changes go back
            // through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SaveBoradUtils saveBoradUtils = new SaveBoradUtils();
                    // isFail makes sure exactly one outcome is posted: the error HUD after an
                    // exception, or the success HUD otherwise.
                    boolean isFail = false;
                    try {
                        saveBoradUtils.saveBorad(myBoradEntuty, draft, MakeBoradTJActivity.this);

                    } catch (Exception e) {
                        isFail = true;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissMySaveDialog();
                                SVProgressHUD.showErrorWithStatus(MakeBoradTJActivity.this, "保存出错");

                            }
                        });
                    }
                    if (!isFail) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissMySaveDialog();
                                // The isRefresh flag is set, and the screen finishes only when the
                                // success HUD is dismissed.
                                IApplication.isRefresh = true;
                                SVProgressHUD.showSuccessWithStatus(MakeBoradTJActivity.this, "保存成功", new SVProgressHUD.OnSVHUDdismissListener() {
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


        } catch (Exception e) {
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
     * 提示是否保存
     */
    public void showDialogSave() {

        // Shows a prompt whose confirm button (sureSave) stores the board as pending.
        dialog = ShowDialog.getV7DialogSave(this, "", sureSave, notsure, null).create();
        dialog.show();
    }

    /**
     * Saves with draft "0" directly, without running any of the check methods.
     */
    private View.OnClickListener sureSave = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            saveBoradInDataBase("0");
        }
    };

    public boolean isRandomHong() {
        return isRandomHong;
    }

    public void setRandomHong(boolean randomHong) {
        isRandomHong = randomHong;
    }

    public boolean isRandomKa() {
        return isRandomKa;
    }

    public void setRandomKa(boolean randomKa) {
        isRandomKa = randomKa;
    }

    /**
     * Read together with errmsg to see which field the last failed check stopped at.
     */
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
}
