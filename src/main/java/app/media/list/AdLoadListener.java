/*
 * Ad callback that ignores its adapter argument; a failed load only builds a string from the error
 * message, and a successful load does nothing.
 */
package app.media.list;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppUtils;

public class AdLoadListener extends AdListener {

    public AdLoadListener(OnlineVideoAdapter adapter) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AppUtils.newStringBuilder("onAdFailedToLoad: ").append(error.getMessage()).toString();
    }

    @Override
    public void onAdLoaded() {

    }
}
