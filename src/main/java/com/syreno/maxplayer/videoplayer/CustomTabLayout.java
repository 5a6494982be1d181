package com.syreno.maxplayer.videoplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import f.b.q.v;
import f.g0.a.a;

import h.k.b.e.k0.d;

public class CustomTabLayout extends d {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilds all tabs from the adapter and gives each title the JosefinSans-Regular asset font,
     * without all caps. If the asset is missing, createFromAsset throws.
     */
    @Override
    public void setTabsFromPagerAdapter(a adapter) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "JosefinSans-Regular.ttf");
        this.g();
        ViewGroup tabStrip = (ViewGroup) this.getChildAt(0);
        int adapterCount = adapter.a();

        for (int i = 0; i < adapterCount; i++) {
            g_2 tab = this.e();
            tab.a(adapter.a(i));

            this.a(tab);
            // Assumes child 0 is the tab strip and each tab view holds its title as child 1 of
            // type v. Any other layout makes these casts fail.
            ViewGroup a = (ViewGroup) tabStrip.getChildAt(i);

            // the tab's title view
            v aView = (v) a.getChildAt(1);
            aView.setTypeface(typeface, Typeface.NORMAL);
            aView.setAllCaps(false);

        }
    }
}
