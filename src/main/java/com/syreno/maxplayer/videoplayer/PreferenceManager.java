/*
 * Application subclass that, when the process starts, sets up the mobile ads SDK and creates the
 * AppOpenManager, which then watches activities. It also keeps a static instance and runs the
 * server screen-size and status-bar setup. On request it gives a lazily built storage path and a
 * screen width that is measured once and cached.
 */
package com.syreno.maxplayer.videoplayer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import app.media.ServerConfig;

import app.util.AppUtils;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;

public class PreferenceManager extends Application {

    /**
     * Set in onCreate; null before that.
     */
    public static PreferenceManager instance;
    public static String storagePath;
    public AppOpenManager appOpenManager;
    /**
     * -1 means the width has not been measured yet.
     */
    public int screenWidth = -1;

    /**
     * Built on first use as the folder "HD Video Player" under the external storage root.
     */
    public static String getStoragePath() {
        if (storagePath == null) {
            storagePath = Environment.getExternalStorageDirectory() + File.separator + "HD Video Player";
        }
        return storagePath;
    }

    public AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // install secondary dex files unless the VM already supports multidex
        MultiDex.install(this);
    }

    /**
     * Computed once and cached, so later rotations do not change it. Example: a 1080x2400 display
     * in portrait returns 1080. In landscape the real size is 2400x1080, width 2400 exceeds height
     * 1080, and 1080 is returned.
     */
    public int getScreenWidth() {

        if (screenWidth == -1) {
            // Without the window service, display metrics are used
            // as a fallback.
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            int width;
            if (windowManager != null) {
                Point size = new Point();
                // The real size covers the whole display, including areas under the system bars.
                windowManager.getDefaultDisplay().getRealSize(size);
                width = size.x;
            } else {
                width = getResources().getDisplayMetrics().widthPixels;
            }
            // outside portrait, use the shorter side
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                WindowManager heightWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                int height;
                if (heightWindowManager != null) {
                    Point size = new Point();
                    heightWindowManager.getDefaultDisplay().getRealSize(size);
                    height = size.y;
                } else {
                    height = getResources().getDisplayMetrics().heightPixels;
                }
                if (width > height) {
                    width = height;
                }
            }
            screenWidth = width;
        }
        return screenWidth;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Created here because its constructor registers the lifecycle callbacks, which must
        // happen before any activity starts.
        appOpenManager = new AppOpenManager(this);
        instance = this;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("video", Context.MODE_PRIVATE);
        ServerConfig.updateMaxScreenSize(this);
        AppUtils.getStatusBarHeight(this);

    }


}
