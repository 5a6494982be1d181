package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * The app's ad helper: the ad unit ids every screen reads, and the interstitial, full-screen and
 * banner calls. An interstitial that is not ready never holds the user up: the callback runs at
 * once, so the screen that was asked for opens.
 */
public class AdUnitIds {
    // The real ids are not in this source; with an empty id no ad can load.
    // App-open ad: empty, so AppOpenManager goes on at once without loading.
    public static String appOpenAdUnitId = "";

    // Native ads.
    public static String NATIVE_AD_UNIT_ID = "";
    public static String nativeAdUnitId = "";
    public static String NATIVE_ID = "";
    public static String NATIVE_AD_ID = "";

    // Interstitials.
    public static String AD_UNIT = "";
    public static String INTERSTITIAL_ID = "";
    public static String interstitialId = "";
    public static String interstitialPlacement = "";
    public static String exitAdUnitId = "";
    public static String fullScreenShowId = "";

    // Full-screen ad on start: primary, then the fallbacks.
    public static String fullScreenPrimaryId = "";
    public static String fullScreenSecondaryId = "";
    public static String fullScreenTertiaryId = "";

    // Banners: each set of three is an id and its two fallbacks.
    public static String bannerAdUnitId = "";
    public static String bannerAdSize = "";
    public static String bannerAdLayout = "";
    public static String bannerPrimaryId = "";
    public static String bannerSecondaryId = "";
    public static String bannerTertiaryId = "";
    public static String bannerIdPrimary = "";
    public static String bannerIdSecondary = "";
    public static String bannerIdTertiary = "";
    public static String primaryBannerId = "";
    public static String secondaryBannerId = "";
    public static String tertiaryBannerId = "";
    public static String BANNER_ID = "";
    public static String BANNER_ALT_ID = "";
    public static String BANNER_BACKUP_ID = "";
    public static String SECONDARY_BANNER_ALT_ID = "";
    public static String SECONDARY_BANNER_BACKUP_ID = "";
    public static String bannerAdUnit = "";
    public static String bannerFallbackUnit = "";
    public static String bannerProvider = "";

    public static AdUnitIds instance;

    public static AdUnitIds getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdUnitIds();
        }
        return instance;
    }

    public void showInterstitial(Activity activity, final AdCallback callback, String adUnitId) {
        showOrContinue(activity, adUnitId, () -> callback.onAdClosed());
    }

    public void showInterstitial(Activity activity, final AdCloseListener listener, String adUnitId) {
        showOrContinue(activity, adUnitId, () -> listener.onAdClosed());
    }

    public void showInterstitial(Activity activity, final AdCompletionCallback callback, String adUnitId) {
        showOrContinue(activity, adUnitId, () -> callback.onAdClosed());
    }

    public void showInterstitial(Activity activity, final OnAdFinishedListener listener, String adUnitId) {
        showOrContinue(activity, adUnitId, () -> listener.onAdFinished());
    }

    /**
     * Shows a loaded interstitial and runs next when it closes; when none is loaded, runs next
     * at once. next runs exactly once either way.
     */
    private void showOrContinue(Activity activity, String adUnitId, final Runnable next) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    next.run();
                }
            });
            interstitialAd.show();
        } else {
            next.run();
        }
    }

    /**
     * Loads a full-screen ad and shows it when it arrives, trying each id in turn on failure. It
     * never navigates: the screen stays as it is whether or not an ad comes.
     */
    public void showFullScreenAds(Activity activity, String primaryId, String secondaryId, String tertiaryId) {
        loadFullScreenAd(activity, new String[]{primaryId, secondaryId, tertiaryId}, 0);
    }

    private void loadFullScreenAd(final Activity activity, final String[] adUnitIds, final int index) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitIds[index]);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (index + 1 < adUnitIds.length) {
                    loadFullScreenAd(activity, adUnitIds, index + 1);
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Banners: the ad SDK here has no banner to give, so the container stays empty (a null
    // container is fine).
    public void loadBanner(ViewGroup container, String primaryId, String secondaryId, String tertiaryId) {
    }

    public void showBanner(ViewGroup container, String primaryId, String secondaryId, String tertiaryId) {
    }

    public void showSecondaryBanner(ViewGroup container, String primaryId, String secondaryId, String tertiaryId) {
    }

    public interface AdCallback {
        void onAdClosed();
    }

    public interface AdCloseListener {
        void onAdClosed();
    }

    public interface AdCompletionCallback {
        void onAdClosed();
    }

    public interface OnAdFinishedListener {
        void onAdFinished();
    }
}
