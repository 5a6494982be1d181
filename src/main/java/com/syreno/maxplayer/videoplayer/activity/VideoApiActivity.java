/*
 * Shows a screen of three category buttons, each opening a video list activity, and runs Google
 * Mobile Ads for that screen. onCreate sets the test device list for the whole process, creates
 * and requests the interstitial held in a static field, and starts a native ad load. That load
 * reports success and failure to listener objects built with this activity. Each button starts its
 * activity first and then shows the interstitial over it, but only if one has finished loading.
 * populateNativeAdView binds a loaded native ad's assets into a UnifiedNativeAdView and hides the
 * optional assets the ad lacks.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdUnitIds;
import app.prefs.listeners.VideoApiAdCallback;
import app.prefs.listeners.VideoApiAdFailListener;
import app.prefs.listeners.VideoApiAdLoadedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoApiActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate from the layout, so they are null until onCreate has run.
     */
    public RelativeLayout latestBtn, popularBtn, funnyBtn;

    // Video list URL; the built value is not stored.
    static {
        String jsonUrl = "https://" + "videohost" + ".example" + "/" + "zilli_videos" + "/" + "zilivideo_01.json";
    }

    public UnifiedNativeAd nativeAd;
    /**
     * Static, so every instance shares one interstitial, and each onCreate replaces it with a new
     * one bound to the newest activity. The annotation silences the lint warning about keeping a
     * Context-bound object in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    public static InterstitialAd interstitialAd;

    /**
     * Static entry point that requests a fresh interstitial through the given activity, for code
     * that holds only the activity reference.
     */
    public static void reloadInterstitialAd(VideoApiActivity activity) {
        activity.requestInterstitialAd();
    }

    /**
     * Does nothing while the interstitial is null. Any exception from building or loading the
     * request is printed and swallowed, so the caller carries on without an ad.
     */
    public final void requestInterstitialAd() {
        try {
            if (interstitialAd != null) {
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                requestBuilder.addTestDevice("C638E000861626E3AFF29E882FCF8CB3");
                interstitialAd.loadAd(requestBuilder.build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_api);

        // MobileAds.setRequestConfiguration applies these IDs to the whole process, so every later
        // ad request made through the SDK sees them, not only this screen's.
        List<String> testDeviceIds = new ArrayList<>();

        String[] myTestDevices = new String[] {"C638E000861626E3AFF29E882FCF8CB3"};
        List<String> testDevices = Arrays.asList(myTestDevices);
        testDeviceIds.clear();
        if (testDevices != null) {
            testDeviceIds.addAll(testDevices);
        }
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Replaces any interstitial left by an earlier instance; the new one is tied to this
        // activity's context.
        interstitialAd = new InterstitialAd(VideoApiActivity.this);
        // The interstitial's unit ID comes from a string resource, while the native unit ID below
        // comes from AdUnitIds.
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_fulldcreen_id));
        // Load an ad.
        requestInterstitialAd();
        // The listener is attached after loadAd has already been called; it is constructed with
        // this activity.
        interstitialAd.setAdListener(new VideoApiAdCallback(VideoApiActivity.this));

        String adUnitId = AdUnitIds.nativeAdUnitId;
        AdLoader.Builder builder = new AdLoader.Builder(VideoApiActivity.this, adUnitId);
        // The success listener receives this activity; populateNativeAdView is public and takes
        // the ad and the view to fill.
        builder.forUnifiedNativeAd(new VideoApiAdLoadedListener(VideoApiActivity.this));


        // Video in native ads starts muted.
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        builder.withNativeAdOptions(adOptions);
        VideoApiAdFailListener adListener = new VideoApiAdFailListener(VideoApiActivity.this);
        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("C638E000861626E3AFF29E882FCF8CB3");
        if (adLoader != null) {
            adLoader.loadAd(adRequestBuilder.build());
        }

        // findViewById infers RelativeLayout from the field type, so if these IDs name a different
        // view type, the assignment throws ClassCastException.
        latestBtn =  findViewById(R.id.latest_btn);
        popularBtn =  findViewById(R.id.popular_btn);
        funnyBtn =  findViewById(R.id.funny_btn);

        RelativeLayout imgBtn =  findViewById(R.id.image_btn);

        latestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation comes first and always happens. The interstitial is shown on top only
                // when interstitialAd.isLoaded() returns true.
                startActivity(new Intent(getApplicationContext(), LatestVideoActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                }
            }
        });

        // Same order as the latest button: navigation always happens, and the interstitial appears
        // only when isLoaded() is true.
        funnyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FunnyVideoActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                }
            }
        });

        // Same pattern again, opening PopularVideoActivity.
        popularBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PopularVideoActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                }
            }
        });



    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each asset view must be registered on adView before the getters below read it. If the layout
     * lacks one of these IDs, its getter returns null and the matching setVisibility or setText
     * call throws NullPointerException.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when they are missing.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, so the ad keeps its shape when an
            // asset is missing.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The icon alone uses GONE, which removes it from the layout instead of leaving a blank
        // gap.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // getStarRating returns a Double, and RatingBar needs a float. For example, 4.5 becomes
        // 4.5f and fills four and a half stars.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Register empty lifecycle callbacks when the ad has a video asset.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {}
            });
        }
    }

}
