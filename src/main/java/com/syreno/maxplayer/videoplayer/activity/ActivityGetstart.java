/*
 * A launch screen passes the installed version code to fetchAppData, inherited from
 * ADS_SplashActivity, and then routes on whichever listener callback fires. On success it waits
 * for an app-open ad if the application supplies a manager, and otherwise goes straight on; either
 * way it opens ActivitySplash and finishes. On reload it starts a fresh copy of itself. On update
 * or redirect it shows a dialog whose button opens the given URL. Both dialog builders inflate the
 * same layout and differ only in their texts and in whether the description is shown.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syreno.maxplayer.videoplayer.AppOpenManager;
import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.R;
import com.pesonal.adsdk.ADS_SplashActivity;

import ads.sdk.base.AppDataListener;
import app.media.AppOpenAdCallback;

import org.json.JSONObject;

public class ActivityGetstart extends  ADS_SplashActivity {
     /**
      * Set only inside onSuccess, from the application object, so it stays null until remote data
      * has loaded.
      */
     public AppOpenManager appOpenManager;

    /**
     * Returns the versionCode from the package manager, or 0 when the lookup throws
     * NameNotFoundException, so the remote fetch always gets a number.
     */
    public int getVersionCode() {
        PackageManager manager = this.getPackageManager();
        int versionCode = 0;
        try {
            versionCode = manager.getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * The dialog is not cancelable and nothing calls dismiss, so it stays on screen even after the
     * button has opened the link.
     */
    public void showInstallDialog(final String url) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(view);

        TextView tvupdate = (TextView) view.findViewById(R.id.update);
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.txt_decription);

        tvupdate.setText("Install Now");

        tvTitle.setText("Install our new app now and enjoy");

        tvMessage.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");

        tvupdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // If no installed app can handle the URI, the ActivityNotFoundException is
                    // swallowed and the user stays on the dialog.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {

                }
            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        // The window is sized after show(): full width and content height, with a transparent
        // background so only the inflated layout's own drawing is visible.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Same layout as the install dialog, but the description is set to GONE so it takes no space
     * and the title sits directly above the button.
     */
    public void showUpdateDialog(final String url) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(view);

        TextView tvupdate = (TextView) view.findViewById(R.id.update);
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
        TextView tvMessage = (TextView) view.findViewById(R.id.txt_decription);

        tvupdate.setText("Update Now");
        tvTitle.setText("Update our new app now and enjoy");
        tvMessage.setText("");
        tvMessage.setVisibility(View.GONE);

        tvupdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {

                }
            }
        });



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();
        Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getstart);
        // Exactly one callback on this listener decides where the app goes next; onExtraData does
        // nothing, so only the other four move the user on.
        fetchAppData(this, getVersionCode(), new AppDataListener() {
            @Override
            public void onSuccess() {
                // Casts the application context, so the app's Application class must be
                // PreferenceManager, or this throws ClassCastException.
                appOpenManager = ((PreferenceManager) getApplicationContext()).getAppOpenManager();
                if (appOpenManager != null) {
                    // Navigation is deferred until onComplete, so ActivitySplash opens only after
                    // the ad step reports that it has finished.
                    appOpenManager.fetchAdWithCallback(new AppOpenAdCallback() {
                        @Override
                        public void onComplete() {
                            startActivity(new Intent(ActivityGetstart.this, ActivitySplash.class));
                            // Finishing removes this screen from the back stack, so Back from the
                            // splash does not return here.
                            finish();
                        }
                    });
                } else {
                    startActivity(new Intent(ActivityGetstart.this, ActivitySplash.class));
                    finish();
                }
            }

            @Override
            public void onReload() {
                // Starts a new instance and finishes this one, which runs onCreate and the fetch
                // again from scratch.
                startActivity(new Intent(ActivityGetstart.this, ActivityGetstart.class));
                finish();
            }

            @Override
            public void onUpdate(String value) {
                showUpdateDialog(value);
            }

            @Override
            public void onRedirect(String value) {
                showInstallDialog(value);
            }

            @Override
            public void onExtraData(JSONObject exImgUrl) {
            }
        });
    }


}
