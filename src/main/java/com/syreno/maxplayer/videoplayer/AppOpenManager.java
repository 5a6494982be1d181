/*
 * Loads and shows a full-screen app-open ad when the app comes back to the foreground. The
 * constructor hooks into the per-activity callbacks, which track the activity the ad is drawn
 * over, and into the process lifecycle, whose ON_START runs onStart. fetchAd caches one loaded ad
 * with its load time, and isAdAvailable accepts it for four hours. A dismissed ad is dropped and a
 * new load starts. The callback variants let a caller continue through onComplete once the ad is
 * done, fails, or cannot be shown.
 */
package com.syreno.maxplayer.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.AdUnitIds;
import app.media.AppOpenAdCallback;

import com.syreno.maxplayer.videoplayer.activity.ActivityGetstart;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    /**
     * Static, so one flag serves every instance: it is set when an ad appears and cleared on
     * dismiss, and both show methods check it so no second ad opens over one on screen.
     */
    public static boolean isShowingAd = false;
    /**
     * The Application; it is the context for ad loads and the source of the activity callbacks.
     */
    public final PreferenceManager application;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * The most recently started or resumed activity, which the ad is shown over; any destroyed
     * activity sets it to null.
     */
    public Activity currentActivity;
    /**
     * Wall-clock milliseconds when appOpenAd was loaded; isAdAvailable measures the ad's age from
     * it.
     */
    public long loadTime = 0;

    /**
     * Registration happens here, so callbacks arrive from the moment PreferenceManager.onCreate
     * builds this object.
     */
    public AppOpenManager(PreferenceManager myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Does nothing with no ad unit id or while a fresh ad is cached; the loaded ad is only stored
     * here, never shown.
     */
    public void fetchAd() {
        if (AdUnitIds.appOpenAdUnitId == null || AdUnitIds.appOpenAdUnitId.isEmpty()) {
            return;
        }

        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        // Starts the four-hour window that isAdAvailable checks.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                    }
                };
        AdRequest request = createAdRequest();
        // 1 = portrait orientation
        AppOpenAd.load(
                application,
                AdUnitIds.appOpenAdUnitId,
                request,
                1,
                loadCallback);
    }
    /**
     * A new request is built for each load, with a 10-second HTTP timeout.
     */
    public final AdRequest createAdRequest() {
        AdRequest.Builder request = new AdRequest.Builder();
        request.addTestDevice("F292241CE39B330A1AE92A015513CE40");
        request.setHttpTimeoutMillis(10000);
        return request.build();
    }

    /**
     * Example: an ad loaded at t is still usable at t+3h59m, but at t+4h the age equals 14,400,000
     * ms, the strict less-than fails, and it counts as stale.
     */
    public boolean isAdAvailable() {
        // a loaded ad is usable for four hours
        return appOpenAd != null && ((new Date()).getTime() - loadTime < 14400000L);
    }

    /**
     * When an ad is already on screen or none is fresh, starts a load for the next foreground
     * instead of showing.
     */
    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // Loads the next ad right away, so one is ready for the next return to
                            // the foreground.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            // Shown over whichever activity last started or resumed.
            appOpenAd.show(currentActivity,fullScreenContentCallback);

        } else {
            fetchAd();
        }
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Tracked on start as well as resume, so the activity is known before the process ON_START
        // handler runs.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(
            Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity's destruction clears the reference, not only the current one's.
        currentActivity = null;
    }


    /**
     * Runs on the process-wide ON_START through the lifecycle adapter, that is, when the app as a
     * whole enters the foreground, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        // Skipped when no activity is tracked or when ActivityGetstart is in front.
        if (currentActivity!=null && !(currentActivity instanceof ActivityGetstart)){

            showAdIfAvailable();
        }

    }
    /**
     * The listener's onComplete runs after dismiss, after a failure to show, or at once when no ad
     * can be shown, so the caller always gets to continue.
     */
    public final void showAdWithCallback(AppOpenAdCallback listener) {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                            // The next load starts before the caller continues.
                            listener.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            listener.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {

            listener.onComplete();
        }
    }
    /**
     * With no ad unit id it completes at once; with a fresh cached ad it shows that ad; otherwise
     * it loads one and shows it on arrival, or completes if the load fails.
     */
    public void fetchAdWithCallback(AppOpenAdCallback listener) {
        if (AdUnitIds.appOpenAdUnitId == null || AdUnitIds.appOpenAdUnitId.isEmpty()) {
            listener.onComplete();
            return;
        }

        if (isAdAvailable()) {

            showAdWithCallback(listener);
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {

                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        showAdWithCallback(listener);


                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        listener.onComplete();


                    }
                };
        AdRequest request = createAdRequest();

        // 1 = portrait orientation
        AppOpenAd.load(
                application,
                AdUnitIds.appOpenAdUnitId,
                request,
                1,
                loadCallback);
    }

}
