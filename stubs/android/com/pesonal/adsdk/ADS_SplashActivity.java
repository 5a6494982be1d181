// Stand-in for the personal ad SDK's ADS_SplashActivity: no remote config is fetched; every fetch
// answers onSuccess once, so the splash moves on. The reload, update and redirect answers would
// loop or stop the app on a dialog, so they never come.
package com.pesonal.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import ads.sdk.base.AppDataListener;

public class ADS_SplashActivity extends AppCompatActivity {
    public void fetchAppData(Activity activity, int versionCode, final AppDataListener listener) {
        // Later on the main looper, as a network answer would come.
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }
}
