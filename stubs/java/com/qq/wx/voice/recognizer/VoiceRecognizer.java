/*
 * Stand-in for the WeChat voice recognition SDK (not served by any registry here). The speech
 * service is not rebuilt: what the microphone "hears" is the text put into heardText, and stop()
 * hands it to the listener, split into words at its spaces. Callbacks run at once on the calling
 * thread.
 */
package com.qq.wx.voice.recognizer;

import android.content.Context;

public class VoiceRecognizer {

    /**
     * Stands in for the microphone and the service: the text the next stop() delivers.
     */
    public static String heardText = "";

    private static VoiceRecognizer instance;

    private VoiceRecognizerListener listener;
    private boolean recording = false;

    public static synchronized VoiceRecognizer shareInstance() {
        if (instance == null) {
            instance = new VoiceRecognizer();
        }
        return instance;
    }

    /**
     * There is no service to connect to, so this only ends any recording left from before.
     */
    public void init(Context context) {
        recording = false;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public void start() {
        recording = true;
        if (listener != null) {
            listener.onGetVoiceRecordState(VoiceRecordState.START);
        }
    }

    /**
     * Ends the recording and delivers what was heard. Without a recording it delivers nothing.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        if (listener == null) {
            return;
        }
        listener.onGetVoiceRecordState(VoiceRecordState.COMPLETE);
        VoiceRecognizerResult result = new VoiceRecognizerResult();
        if (heardText != null) {
            for (String part : heardText.split(" ")) {
                if (part.length() > 0) {
                    VoiceRecognizerResult.Word word = new VoiceRecognizerResult.Word();
                    word.text = part;
                    result.words.add(word);
                }
            }
        }
        listener.onGetResult(result);
    }

    public void destroy() {
        recording = false;
        listener = null;
    }
}
