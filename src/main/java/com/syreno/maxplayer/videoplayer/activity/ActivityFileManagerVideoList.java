/*
 * Shows the video file paths passed in the intent under "path", titled by the "Title" extra, and
 * loads a banner into the banner container. onCreate does all the work: it binds the views and
 * applies the saved gradient theme. It then either shows the not-found layout or hands the paths
 * to a VideoListAdapter.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.list.VideoListAdapter;

import java.util.ArrayList;

public class ActivityFileManagerVideoList extends AppCompatActivity {

    public ArrayList<String> paths = new ArrayList<>();
    public String title = "";
    public RecyclerView recyclerView;

    public TextView titleText;
    public Activity activity;
    public ConstraintLayout mainBackground, toolbarLayout, notFoundLayout;
    public Toolbar toolbar;
    public FontLoader fontHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager_video_list);

        // Three banner unit ids are passed to the shared ad helper together with the container the
        // banner goes into.
        AdUnitIds.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), AdUnitIds.primaryBannerId, AdUnitIds.secondaryBannerId, AdUnitIds.tertiaryBannerId);

        activity = this;

        fontHelper = new FontLoader(activity);
        recyclerView = findViewById(R.id.afmvl_rc_Video);
        mainBackground = findViewById(R.id.afmvl_cl_MainBackground);
        toolbar = findViewById(R.id.afmvl_tb_Toolbar);
        titleText = findViewById(R.id.afmvl_tv_Title);
        toolbarLayout = findViewById(R.id.afmvl_cl__ToolBar);
        notFoundLayout = findViewById(R.id.afmvl_cl_NotFound);

        setSupportActionBar(toolbar);


        titleText.setTypeface(fontHelper.createRegularTypeface());

        // A non-zero value is a drawable resource for the gradient. The toolbars turn transparent
        // so it shows, and 0 leaves the layout's own background.
        int th = AppPrefs.getGradientTheme(activity);
        if (th != 0) {
            mainBackground.setBackgroundResource(th);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, th);
        }

        // Both extras replace the field defaults, so either one is null when the caller did not
        // put it.
        paths = getIntent().getStringArrayListExtra("path");
        title = getIntent().getStringExtra("Title");

        // Without a title extra the layout's own title text stays.
        if (title != null && !title.isEmpty()) {
            titleText.setText(title);
        }

        // With no paths the recycler gets neither a layout manager nor an adapter and stays empty.
        // Otherwise each path becomes one row.
        if (paths == null || paths.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            VideoListAdapter videoListAdapter = new VideoListAdapter(paths, activity);
            recyclerView.setAdapter(videoListAdapter);
        }
    }
}
