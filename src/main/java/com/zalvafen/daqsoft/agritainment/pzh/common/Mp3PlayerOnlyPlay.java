/*
 * Wraps one MediaPlayer, created anew for each source. playUrl releases the previous player and
 * prepares the new one asynchronously, and onPrepared starts it. Progress comes from a Runnable on
 * a main-looper Handler that reposts itself; play starts it, and pause, stop and completion remove
 * it. The prepared flag guards every call that needs a prepared player. stop clears both the flag
 * and url, so any later source is prepared again.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.util.LogUtil;

/**
 * Plays one clip (an http URL or a local absolute path) over a MediaPlayer and reports to its
 * listener, on the main thread: the new audio session of each new source, the start, a progress
 * tick every 50 ms while playing and the end. pause() and stop() are safe in any state; after
 * stop() the next playUrl prepares its source again.
 */
public class Mp3PlayerOnlyPlay implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Callbacks for a player that drives progress UI and audio-session consumers.
     */
    public interface OnPlayMusic {
        /** Playback reached the end; max is the length in seconds. */
        void onComplateMyMusic(int max);

        /** process in 1/20 s, max in seconds, time the position as "m:ss". */
        void onProcess(int process, int max, String time);

        void onStartMyMusic();

        void onMusicResourceRefresh(int sessionId);
    }

    /**
     * The tick period in milliseconds. onProcess's process value counts ticks, so 3 s is 60.
     */
    private static final int TICK = 50;
    private final OnPlayMusic listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String url;
    private boolean prepared;
    private int duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                // For a position of 65300 ms, process is 1306 and time is "1:05".
                int position = mediaPlayer.getCurrentPosition();
                listener.onProcess(position / TICK, duration / 1000, getTimeFromInt(position / 1000));
            }
            // Reposting keeps the chain going until a removeCallbacks ends it.
            handler.postDelayed(this, TICK);
        }
    };

    /** listener may be null for a plain preview player. */
    public Mp3PlayerOnlyPlay(OnPlayMusic listener) {
        this.listener = listener;
    }

    /** Starts this source; the same source again, once prepared, resumes it. */
    public void playUrl(String url) {
        // Resuming needs both a prepared player and the same url. A repeat call during preparation
        // falls through and starts preparation over.
        if (prepared && url.equals(this.url)) {
            play();
            return;
        }
        // Releases the old player and clears prepared before the new source is set.
        stop();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once, and playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("playUrl " + url + ": " + e);
            // On failure the new player stays unprepared, so play, pause and isPlaying do nothing
            // until the next playUrl.
            return;
        }
        if (listener != null) {
            // Each new MediaPlayer has its own audio session, so the listener hears of every one.
            listener.onMusicResourceRefresh(mediaPlayer.getAudioSessionId());
        }
    }

    /** Resumes a prepared clip; does nothing while the clip is still being prepared. */
    public void play() {
        // The isPlaying check keeps a second play from announcing the start again.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // Removing before posting leaves only one tick chain running.
            handler.removeCallbacks(tick);
            handler.post(tick);
            if (listener != null) {
                listener.onStartMyMusic();
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(tick);
        }
    }

    public void stop() {
        // The tick reads mediaPlayer, so it is removed before the player is released and cleared.
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Clearing url means the next playUrl prepares the source again, even the same one.
        url = null;
    }

    public boolean isPlaying() {
        // Checks prepared before querying the player.
        return prepared && mediaPlayer.isPlaying();
    }

    /** Seconds as "m:ss", e.g. 65 gives "1:05". */
    public String getTimeFromInt(int seconds) {
        // Seconds under 10 get a leading zero and minutes never do, so 600 gives "10:00".
        return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // duration is read once here, and ticks and completion reuse it.
        prepared = true;
        duration = mp.getDuration();
        // Starts playback at once, which also starts the ticks and calls onStartMyMusic.
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player and prepared are kept, so a later play() starts the finished clip from the
        // beginning.
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onComplateMyMusic(duration / 1000);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("playing " + url + " failed: " + what);
        // the next playUrl prepares the source again; false goes on to onCompletion, ending the play
        prepared = false;
        return false;
    }
}
