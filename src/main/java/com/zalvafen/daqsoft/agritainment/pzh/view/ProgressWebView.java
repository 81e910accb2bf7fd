/*
 * Shows a thin progress bar across the top of a web page while it loads. The constructor adds a
 * hidden WebViewProgressBar as a child and installs its own WebChromeClient, which reports load
 * progress to the bar. Below 100 the bar is shown. At 100 it is filled, then hidden 200 ms later
 * by the posted runnable. Setting another WebChromeClient replaces this one, and the bar then
 * stops updating.
 */
package com.zalvafen.daqsoft.agritainment.pzh.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebView extends WebView {

    private WebViewProgressBar progressBar;
    private Handler handler;
    /**
     * Posted with a delay once loading reaches 100, so the full bar stays visible briefly before
     * it disappears.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressBar.setVisibility(View.GONE);
        }
    };

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new WebViewProgressBar(context);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        handler = new Handler();
        setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Applies the same rules as the chrome client for callers outside it.
     */
    public void setProgress(int progress) {
        if (progress == 100) {
            progressBar.setProgress(100);
            handler.postDelayed(runnable, 200);
        } else {
            if (progressBar.getVisibility() == GONE)
                progressBar.setVisibility(VISIBLE);
        }
        // Progress is floored at 5, so a just-started load still shows a visible sliver.
        if (progress < 5) progress = 5;
        progressBar.setProgress(progress);
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(newProgress == 100){

                progressBar.setProgress(100);
                handler.postDelayed(runnable,200);
            } else {
                if(progressBar.getVisibility() == GONE){
                    progressBar.setVisibility(VISIBLE);
                }
            }
            if(newProgress < 5){
                newProgress = 5;
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
