/*
 * A theme picker builds a list of 27 gradient entries on a background task and shows them in a
 * three-column grid. Choosing an entry stores its drawable id in AppPrefs, turns night mode off
 * and repaints the screen. applyTheme treats a stored value of 0 as the default solid colours and
 * any other value as a drawable resource for the layout and window background. The themes list is
 * shared: the task fills it, and the adapter position given to onThemeSelected indexes into it.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.FontLoader;
import app.media.FileUtils;
import app.media.AppPrefs;
import app.media.list.ThemeAdapter;
import app.media.listener.ThemeSelectListener;
import app.media.model.ThemeItem;

import java.util.ArrayList;

public class ActivityGradientThemeList extends AppCompatActivity implements ThemeSelectListener, View.OnClickListener {
    public String tag = "ActivityGradientThemeList";

    public ConstraintLayout toolbarLayout, mainBackground;
    public Toolbar toolbar;
    public TextView titleView;
    public ImageView backButton;

    public FontLoader typefaceHelper;

    public RecyclerView themeRecycler;

    /**
     * Filled on the worker thread in doInBackground and read on the UI thread afterwards; an index
     * here matches the adapter position passed to onThemeSelected.
     */
    public ArrayList<ThemeItem> themes = new ArrayList<>();

    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_theme_list);
        AdUnitIds.getInstance(this).showBanner((ViewGroup) findViewById(R.id.banner_container), AdUnitIds.bannerAdUnit, AdUnitIds.bannerFallbackUnit, AdUnitIds.bannerProvider);
        activity = this;
        toolbar = findViewById(R.id.agtl_tb_Toolbar);
        titleView = findViewById(R.id.agtl_tv_Title);
        themeRecycler = findViewById(R.id.agtl_rc_Theme);
        backButton = findViewById(R.id.agtl_img_Back);
        mainBackground = findViewById(R.id.agtl_cl_MainBackground);
        toolbarLayout = findViewById(R.id.agtl_cl_Toolbar);

        typefaceHelper = new FontLoader(activity);
        setSupportActionBar(toolbar);

        titleView.setTypeface(typefaceHelper.createRegularTypeface());

        // applyTheme does not depend on the list, so it runs at once while the grid is still
        // loading.
        new ThemeLoadTask().execute();
        applyTheme();

        backButton.setOnClickListener(this);
    }

    public final void applyTheme() {
        int theme = AppPrefs.getGradientTheme(activity);


        // 0 is the sentinel for no gradient chosen; a nonzero value is passed straight to
        // setBackgroundResource.
        if(theme == 0)
        {
            mainBackground.setBackgroundColor(getResources().getColor(R.color.colorBg));
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorListItemBg));
            toolbarLayout.setBackgroundColor(getResources().getColor(R.color.colorListItemBg));
        }
        else
        {
            mainBackground.setBackgroundResource(theme);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);

            // Toolbars are made transparent so the gradient set on the main background, and here
            // on the window, shows through.
            FileUtils.applyWindowBackground(activity, theme);
        }
    }

    public class ThemeLoadTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            String name;
            int icon;

            // one entry per bundled drawable bg_theme0, bg_theme1, ...
            for (int pos = 0; pos < 27; pos++) {
                name = FileUtils.colorThemeNames[pos];
                icon = getResources().getIdentifier("bg_theme" + pos, "drawable", getPackageName());

                themes.add(new ThemeItem(name, icon));
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (themes == null || themes.size() == 0)
                return;

            // 3 columns, so the 27 entries lay out as 9 full rows.
            getRecyclerView(ActivityGradientThemeList.this).setLayoutManager(new GridLayoutManager(activity, 3));
            getRecyclerView(ActivityGradientThemeList.this).setAdapter(new ThemeAdapter(themes, activity, ActivityGradientThemeList.this));

        }
    }

    public static RecyclerView getRecyclerView(ActivityGradientThemeList list) {
        return list.themeRecycler;
    }

    @Override
    public void onThemeSelected(int pos) {
        // Saves the drawable resource id itself, which is what applyTheme and the other screens
        // read back.
        AppPrefs.setGradientTheme(themes.get(pos).backgroundRes, activity);
        // Night mode is switched off whenever a gradient is picked, so the two settings are not
        // both active.
        AppPrefs.setNightMode(false, activity);

        applyTheme();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agtl_img_Back) {
            onBackPressed();
        }
    }
}
