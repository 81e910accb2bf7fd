/*
 * Stand-in for the WeChat voice recognition SDK (not served by any registry here): the recording
 * state VoiceRecognizer reports when it starts and stops listening.
 */
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
    START,
    COMPLETE
}
