// Stand-in for Google Mobile Ads' banner AdView: an empty view that never shows a banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No listener can be set on this stand-in, so a failed load has no one to tell.
    public void loadAd(AdRequest request) {
    }
}
