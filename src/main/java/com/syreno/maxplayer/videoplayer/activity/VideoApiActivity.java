package com.syreno.maxplayer.videoplayer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.internal.ads.zzaei;

import f.b.k.l_2;
import f.d0.w;

import app.prefs.listeners.VideoApiAdCallback;
import app.prefs.listeners.VideoApiAdFailListener;
import app.prefs.listeners.VideoApiAdLoadedListener;
import h.k.b.d.a.f_2;
import h.k.b.d.a.q;
import h.k.b.d.a.s;
import h.k.b.d.a.t;
import h.k.b.d.a.w.c;
import h.k.b.d.a.w.i_2;
import h.k.b.d.e.o.e_2;
import h.k.b.d.h.a.g5;
import h.k.b.d.h.a.hk2;
import h.k.b.d.h.a.jl2;
import h.k.b.d.h.a.p5;
import h.k.b.d.h.a.sn2;
import h.k.b.d.h.a.ul2;
import h.k.b.d.h.a.vn2;
import h.k.b.d.h.a.ya;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hub screen whose three buttons each open a video list activity. It loads one shared interstitial
 * and one native ad in onCreate.
 */
public class VideoApiActivity extends l_2 {

    public RelativeLayout latestBtn, popularBtn, funnyBtn;

    // Video list URL; the built value is not stored.
    static {
        String jsonUrl = "https://" + "videohost" + ".example" + "/" + "zilli_videos" + "/" + "zilivideo_01.json";
    }

    public i_2 nativeAd;
    /**
     * Static so the click listeners and reloadInterstitialAd use the same instance. Each onCreate
     * replaces it with a new one bound to that activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static h.k.b.d.a.l_2 interstitialAd;

    /**
     * Lets code holding only an activity reference start a new interstitial request.
     */
    public static void reloadInterstitialAd(VideoApiActivity activity) {
        activity.requestInterstitialAd();
    }

    /**
     * Does nothing until onCreate has created the interstitial. Any exception is printed and
     * swallowed, so a failed request never reaches the caller.
     */
    public final void requestInterstitialAd() {
        try {
            if (interstitialAd != null) {
                h.k.b.d.a.l_2 adRequest = interstitialAd;
                vn2 requestBuilder = new vn2();
                requestBuilder.a("B3EEABB8EE11C2BE770B684D95219ECB");
                // This id is also the one test device in the global request configuration.
                requestBuilder.a("C6FF9A4BDF653C6C61A2DE6B1C76B374");
                adRequest.a.a(new sn2(requestBuilder));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_api);

        List<String> testDeviceIds = new ArrayList<>();

        String[] myTestDevices = new String[] {"C6FF9A4BDF653C6C61A2DE6B1C76B374"};
        List<String> testDevices = Arrays.asList(myTestDevices);
        testDeviceIds.clear();
        if (testDevices != null) {
            testDeviceIds.addAll(testDevices);
        }
        // Applied globally before any ad object exists, so the interstitial and native requests
        // below are made under it.
        q requestConfiguration = new q(-1, -1, null, testDeviceIds, null);
        w.a(requestConfiguration);

        interstitialAd = new h.k.b.d.a.l_2(VideoApiActivity.this);
        // The ad unit id is set before the first request below.
        interstitialAd.a(getResources().getString(R.string.admob_fulldcreen_id));
        // Load an ad.
        requestInterstitialAd();
        interstitialAd.a(new VideoApiAdCallback(VideoApiActivity.this));

        String adUnitId = h.s.a.i_2.R;
        w.a((Object) this, (Object) "context cannot be null");
        // Each builder step has its own try block, so a RemoteException in one is logged and the
        // later steps still run.
        ul2 builder = jl2.j.b.a(VideoApiActivity.this, adUnitId, new ya());
        try {
            builder.a(new p5(new VideoApiAdLoadedListener(VideoApiActivity.this)));
        } catch (RemoteException e) {
            e_2.c("Failed to add google native ad listener", e);
        }


        t.a videoOptionsBuilder = new t.a();
        videoOptionsBuilder.a = true;
        t videoOptions = videoOptionsBuilder.a();
        c.a adOptionsBuilder = new c.a();
        adOptionsBuilder.e = videoOptions;
        c adOptions = adOptionsBuilder.a();
        try {
            builder.a(new zzaei(adOptions));
        } catch (RemoteException e) {
            e_2.c("Failed to specify native ad options", e);
        }
        try {
            VideoApiAdFailListener adListener = new VideoApiAdFailListener(VideoApiActivity.this);
            builder.b(new hk2(adListener));
        } catch (RemoteException e) {
            e_2.c("Failed to set AdListener.", e);
        }
        // Stays null if building fails. The load below is then skipped and no native ad is
        // requested.
        h.k.b.d.a.e_2 adLoader = null;
        try {
            adLoader = new h.k.b.d.a.e_2(VideoApiActivity.this, builder.F0());
        } catch (RemoteException e) {
            e_2.b("Failed to build AdLoader.", e);
        }
        f_2.a adRequestBuilder = new f_2.a();
        adRequestBuilder.a.a("C6FF9A4BDF653C6C61A2DE6B1C76B374");
        if (adLoader != null) {
            adLoader.a(new f_2(adRequestBuilder));
        }

        latestBtn =  findViewById(R.id.latest_btn);
        popularBtn =  findViewById(R.id.popular_btn);
        funnyBtn =  findViewById(R.id.funny_btn);

        RelativeLayout imgBtn =  findViewById(R.id.image_btn);

        latestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation comes first and always happens. The interstitial is shown on top only
                // when interstitialAd.a() returns true.
                startActivity(new Intent(getApplicationContext(), LatestVideoActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.a()) {
                        interstitialAd.a.c();

                    }
                }
            }
        });

        funnyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FunnyVideoActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.a()) {
                        interstitialAd.a.c();

                    }
                }
            }
        });

        popularBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PopularVideoActivity.class));
                if (interstitialAd != null) {
                    if (interstitialAd.a()) {
                        interstitialAd.a.c();

                    }
                }
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The adView must contain every id looked up here. A missing view makes the visibility calls
     * below throw.
     */
    public final void populateNativeAdView(i_2 nativeAd, UnifiedNativeAdView adView) {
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


        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // Optional assets are hidden when they are missing.
        if (nativeAd.c() == null) {
            // INVISIBLE keeps the empty space in the layout, while the icon uses GONE and gives
            // its space up.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        // The nativeAd must be a g5 here, or this cast throws ClassCastException.
        if (((g5) nativeAd).c == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(((g5) nativeAd).c.b_3);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.f());
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.h());
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.g().floatValue());
            // Shown only after the rating is set, so an unset bar is never visible.
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        s vc = nativeAd.i();

        // Register empty lifecycle callbacks when the ad has a video asset.
        if (vc.a()) {
            vc.a(new s.a() {
                @Override
                public void a() {}
            });
        }
    }

}
