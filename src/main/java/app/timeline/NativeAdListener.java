package app.timeline;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import h.k.b.d.a.m_2;

/**
 * Ad events for one AdViewHolder. J shows its template, and a builds a failure message from the
 * error code.
 */
public class NativeAdListener extends AdListener {

     public final TimelineSectionAdapter.AdViewHolder holder;

     public NativeAdListener(TimelineSectionAdapter.AdViewHolder holder) {
        this.holder = holder;
     }

     @Override
     public void J() {
        this.holder.templateView.setVisibility(View.VISIBLE);
     }

     @Override
     public void a( m_2 errorCode) {
        String str = this.holder.adapter.tag;
        StringBuilder sb = new StringBuilder();
        sb.append("onAdFailedToLoad: ");
        sb.append(errorCode.b);
        sb.toString();
     }
}
