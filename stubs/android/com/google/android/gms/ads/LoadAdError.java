// Stand-in for Google Mobile Ads' LoadAdError: the error every load reports here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    // 3 is the SDK's "no fill": with no network there is never an ad.
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad: ads are offline in this build");
    }

    // Tells the listener, later on the main looper like the real SDK, that the load failed. Both
    // failure methods are called, as in the SDK of this era; the app's listeners override one.
    // The listener is read at delivery, so one set just after loadAd still hears it.
    static void postFailure(final AdListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.adListener();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                listener.onAdFailedToLoad(noFill());
            }
        });
    }

    interface AdListenerSource {
        AdListener adListener();
    }
}
