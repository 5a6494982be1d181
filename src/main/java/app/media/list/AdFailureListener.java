/*
 * Reacts to load callbacks for the thumbnail grid's native ads: a successful load needs no work
 * here, and a failure only reads the error's message.
 */
package app.media.list;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppUtils;

public class AdFailureListener extends AdListener {


    public AdFailureListener(ThumbnailAdsAdapter thumbnailAdsAdapter) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AppUtils.newLogBuilder("onAdFailedToLoad: ").append(error.getMessage()).toString();

    }
}
