/*
 * A WebViewClient that turns one reserved URL into a close request for its screen and lets the
 * WebView load every other URL itself.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the app's pages inside the WebView. A page closes its screen by opening
 * {@link #URL_FINISH}.
 */
public class MyWebViewClient extends WebViewClient {
    public static final String URL_FINISH = "agritour://finish";

    public interface OnWebviewNeedFinished {
        void onNeedFinished();
    }

    private final OnWebviewNeedFinished onWebviewNeedFinished;

    public MyWebViewClient(OnWebviewNeedFinished onWebviewNeedFinished) {
        this.onWebviewNeedFinished = onWebviewNeedFinished;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // startsWith lets the finish URL carry a path or query after it and still close the
        // screen. Returning true keeps the WebView from trying to load the custom scheme.
        if (url.startsWith(URL_FINISH)) {
            onWebviewNeedFinished.onNeedFinished();
            return true;
        }
        return false;
    }
}
