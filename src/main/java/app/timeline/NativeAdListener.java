package app.timeline;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ad events for one AdViewHolder. onAdLoaded shows its template, and onAdFailedToLoad builds a
 * failure message from the error.
 */
public class NativeAdListener extends AdListener {

     public final TimelineSectionAdapter.AdViewHolder holder;

     public NativeAdListener(TimelineSectionAdapter.AdViewHolder holder) {
        this.holder = holder;
     }

     @Override
     public void onAdLoaded() {
        this.holder.templateView.setVisibility(View.VISIBLE);
     }

     @Override
     public void onAdFailedToLoad(LoadAdError errorCode) {
        String str = this.holder.adapter.tag;
        StringBuilder sb = new StringBuilder();
        sb.append("onAdFailedToLoad: ");
        sb.append(errorCode.getMessage());
        sb.toString();
     }
}
