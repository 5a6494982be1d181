/*
 * Ad listener that keeps the context it was given and does nothing when an ad closes.
 */
package app.media;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public final class ContextInitializer extends AdListener {

    public final Context context;

    public ContextInitializer(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
    }

}
