/*
 * Shows the device's videos as day sections. onCreate wires the views and theme and starts a
 * TimelineLoadTask, and each swipe-to-refresh starts another. The task's background step queries
 * the MediaStore, buckets each file under its formatted last-modified day in an insertion-ordered
 * map, and wraps each bucket in a FileSection. onPostExecute then sets a new
 * TimelineSectionAdapter or shows the not-found layout. The activity passes itself to the adapter
 * as its AdapterCallback and to the popup menu's listener, so those objects call back into it.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.listener.AdapterCallback;
import app.media.model.VideoItem;
import app.prefs.listeners.TimelineMenuClickListener;
import app.timeline.FileSection;
import app.timeline.TimeFormatter;
import app.timeline.TimelineSectionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Every video of the library grouped by the day it was last modified, newest day first. Each day
 * is one section with a grid of its videos; a tap plays that day's videos (TimelineItemClickListener).
 */
public class ActivityTimeline extends AppCompatActivity implements View.OnClickListener, AdapterCallback {

    /**
     * Same object as this, set in onCreate; the inner task and the static share helper reach
     * context and views through it.
     */
    public Activity activity;
    public FontLoader fontHelper;
    public Toolbar toolbar;
    public TextView titleText, notFoundText;
    public ImageView backButton, moreButton;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout mainBackground, toolbarLayout, notFoundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        activity = this;
        fontHelper = new FontLoader(activity);

        toolbar = findViewById(R.id.at_tb_Toolbar);
        titleText = findViewById(R.id.at_tv_Title);
        notFoundText = findViewById(R.id.at_tv_NotFound);
        backButton = findViewById(R.id.at_img_Back);
        moreButton = findViewById(R.id.at_img_More);
        recyclerView = findViewById(R.id.at_rc_Timeline);
        refreshLayout = findViewById(R.id.at_SwipeRefresh);
        mainBackground = findViewById(R.id.at_cl_MainBackground);
        toolbarLayout = findViewById(R.id.at_cl_Toolbar);
        notFoundLayout = findViewById(R.id.at_cl_NotFound);

        setSupportActionBar(toolbar);
        titleText.setTypeface(fontHelper.createRegularTypeface());
        notFoundText.setTypeface(fontHelper.createRegularTypeface());

        // A theme of 0 means no gradient; otherwise the bars turn transparent over it.
        int theme = AppPrefs.getGradientTheme(activity);
        if (theme != 0) {
            mainBackground.setBackgroundResource(theme);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, theme);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The first load runs on creation; the task turns the refresh spinner on in onPreExecute,
        // so the first load shows the same indicator as a manual refresh.
        new TimelineLoadTask().execute();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull creates a new task instance because an AsyncTask can be executed only
                // once; whichever load finishes last sets the adapter.
                new TimelineLoadTask().execute();
            }
        });
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.at_img_Back:
                onBackPressed();
                break;
            case R.id.at_img_More:
                ContextThemeWrapper wrapper;
                // The popup style follows the theme preference: the gradient variant when a
                // gradient is set, the plain one otherwise; the last constructor argument stays
                // the plain style either way.
                if (AppPrefs.getGradientTheme(activity) == 0) {
                    wrapper = new ContextThemeWrapper(activity, R.style.MyPopupTheme);
                } else {
                    wrapper = new ContextThemeWrapper(activity, R.style.MyPopupGradientTheme);
                }
                PopupMenu popupMenu = new PopupMenu(wrapper, moreButton, Gravity.TOP | Gravity.END, 0, R.style.MyPopupTheme);
                popupMenu.getMenuInflater().inflate(R.menu.menu_timeline, popupMenu.getMenu());
                // Item handling lives in TimelineMenuClickListener, which is given this activity.
                popupMenu.setOnMenuItemClickListener(new TimelineMenuClickListener(this));
                popupMenu.show();
                break;
        }
    }

    // Shares the app's Play Store link.
    public static void runShareApp(ActivityTimeline timeline) {
        // Any exception raised while building or starting the chooser is caught, and its message
        // is shown in a short toast.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, timeline.getString(R.string.app_name));
            // The text joins the literal prefix with the store URL built from this package name,
            // followed by two newlines.
            intent.putExtra(Intent.EXTRA_TEXT, "Download app" + "https://play.google.com/store/apps/details?id="
                    + timeline.getPackageName() + "\n\n");
            timeline.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception exception) {
            Toast.makeText(timeline.activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Taps are handled by TimelineItemClickListener and the grid has no item menu, so the
    // adapter never calls these.
    @Override
    public void onVideoSelected(int position) {
    }

    @Override
    public void showVideoMenu(int position, View anchor) {
    }

    /**
     * Reads every video from the MediaStore, newest first, and groups them by the date text of
     * their last change ("yyyy-MM-dd", as the lists show it), one FileSection a day.
     */
    public class TimelineLoadTask extends AsyncTask<Void, Void, ArrayList<FileSection>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the query, so the spinner shows for the first load
            // and for refreshes alike.
            refreshLayout.setRefreshing(true);
        }

        @Override
        public ArrayList<FileSection> doInBackground(Void... voids) {
            // Only the file path column is read; the name, size, day and duration all come from
            // the File and FileUtils below.
            String[] projection = {MediaStore.Video.Media.DATA};
            // Rows come sorted by the MediaStore's DATE_MODIFIED, newest first, while each row's
            // day label is computed from the file's own lastModified time.
            Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            TimeFormatter timeFormatter = new TimeFormatter();
            // Keeps the days in the order they are first met, which is newest first.
            LinkedHashMap<String, ArrayList<VideoItem>> days = new LinkedHashMap<>();
            // Looked up once outside the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if DATA is missing from the cursor.
            int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndexData);
                File file = new File(path);
                // The formatted day string is the grouping key, so files changed at 09:00 and at
                // 23:00 on the same date land in one section.
                String day = FileUtils.formatDate(new Date(file.lastModified()));
                // Duration is fetched for each file individually; the raw milliseconds are stored
                // alongside the TimeFormatter text.
                long durationMillis = FileUtils.getVideoDurationMillis(path);
                ArrayList<VideoItem> videos = days.get(day);
                // The first video of a day creates that day's list, and later videos append to it,
                // so each section keeps the query order.
                if (videos == null) {
                    videos = new ArrayList<>();
                    days.put(day, videos);
                }
                // The day string doubles as the item's date text, and the size is stored already
                // formatted.
                videos.add(new VideoItem(file.getName(), day, FileUtils.formatFileSize(file.length()), path, file,
                        null, timeFormatter.formatDuration(durationMillis), durationMillis));
            }
            // Closed before the sections are built; nothing after this point reads the cursor.
            cursor.close();
            ArrayList<FileSection> result = new ArrayList<>();
            // keySet iterates in insertion order, so days first met as D3, D2, D1 become sections
            // in that same order.
            for (String day : days.keySet()) {
                result.add(new FileSection(day, days.get(day)));
            }
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<FileSection> sections) {
            super.onPostExecute(sections);
            // An empty result clears the adapter, so sections from an earlier load disappear, and
            // shows the not-found layout instead.
            if (sections.size() == 0) {
                recyclerView.setAdapter(null);
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(new TimelineSectionAdapter(activity, sections, ActivityTimeline.this));
            }
            // The spinner is switched off only if it is showing, which covers both the first load
            // and a pull-to-refresh.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }
}
