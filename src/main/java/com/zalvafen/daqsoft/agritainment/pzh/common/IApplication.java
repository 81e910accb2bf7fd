package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.app.Application;

import org.xutils.x;

/**
 * The app: sets up xutils (view injection, http) for every screen.
 */
public class IApplication extends Application {
    /**
     * Set when a board was submitted or saved, or a page asked to close, so that lists reload.
     */
    public static boolean isRefresh = false;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
