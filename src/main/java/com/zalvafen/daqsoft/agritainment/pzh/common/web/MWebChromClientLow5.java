/*
 * Sends every file-input request from a WebView page to one OpenFileChooserCallBack held by the
 * screen, which later answers through the ValueCallback it receives. The three openFileChooser
 * overloads are not part of the public WebChromeClient API, so they carry no @Override. Each of
 * them narrows to the two-argument form.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands a page's file input to the activity, on every Android version, as one
 * openFileChooserCallBack(ValueCallback&lt;Uri&gt;, acceptType) call. On 5.0+ the Uri[] callback is
 * wrapped, so a chosen Uri arrives as a one-element array and a cancel (null) as null.
 */
public class MWebChromClientLow5 extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);
    }

    private final OpenFileChooserCallBack callBack;

    public MWebChromClientLow5(OpenFileChooserCallBack callBack) {
        this.callBack = callBack;
    }

    // Android < 3.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    // Android 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        callBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    // Android 4.1 - 4.3
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    // Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Only the first accept type is passed on. A null params object or an empty type list
        // gives "", the same as the oldest overload.
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        }, types != null && types.length > 0 ? types[0] : "");
        // Returning true tells the WebView that the chooser is handled here, so the screen must
        // answer the wrapped callback, with null on cancel.
        return true;
    }
}
