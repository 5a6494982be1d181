/*
 * Landing screen. On create it asks AdUnitIds for a full-screen ad and a banner, loads a native ad
 * into a template, and wires three buttons. Start opens HomeActivity from the interstitial's
 * finished callback. Share opens a chooser with a plain-text recommendation that contains the
 * app's store link. Rate opens the store listing for this package, and falls back to the web
 * listing when no store app handles the request.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ads.AdUnitIds;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.myplayer.ConstraintLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public class StartActivity extends AppCompatActivity {

    /**
     * These fields use the app's own ConstraintLayout class from myplayer, not the androidx one.
     * The views with these ids must be that class, or the assignment from findViewById throws
     * ClassCastException.
     */
    public ConstraintLayout startButton;
    public ConstraintLayout shareButton,rateButton;
    public ColorDrawable backgroundDrawable;
    public NativeTemplateStyle nativeAdStyles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);


        /*******...... Show Full Screen ads.....**********************/
        AdUnitIds.getInstance(this).showFullScreenAds(this, AdUnitIds.fullScreenPrimaryId, AdUnitIds.fullScreenSecondaryId, AdUnitIds.fullScreenTertiaryId);


        // The white background is stored in nativeAdStyles before loadAd, because the loader
        // callback below reads that field.
        backgroundDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.white));
        // background colour for the native ad template
        NativeTemplateStyle styles = new NativeTemplateStyle();
        styles.mainBackgroundColor = backgroundDrawable;
        nativeAdStyles = styles;

        // The template is looked up when the ad arrives. The style is set before the ad.
        AdLoader adLoader = new AdLoader.Builder(this, AdUnitIds.nativeAdUnitId).forUnifiedNativeAd(nativeAd -> {
            TemplateView template = findViewById(R.id.my_template);
            template.setStyles(nativeAdStyles);
            template.setNativeAd(nativeAd);
        }).build();
        // One device is marked as a test device. The ad loads asynchronously while the buttons are
        // wired.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("C638E000861626E3AFF29E882FCF8CB3").build();
        adLoader.loadAd(adRequest);

/*******...... Show banner Ads.....**********************/
        AdUnitIds.getInstance(this).showBanner((ViewGroup) findViewById(R.id.banner_container), AdUnitIds.bannerPrimaryId, AdUnitIds.bannerSecondaryId, AdUnitIds.bannerTertiaryId);


       /*****************.......Click listeners start....*******************/
        startButton = findViewById(R.id.start);
        shareButton = findViewById(R.id.share);
        rateButton = findViewById(R.id.rate);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity is started inside onAdFinished, so it opens only when AdUnitIds
                // calls the listener. fullScreenShowId is the last argument.
                AdUnitIds.getInstance(StartActivity.this).showInterstitial(StartActivity.this, new AdUnitIds.OnAdFinishedListener() {
                    @Override
                    public void onAdFinished() {
                        Intent i=new Intent(StartActivity.this,HomeActivity.class);
                        startActivity(i);
                    }
                }, AdUnitIds.fullScreenShowId);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from building or starting the chooser is caught and dropped. The
                // user stays on this screen with no message.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sax Video Player 2021");
                    // The link is built from getPackageName(), so it follows the application id of
                    // the running build.
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = null;
                // The market scheme resolves only if a store app is installed to handle it.
                goToMarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));
                // NO_HISTORY keeps the store screen out of the back stack. MULTIPLE_TASK with
                // NEW_DOCUMENT opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // Without a handler for the market scheme, startActivity throws
                    // ActivityNotFoundException. This fallback opens the same listing over http,
                    // and an exception thrown by that second start is not caught here.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

    }



}
