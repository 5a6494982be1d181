/*
 * Rebuilds the tabs from a PagerAdapter, one tab per page titled with that page's title. It then
 * sets each title view to the JosefinSans font from assets and turns off all-caps.
 */
package com.syreno.maxplayer.videoplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {
    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        // Loaded from assets on each call; the font file must be present there.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "JosefinSans-Regular.ttf");
        // Clears earlier tabs first, so repeated calls do not add duplicates and tab i stays child
        // i of the strip.
        this.removeAllTabs();
        ViewGroup tabStrip = (ViewGroup) this.getChildAt(0);
        int adapterCount = adapter.getCount();

        for (int i = 0; i < adapterCount; i++) {
            Tab tab = this.newTab();
            tab.setText(adapter.getPageTitle(i));

            this.addTab(tab);
            // Assumes child 0 is the tab strip and each tab view holds its title as child 1 of
            // type AppCompatTextView. Any other layout makes these casts fail.
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);

            // the tab's title view
            AppCompatTextView titleView = (AppCompatTextView) tabView.getChildAt(1);
            titleView.setTypeface(typeface, Typeface.NORMAL);
            titleView.setAllCaps(false);

        }
    }
}
