/*
 * The process-wide Application. onCreate initialises xutils and SpFile before any activity starts,
 * and two static fields carry state between screens.
 */
package com.zalvafen.daqsoft.agritainment.pzh.common;

import android.app.Application;

import com.zalvafen.daqsoft.agritainment.pzh.entity.BoradEntity;

import org.xutils.x;

import java.util.ArrayList;

/**
 * The app: sets up xutils (view injection, http) and SpFile for every screen.
 */
public class IApplication extends Application {
    /**
     * Set when a board was submitted or saved, or a page asked to close, so that lists reload.
     */
    public static boolean isRefresh = false;

    /**
     * The boards the uploader sends.
     */
    public static ArrayList<BoradEntity> boradLists = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the x.view().inject that BaseActivity calls in every onCreate.
        x.Ext.init(this);
        SpFile.init(this);
    }
}
