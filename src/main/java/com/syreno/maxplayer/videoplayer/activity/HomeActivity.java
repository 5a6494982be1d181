/*
 * Home screen that checks connectivity, shows banner and native ads, and routes three buttons to
 * the folder list, download list and image category screens. Each button moves on only after an
 * interstitial from AdUnitIds closes. onCreate shows a no-network dialog when needed and starts a
 * native ad load whose listener styles the ad with the nativeAdStyle field. It also reads the
 * VideoFolder and id extras, which the local button passes on. onBackPressed replaces
 * nativeAdStyle, starts a second native ad load handled by HomeNativeAdListener, and shows an exit
 * dialog. openAppStore opens this package's store page.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.prefs.listeners.DismissClickListener;
import app.prefs.listeners.HomeRateClickListener;
import app.prefs.listeners.HomeNativeAdListener;
import app.prefs.listeners.ThankYouClickListener;

public class HomeActivity extends AppCompatActivity {

    public RelativeLayout localButton, downloadButton, imageButton;
    /**
     * Holds the exit dialog's template view and is set on each back press. The home-screen ad
     * listener uses its own local lookup instead.
     */
    public TemplateView templateView;
    public ColorDrawable backgroundDrawable;
    public NativeTemplateStyle nativeAdStyle;
    public String videoFolder;
    public String itemId;
    public Dialog showDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // Only Wi-Fi and mobile count. An active network of any other type is treated the same as
        // no network.
        boolean isNetworkAvailable = (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE));

        if (!isNetworkAvailable) {
            // Any dialog still showing is dismissed before a new one is assigned, so two never
            // stack.
            if (showDialog != null && showDialog.isShowing()) {
                showDialog.dismiss();
                showDialog = null;
            }
            showDialog = new Dialog(this, R.style.Transparent);
            showDialog.setContentView(R.layout.videocall_network);
            // Cancelable, so back or a tap outside closes the dialog and leaves the screen open.
            // Only the ok view finishes the activity.
            showDialog.setCancelable(true);
            TextView call = showDialog.findViewById(R.id.ok);
            call.setOnClickListener(v -> {
                finish();
            });
            // Skipped while the activity is finishing, since the dialog needs a live window.
            if (!isFinishing()) {
                showDialog.show();
            }
        }


        // Banner ad
        ViewGroup bannerContainer2 = (ViewGroup) findViewById(R.id.banner_container);
        AdUnitIds.getInstance(this).showSecondaryBanner(bannerContainer2, AdUnitIds.BANNER_ID,
                AdUnitIds.SECONDARY_BANNER_ALT_ID, AdUnitIds.SECONDARY_BANNER_BACKUP_ID);


        //Native ad Called


        backgroundDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.white));

        // Only the main background is set, to the white color resource.
        NativeTemplateStyle style = new NativeTemplateStyle();
        style.mainBackgroundColor = backgroundDrawable;

        // The listener reads nativeAdStyle when an ad arrives, not when it is created. Once
        // onBackPressed replaces nativeAdStyle, a later ad gets that new style object.
        nativeAdStyle = style;

        String ADMOB_AD_UNIT_ID = AdUnitIds.NATIVE_ID;
        AdLoader adLoader;
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener = nativeAd -> {
            // Looked up in the activity layout when the ad arrives. It is a different view from
            // the exit dialog's template stored in the templateView field.
            TemplateView templateView = findViewById(R.id.my_template);
            templateView.setStyles(nativeAdStyle);
            templateView.setNativeAd(nativeAd);
        };
        builder.forUnifiedNativeAd(listener);
        adLoader = builder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

        adLoader.loadAd(requestBuilder.build());

        localButton = findViewById(R.id.local_btn);
        downloadButton = findViewById(R.id.download_btn);
        imageButton = findViewById(R.id.image_btn);

        //Getting String Extra from Video Folder
        Intent intent = getIntent();
        // Either extra is null when the launching intent lacks it. Both are passed on unchanged by
        // the local button.
        videoFolder = intent.getStringExtra("VideoFolder");
        itemId = intent.getStringExtra("id");


        //Download Button onclick Listener
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen opens only from onAdClosed, so navigation depends on AdUnitIds
                // calling that method back.
                AdUnitIds.getInstance(HomeActivity.this).showInterstitial(HomeActivity.this, new AdUnitIds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(getApplicationContext(), DownloadListActivity.class));
                    }

                }, AdUnitIds.INTERSTITIAL_ID);
            }
        });

        // Local button onClick Listener
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdUnitIds.getInstance(HomeActivity.this).showInterstitial(HomeActivity.this, new AdUnitIds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(getApplicationContext(), ActivityVideoFolderList.class);
                        intent.putExtra("VideoFolder", videoFolder);
                        intent.putExtra("id", itemId);
                        startActivity(intent);
                    }

                }, AdUnitIds.INTERSTITIAL_ID);
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUnitIds.getInstance(HomeActivity.this).showInterstitial(HomeActivity.this, new AdUnitIds.AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(getApplicationContext(), Image_Category_Activity.class));
                    }

                }, AdUnitIds.INTERSTITIAL_ID);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Built anew on every back press. It is not cancelable, so only its buttons close it.
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout_exit_app);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ConstraintLayout constraintLayout = (ConstraintLayout) dialog.findViewById(R.id.dlea_cl_MainBackground);
        // Any nonzero gradient theme setting swaps in the white bordered background.
        if (AppPrefs.getGradientTheme(HomeActivity.this) != 0) {
            constraintLayout.setBackground(getResources().getDrawable(R.drawable.bg_dialog_white_border));
        }
        TextView title = (TextView) dialog.findViewById(R.id.dlea_tv_Title);
        TextView Yes = (TextView) dialog.findViewById(R.id.dlea_tv_Yes);
        TextView No = (TextView) dialog.findViewById(R.id.dlea_tv_No);
        TextView rateUs = (TextView) dialog.findViewById(R.id.dlea_tv_RateUs);

        // Found in the dialog's layout, not the activity's, so it is not the view the home
        // listener fills.
        templateView = (TemplateView) dialog.findViewById(R.id.my_template);

        // A fresh style object without backgroundDrawable replaces nativeAdStyle. A home-screen
        // native ad delivered after this point is styled with it.
        NativeTemplateStyle style = new NativeTemplateStyle();
        nativeAdStyle = style;


        String ADMOB_AD_UNIT_ID = AdUnitIds.NATIVE_ID;
        AdLoader adLoader;
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        // Receives this activity and handles the ad delivered by this second load.
        HomeNativeAdListener nativeAdListener = new HomeNativeAdListener(this);
        builder.forUnifiedNativeAd(nativeAdListener);
        adLoader = builder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

        adLoader.loadAd(requestBuilder.build());
        // Each of the three listeners is given both the activity and the dialog.
        rateUs.setOnClickListener(new HomeRateClickListener(this,dialog));
        Yes.setOnClickListener(new ThankYouClickListener(this,dialog));
        No.setOnClickListener(new DismissClickListener(this,dialog));
        dialog.show();
    }



    /**
     * Tries the market: URI first and falls back to the web store page when no app handles it. The
     * flags keep the store out of history and open it as a separate task.
     */
    public final void openAppStore() {
        Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // The fallback intent carries none of those flags.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

}
