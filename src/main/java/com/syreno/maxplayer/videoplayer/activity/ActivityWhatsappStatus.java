package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syreno.maxplayer.videoplayer.CustomTabLayout;
import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.ui.WhatsappStatusImagesFragment;
import app.media.ui.WhatsappStatusVideoFragment;

/**
 * Status saver with an Images tab and a Videos tab. Both pages list one folder: Recent
 * (isFromSaved false) the folder where WhatsApp keeps the statuses it has shown, Saved the folder
 * the pages' save buttons copy into.
 */
public class ActivityWhatsappStatus extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public FontLoader typefaceHelper;

    public boolean isFromSaved;
    public String statusPath;

    public ConstraintLayout mainBackground, toolbarLayout;
    public TextView titleView;
    public ImageView backButton;
    public CustomTabLayout tabLayout;
    public ViewPager statusPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);

        activity = this;
        typefaceHelper = new FontLoader(activity);

        mainBackground = findViewById(R.id.aws_cl_MainBackground);
        toolbarLayout = findViewById(R.id.aws_cl_Toolbar);
        titleView = findViewById(R.id.aws_tv_Title);
        backButton = findViewById(R.id.aws_img_Back);
        tabLayout = findViewById(R.id.aws_tl_Tabs);
        statusPager = findViewById(R.id.aws_vp_Status);

        titleView.setTypeface(typefaceHelper.createRegularTypeface());

        isFromSaved = getIntent().getBooleanExtra("isFromSaved", false);
        if (isFromSaved) {
            // the same folder WhatsappStatusImagesFragment/VideoFragment save into
            statusPath = PreferenceManager.getStoragePath() + "/WhatsappStatus";
            titleView.setText(R.string.status_saved);
        } else {
            statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
            titleView.setText(R.string.status_recent);
        }

        // 0 means no gradient theme; otherwise the value is a drawable resource id.
        int theme = AppPrefs.getGradientTheme(activity);
        if (theme != 0) {
            mainBackground.setBackgroundResource(theme);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, theme);
        }

        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager());
        statusPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(statusPager);
        // setupWithViewPager makes plain tabs; CustomTabLayout rebuilds them with the app's font
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

        backButton.setOnClickListener(this);
    }

    /** Gives a status page the folder to list and whether its items are already saved. */
    public Fragment withArguments(Fragment page) {
        Bundle bundle = new Bundle();
        bundle.putString("path", statusPath);
        bundle.putBoolean("isFromSaved", isFromSaved);
        page.setArguments(bundle);
        return page;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.aws_img_Back) {
            onBackPressed();
        }
    }

    /** Page 0 lists the images, page 1 the videos. */
    public class StatusPagerAdapter extends FragmentPagerAdapter {

        public StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return withArguments(new WhatsappStatusImagesFragment());
            }
            return withArguments(new WhatsappStatusVideoFragment());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.status_images : R.string.status_videos);
        }
    }
}
