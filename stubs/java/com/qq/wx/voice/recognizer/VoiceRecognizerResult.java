/*
 * Stand-in for the WeChat voice recognition SDK (not served by any registry here): what one
 * recording was heard as, a raw list of Word items.
 */
package com.qq.wx.voice.recognizer;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognizerResult {

    /**
     * Word items in the order they were heard.
     */
    public List words = new ArrayList();

    public static class Word {
        public String text;
    }
}
