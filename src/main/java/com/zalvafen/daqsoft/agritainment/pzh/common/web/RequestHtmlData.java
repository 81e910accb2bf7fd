/*
 * Receives calls from page JavaScript and passes each reported title to the listener the screen
 * set. The static currentWebView is a shared slot that this class itself never reads or writes.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The "js" bridge of the app's pages: a page reports its title with window.js.getWebTitle(title).
 */
public class RequestHtmlData {
    /**
     * The WebView that shows the app's page now.
     */
    public static WebView currentWebView;

    public interface OnGetWebTitle {
        void setTitle(String webTitle);
    }

    private OnGetWebTitle onGetWebTitle;

    /**
     * Returns this so that setting the listener can be chained where the bridge object is built.
     */
    public RequestHtmlData setOnGetWebTitle(OnGetWebTitle onGetWebTitle) {
        this.onGetWebTitle = onGetWebTitle;
        return this;
    }

    @JavascriptInterface
    public void getWebTitle(String title) {
        // A @JavascriptInterface method runs on a WebView thread rather than the main thread. The
        // listener must post any view change itself, and calls made before a listener is set are
        // dropped.
        if (onGetWebTitle != null) {
            onGetWebTitle.setTitle(title == null ? "" : title);
        }
    }
}
