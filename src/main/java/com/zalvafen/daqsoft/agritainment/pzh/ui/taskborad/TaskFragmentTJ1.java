/*
 * Drives one step of a multi-page board editor. On this step the user picks and crops a round head
 * image, and records or plays back a voice clip of up to one minute. While the page is shown, the
 * image and clip are held in path, myMic and IsHttp. setData loads them from the activity's M2
 * entity, and saveData writes them back on pause; several handlers also write straight to that
 * entity through getEntity. A tap on the audio button either records or plays, chosen by
 * isCanPlay. Recording runs a 50 ms timer whose UI updates are posted to the handler, while
 * playback goes through Mp3PlayerOnlyPlay, whose callbacks attach a Visualizer feeding both
 * waveform views.
 */
package com.zalvafen.daqsoft.agritainment.pzh.ui.taskborad;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.zalvafen.daqsoft.agritainment.pzh.R;
import com.zalvafen.daqsoft.agritainment.pzh.base.CommonAdapter.GlideCircleTransform;
import com.zalvafen.daqsoft.agritainment.pzh.common.FileUtils;
import com.zalvafen.daqsoft.agritainment.pzh.common.Mp3PlayerOnlyPlay;
import com.zalvafen.daqsoft.agritainment.pzh.common.SpFile;
import com.zalvafen.daqsoft.agritainment.pzh.common.Utils;
import com.zalvafen.daqsoft.agritainment.pzh.db.ImageDB;
import com.zalvafen.daqsoft.agritainment.pzh.entity.Borad2Entity;
import com.zalvafen.daqsoft.agritainment.pzh.entity.ImageEntity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.CropImageActivity;
import com.zalvafen.daqsoft.agritainment.pzh.ui.PictureActivity;
import com.zalvafen.daqsoft.agritainment.pzh.view.MusicPopupwindow;
import com.zalvafen.daqsoft.agritainment.pzh.view.RoundProgressBar;
import com.zalvafen.daqsoft.agritainment.pzh.view.VisualizerView;
import com.zalvafen.daqsoft.agritainment.pzh.view.VisualizerViewTrun;
import com.zalvafen.daqsoft.agritainment.pzh.view.huddialog.SVProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.util.LogUtil;

/**
 * Acts as its own listener for view clicks, visualizer FFT output, player events and action-sheet
 * choices.
 */
public class TaskFragmentTJ1 extends BaseFragmentTJ implements View.OnClickListener, VisualizerView.OnfftResult,
        Mp3PlayerOnlyPlay.OnPlayMusic,ActionSheet.ActionSheetListener{
    private ImageView people_headimg;
    private ImageView imageview_audio;

    private TextView tv_retalk;
    private TextView tv_time;
    private boolean onlongclick = false;
    /**
     * When true a tap on the audio button plays the stored clip; when false it records a new one.
     * setData, stopVoice and the next-page branch set it, and every caller of cancelVoice clears
     * it.
     */
    private boolean isCanPlay = false;
    private MP3Recorder mRecorder;
    
    /**
     * Replaced on each startVoice, because a cancelled java.util.Timer cannot schedule tasks
     * again.
     */
    private Timer timer = new Timer();
    /**
     * Counts 50 ms timer ticks, so 1200 ticks are 60 seconds of recording.
     */
    private int time = 0;
    /**
     * Path of the latest recording; startVoice replaces it with a new timestamped file.
     */
    private String mic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/speak.mp3";
    private MusicPopupwindow mPopupwindow;


    private LinearLayout layout;
    private VisualizerView layout1;
    private VisualizerViewTrun layout2;

    private RoundProgressBar roundbar;
    Borad2Entity entity;
    Mp3PlayerOnlyPlay player;
    String path = "";
    /**
     * Current clip reference, a server key when IsHttp is true and a local path otherwise.
     */
    String myMic = "";
    boolean IsHttp = true;
    /**
     * Created with the fragment, so runnables posted from the timer thread run on the fragment's
     * thread and can touch views.
     */
    private Handler handler = new Handler();
    private TextView text_previous;
    private TextView text_next;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fargment_main1, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, since setData writes into the views it looks up.
        initView(view);
       
        setData();
    }

    private ImageView delete;
    public void initView(View view) {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_retalk = (TextView) view.findViewById(R.id.tv_retalk);
        tv_retalk.setOnClickListener(this);
        people_headimg = (ImageView) view.findViewById(R.id.people_headimg);
        people_headimg.setOnClickListener(this);
        imageview_audio = (ImageView) view.findViewById(R.id.imageview_audio);
        // Consuming the long press keeps it from also firing the click listener below.
        imageview_audio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        imageview_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a clip present the tap toggles playback; otherwise it starts or finishes a
                // recording.
                if(isCanPlay){
                    if(player!=null){
                        if(player.isPlaying()){
                            mVisualizer.setEnabled(true);
                            player.pause();
                            imageview_audio.setImageResource(R.mipmap.play_audio);
                        }else {
                            // Resuming hands the clip to the player again: remote keys get the
                            // fixed host prefix, local paths are passed as they are.
                            mVisualizer.setEnabled(true);
                            if(entity.ishttp()){
                                player.playUrl("http://media.example/"+myMic);
                            }else{
                                player.playUrl(myMic);
                            }
                            imageview_audio.setImageResource(R.mipmap.pause_audio);
                        }
                    }else{
                        // The first play builds the player through playMyMusic, which also
                        // restores a missing local file.
                        playMyMusic();
                        imageview_audio.setImageResource(R.mipmap.pause_audio);
                    }
                }else{
                    // A second tap while recording finishes the clip.
                    if (mRecorder != null && mRecorder.isRecording()) {
                        stopVoice();
                    } else if (!Utils.isHasPermission(getActivity())) {
                        SVProgressHUD.showInfoWithStatus(getActivity(),"请先到系统设置里面设置音频权限");
                    } else {
                        if(!isCanPlay){
                            onlongclick=true;
                            startVoice();
                            tv_rerecord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        // Returning false leaves the click and long-click handling in place.
        imageview_audio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        delete = (ImageView)view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the image in both the entity and path, so the saveData call on pause
                // keeps it cleared.
                Glide.with(getActivity()).load(R.mipmap.image_boss_add).placeholder(R.mipmap.default_list)
                        .error(R.mipmap.default_list).into(people_headimg);
                getEntity().setImg("");
                path = "";
                delete.setVisibility(View.GONE);
            }
        });
        mPopupwindow = new MusicPopupwindow(getActivity(),firstListener,secondListener);
        mPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getMyActivity().setMyViewGone();
            }
        });

        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout1 = (VisualizerView) view.findViewById(R.id.layout1);
        layout2 = (VisualizerViewTrun) view.findViewById(R.id.layout2);
        roundbar = (RoundProgressBar) view.findViewById(R.id.roundbar);

        tv_rerecord = (TextView)view.findViewById(R.id.tv_rerecord);
        tv_rerecord.setOnClickListener(this);
        text_previous = (TextView)view.findViewById(R.id.text_previous);
        text_next = (TextView)view.findViewById(R.id.text_next);
        text_previous.setOnClickListener(this);
        text_next.setOnClickListener(this);
    }

    private View.OnClickListener firstListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Discards the clip: stops playback, deletes a local recording through cancelVoice and returns
     * the button to record mode.
     */
    private View.OnClickListener secondListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if(player!=null){
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPopupwindow.dismiss();
            cancelVoice();
            isCanPlay = false;
        }
    };

    /**
     * Loads the image and clip from the activity's M2 entity into the views and fields.
     */
    public void setData() {
        entity = getMyActivity().getMyBoradEntuty().getM2();
        path = entity.getImg();
        if(Utils.isnotNull(entity.getImg())){
            if(entity.getImg().startsWith("file://")){
                File file = new File(entity.getImg().substring(7,entity.getImg().length()));
                if(file.exists()){
                    Glide.with(getActivity()).load(file).placeholder(R.mipmap.default_list)
                            .error(R.mipmap.default_list)
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(people_headimg);
                }else{
                    // If the local file is gone, the image is rebuilt from the Base64 data stored
                    // in ImageDB under the same path string.
                    ImageDB db = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = db.searchAImage(entity.getImg());
                    Glide.with(getActivity()).load(Base64.decode(imageEntity.getData(), Base64.DEFAULT)).placeholder(R.mipmap.default_list).
                            error(R.mipmap.default_list)
                            .transform(new GlideCircleTransform(getActivity()))
                            .into(people_headimg);
                }
                delete.setVisibility(View.VISIBLE);
            }else{
                Glide.with(getActivity()).load(Utils.getImageHttpUrl(entity.getImg())).placeholder(R.mipmap.default_list)
                        .transform(new GlideCircleTransform(getActivity()))
                        .error(R.mipmap.default_list).into(people_headimg);
                delete.setVisibility(View.VISIBLE);
            }
        }else{
            delete.setVisibility(View.GONE);
        }


        //初始化音频和语音
        myMic = entity.getMic();
        // An existing clip makes the tap play rather than record; for remote clips the time stays
        // blank until the player reports it.
        if(Utils.isnotNull(entity.getMic())){
            IsHttp = entity.ishttp();
            if(IsHttp){
                tv_time.setText("");
            }
            isCanPlay = true;
            imageview_audio.setImageResource(R.mipmap.play_audio);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_previous://上一步
                getMyActivity().turnBack();
                break;
            case R.id.text_next:// 下一步
                // Playback is paused before the page changes so audio does not continue on the
                // next step.
                try{
                    if ( player != null && player.isPlaying()) {
                     player.pause();
                     imageview_audio.setImageResource(R.mipmap.play_audio);
                    }
                }catch (Exception e){
                }
                if (mRecorder != null) {


                    // An unfinished recording is finalised here the same way stopVoice does it, so
                    // the clip is kept.
                    if (mRecorder.isRecording()) {
                         //如果没点结束，就自动点一次结束

                        imageview_audio.setImageResource(R.mipmap.play_audio);
                        tv_retalk.setText("不满意?点击");
                        getEntity().setMic(mic);
                        myMic = mic;
                        IsHttp = false;
                        isCanPlay = true;
                        getEntity().setIshttp(false);
                        roundbar.setMax(1200);
                        roundbar.setProgress(0);
                    }
                    // The recorder is stopped whether or not it was still recording.
                    mRecorder.stop();
                    if (timer != null) {
                        if(timerTask!=null){
                            timerTask.cancel();
                        }
                        timer .cancel();
                    }
                }
                getMyActivity().gotoNextPage();
                break;
            case R.id.people_headimg:
                //boss头像
                if(Utils.isnotNull(entity.getImg())){
                    // The theme is set before the sheet is built so that the sheet picks up its
                    // style.
                    getActivity().setTheme(R.style.ActionSheetStyleiOS7);
                    ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("照片库", "查看大图")
                            .setCancelableOnTouchOutside(true).setListener(this).show();
                }else{
                    selectImage();
                }
                break;
            case R.id.tv_rerecord:
                cancelVoice();
                isCanPlay = false;
                break;
            default:
                break;
        }
    }

    //选择图片
    public void selectImage() {
        SpFile.putString("myborad","-1");
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 0);
        // Single selection with the camera allowed; the result comes back under request code 1001.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.i("直接选择图片返回"+data.getStringArrayListExtra("select_result"));
                // Only the first selected path is used, which matches the limit of one selection.
                String path = data.getStringArrayListExtra("select_result").get(0);
                if (path.startsWith("file://")) {
                    path = path.substring(7, path.length());
                }
                // The path has its scheme removed first so that Uri.fromFile gets a plain file
                // path.
                Uri imageUri = Uri.fromFile(new File(path));
                beginUcrop(imageUri);
            }
        } else if (requestCode == CropImageActivity.CropImageResultCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    if (requestCode == CropImageActivity.CropImageResultCode) {
                        Uri resultUri = data.getData();
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(resultUri.toString());
                        setImage(list);//显示
                    } else {
                        SVProgressHUD.showErrorWithStatus(getActivity(), "图片处理失败，请重试");
                    }
                } catch (Exception e) {
                    // Any failure while reading the result, such as missing data, shows an error
                    // instead of updating the image.
                    SVProgressHUD.showErrorWithStatus(getActivity(), "图片处理失败，请重试");
                }
            }
        }

    }
    /**
     * With an empty list, setImage only removes the previous local image file and leaves the
     * entity unchanged.
     */
    public void overUcrop(Intent data){
        ArrayList<String> list = new ArrayList<String>();
        setImage(list);//显示
    }

    File mTempDir;
    /**
     * Crops into a new file named "Temp_<millis>.png" under a Temp folder on external storage, so
     * one crop does not overwrite another.
     */
    private void beginUcrop(Uri uri) {
        mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        String name = "Temp_"+String.valueOf(System.currentTimeMillis()) + ".png";
        File f  = new File(mTempDir,name);
        Uri des = Uri.fromFile(f);

        Intent intent = new Intent(getActivity(), CropImageActivity.class);
        intent.putExtra("cropPath",uri);
        intent.putExtra("resultPath",des);

        startActivityForResult(intent,CropImageActivity.CropImageResultCode);

    }

    /**
     * Clears any earlier temp.png in the app cache directory.
     */
    private void beginCrop(Uri source) {
        File file = new File(getActivity().getCacheDir(), "temp.png");
        if (file.exists()) {
            file.delete();
        }
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "temp.png"));

    }
    public void setImage(ArrayList<String> list) {
        try{
            // The previous local image file is deleted before it is replaced; server images are
            // left alone.
            if(path.startsWith("file://")){
                File file = new File(path.substring(7));
                if(file.exists()){
                    file.delete();
                }
            }
        }catch (Exception e){
        }
        try{
            if(list.size()==1){

                File file = new File(list.get(0).substring(7,list.get(0).length()));
                if(file.exists()){
                        Glide.with(getActivity()).load(file).placeholder(R.mipmap.default_list)
                                .transform(new GlideCircleTransform(getActivity()))
                                .error(R.mipmap.default_list).into(people_headimg);
                }

                getEntity().setImg(list.get(0));
                path = list.get(0);
                delete.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void startVoice(){
        // Each recording gets its own timestamped file, and mic follows it.
        File file = FileUtils.getCurrentMP3Path(System.currentTimeMillis() + "bosssay");
        mic = file.getPath();
        // The recorder is given both waveform views so it can draw while capturing.
        mRecorder = new MP3Recorder(file,layout1,layout2);

        // The playback visualizer is switched off so it does not capture while a recording is
        // running.
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
        try {
            // If start throws, the method returns before the UI and the timer change, so the page
            // stays idle.
            mRecorder.start();
        }catch (Exception e){
            LogUtil.e("");
            return;
        }
        imageview_audio.setImageResource(R.mipmap.pause_audio);
        roundbar.setMax(1200);
        tv_time.setText("1:00");
        tv_retalk.setText("语音录制中,点击完成录制");
        time = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                time++;
                // Recording ends on tick 1201, just past 60 seconds at 50 ms per tick.
                if (time > 1200) {
                    timer.cancel();
                    // stopVoice touches views, so it is posted rather than called from the timer
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopVoice();
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        roundbar.setProgress(time);
                        // Remaining seconds is 60 minus ticks/20, in two digits. For example,
                        // time 300 shows "0:45" and time 1100 "0:05".
                        tv_time.setText(String.format("0:%02d", 60 - time / 20));
                    }
                });
            }
        };
        // Fires at once and then every 50 ms, 20 ticks per second.
        timer.schedule(timerTask,0, 50);
    }
    TimerTask timerTask;
    /**
     * Ends the recording and makes it the page's local clip, ready to play on the next tap.
     */
    public void stopVoice(){
        if ( player != null && player.isPlaying()) {
            player.stop();
        }
        if (mRecorder != null) {
            mRecorder.stop();
        }
        if (timer != null) {
            timerTask.cancel();
            timer .cancel();
        }
        imageview_audio.setImageResource(R.mipmap.play_audio);
        tv_retalk.setText("不满意?点击");
        getEntity().setMic(mic);
        myMic = mic;
        // A fresh recording is always a local file, so the HTTP flag is cleared both here and in
        // the entity.
        IsHttp = false;
        isCanPlay = true;

            getEntity().setIshttp(false);

        roundbar.setMax(1200);
        roundbar.setProgress(0);
    }
    
    private TextView tv_rerecord;
    /**
     * Throws the clip away and puts the button and texts back into the record state.
     */
    public void cancelVoice(){
        if ( player != null && player.isPlaying()) {
            player.stop();
        }
        if (mRecorder != null) {
            mRecorder.stop();
        }
        if (timer != null) {
            if(timerTask!=null){
                timerTask.cancel();
            }
            timer .cancel();
        }
        imageview_audio.setImageResource(R.mipmap.start_audio);
        try {
            roundbar.setProgress(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_time.setText("1:00");
        tv_retalk.setText("点击上方按钮,录制语音");
        tv_rerecord.setVisibility(View.GONE);
        try{
            // Only local clips are deleted from disk; a remote clip just has its reference
            // cleared.
            if (!getEntity().ishttp()) {
                String path = getEntity().getMic();
                // A recorded clip is kept as a plain file path (see startVoice).
                File file = new File(path.startsWith("file://") ? path.substring(7) : path);
                if(file.exists()){
                    file.delete();
                }
            }
        }catch (Exception e){
        }
        getEntity().setMic("");
        myMic = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
                imageview_audio.setImageResource(R.mipmap.play_audio);
            }
        }catch (Exception e){
        }
    }
    /**
     * Fetches M2 again rather than trusting the cached entity, then copies path, myMic and IsHttp
     * into it.
     */
    public void saveData(){
        try {
            entity = getMyActivity().getMyBoradEntuty().getM2();
            entity.setImg(path);
            entity.setMic(myMic);
            entity.setIshttp(IsHttp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any existing player with a new one and starts the entity's clip.
     */
    public void playMyMusic() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception k) {
                k.printStackTrace();
                return;
            }
        }
        try {
            // The fragment is the player's listener, so progress, start, completion and session
            // changes arrive in the callbacks below.
            player = new Mp3PlayerOnlyPlay(this);

            // Remote clips are fetched by key under the fixed host prefix.
            if (entity.ishttp()) {
                player.playUrl("http://media.example/" + entity.getMic());
                player.play();
            } else {
                //如果是本地的就去看看有没有本地的录音文件
                File file = new File(entity.getMic());
                if (!file.exists()) {
                    file.createNewFile();

                    ImageDB db = new ImageDB(getActivity().getApplicationContext());
                    ImageEntity imageEntity = db.searchAImage(entity.getMic());
                    try {
                        byte[] clip = Base64.decode(imageEntity.getData(), Base64.DEFAULT);
                        try (OutputStream out = new FileOutputStream(file)) {
                            out.write(clip);
                            out.flush();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                player.playUrl(entity.getMic());
                player.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads M2 from the activity again on each call, so writes land on the activity's current
     * entity.
     */
    public Borad2Entity getEntity(){
        entity = getMyActivity().getMyBoradEntuty().getM2();

        return entity;
    }

    private Visualizer mVisualizer;
    protected byte[] mData = new byte[26];

    /**
     * Index 1 of Visualizer.getCaptureSizeRange() is the largest supported capture size.
     */
    public void playMyVisualizerView(int id){
        mVisualizer = new Visualizer(id);
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        layout1.setVisualizer(mVisualizer, this);
        mVisualizer.setEnabled(true);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A Visualizer holds a native audio effect until it is released.
        if (mVisualizer != null) {
            mVisualizer.release();
        }
    }

    @Override
    public void onfftresult(byte[] fft) {
        layout2.setMusicVisulizer(fft);
    }

    @Override
    public void onComplateMyMusic(int max) {
        imageview_audio.setImageResource(R.mipmap.play_audio);
        if (player.getTimeFromInt(max).length() <= 5) {
            tv_time.setText(player.getTimeFromInt(max));
        }
        if(entity.ishttp()){
            //如果是在线的话
        }
    }

    @Override
    public void onProcess(int process,int max,String time) {
            roundbar.setMax(max*20);
            roundbar.setProgress(process);
            tv_time.setText(time);

    }

    @Override
    public void onStartMyMusic() {
        imageview_audio.setImageResource(R.mipmap.pause_audio);
        if(entity.ishttp()){
            getMyActivity().dismissMyNewDialog();
        }

    }

    @Override
    public void onMusicResourceRefresh(int sessionId) {
        if(entity.ishttp()){
            getMyActivity().showDialogTitle("音乐资源加载中请稍后...");
        }
       
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
        }
        mVisualizer = new Visualizer(sessionId);
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        layout1.setVisualizer(mVisualizer, this);
        mVisualizer.setEnabled(true);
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
                Intent intent = new Intent(getActivity(), PictureActivity.class);
                intent.putExtra("position",0);
                ArrayList<String> list = new ArrayList<String>();
                String path =entity.getImg();
                // Values that are neither local nor absolute http URLs are server keys and are
                // resolved to a full URL first.
                if(!(path.startsWith("file://")||path.startsWith("http"))){
                    path = Utils.getImageHttpUrl(path);
                }
                list.add(path);
                intent.putStringArrayListExtra("imgList",list);
                startActivity(intent);
                break;
        }
    }
}
