/*
 * Stand-in for the WeChat voice recognition SDK (not served by any registry here): the callbacks
 * the form activities implement, exactly these four.
 */
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {

    void onGetResult(VoiceRecognizerResult result);

    void onGetError(int error);

    void onVolumeChanged(int volume);

    void onGetVoiceRecordState(VoiceRecordState state);
}
