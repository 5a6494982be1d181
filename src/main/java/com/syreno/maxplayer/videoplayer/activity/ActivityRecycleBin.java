/*
 * Shows the video files of the recycle bin folder, named by R.string.recover_videos, with the same
 * search, list/grid toggle, saved sort, playback and popup menus as the private videos screen.
 * Most of the work goes through ActivityPrivateVideos' static helpers: readVideos scans and sorts,
 * newGridLayout and newPopupMenu build views, and playVideo starts the player with
 * "isFromRecycleBin" set. onCreate wires views and listeners, then starts an ad load and a
 * LoadRecycleBinTask. Each task's onPostExecute swaps in a new videoItems list, which showVideos
 * puts behind a fresh adapter. Positions from row taps and row menus refer to videoItems.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.list.MediaListAdapter;
import app.media.listener.AdapterCallback;
import app.media.model.VideoItem;
import app.prefs.listeners.RecycleBinAdListener;
import app.prefs.listeners.RecycleBinCloseListener;
import app.prefs.listeners.RecycleBinMenuListener;
import app.prefs.listeners.RecycleBinItemMenuListener;
import app.prefs.listeners.RecycleBinQueryListener;
import app.prefs.listeners.RoundAdListener;

import java.util.ArrayList;

/**
 * The recycle bin: the videos deleted with "move to recycle bin" ticked, in the app folder named
 * recover_videos. The same screen as ActivityPrivateVideos, whose static helpers it uses; a row's
 * unlock restores the file to the path kept in recover_path.
 */
public class ActivityRecycleBin extends AppCompatActivity implements View.OnClickListener, AdapterCallback {

    public String logTag = "ActivityRecycleBin";
    public Activity activity;
    public FontLoader typefaceProvider;
    public Toolbar toolbar;
    public TextView titleText;
    public ImageView backButton, listTypeButton, searchButton, moreButton;
    public SwipeRefreshLayout swipeRefresh;
    public ConstraintLayout titleContainer, searchContainer, mainBackground, toolbarContainer;
    public SearchView searchView;
    // the RecyclerView; the rows are videoItems
    public RecyclerView videoList;
    public MediaListAdapter adapter;
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    public boolean isGridMode = false;
    public boolean ascending = true;
    /**
     * Both views are shown or hidden together, decided by the size of videoItems alone.
     */
    public View notFoundText, emptyAnimation;
    public UnifiedNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout and view ids as the private videos screen, so the shared helpers apply
        // unchanged.
        setContentView(R.layout.activity_vault_videos);

        activity = this;
        typefaceProvider = new FontLoader(activity);

        toolbar = findViewById(R.id.avv_tb_Toolbar);
        titleText = findViewById(R.id.avv_tv_Title);
        backButton = findViewById(R.id.avv_img_Back);
        listTypeButton = findViewById(R.id.avv_img_ListType);
        searchButton = findViewById(R.id.avv_img_Search);
        moreButton = findViewById(R.id.avv_img_More);
        swipeRefresh = findViewById(R.id.avv_SwipeRefresh);
        titleContainer = findViewById(R.id.avv_cl_TitleContainer);
        searchContainer = findViewById(R.id.avv_cl_SearchViewContainer);
        mainBackground = findViewById(R.id.avv_cl_MainBackground);
        toolbarContainer = findViewById(R.id.avv_cl_Toolbar);
        searchView = findViewById(R.id.avv_sv_SearchByName);
        videoList = findViewById(R.id.avv_rc_Videos);
        emptyAnimation = findViewById(R.id.avv_img_Empty);
        notFoundText = findViewById(R.id.avv_tv_NotFound);

        setSupportActionBar(toolbar);
        titleText.setText(R.string.recycle_bin_title);
        titleText.setTypeface(typefaceProvider.createRegularTypeface());
        ActivityPrivateVideos.applyGradientTheme(activity, mainBackground, toolbar, toolbarContainer);

        // Each listener is given this activity, whose public fields and inner task classes it can
        // use.
        searchView.setOnQueryTextListener(new RecycleBinQueryListener(this));
        searchView.setOnCloseListener(new RecycleBinCloseListener(this));
        // Pull-to-refresh rereads the whole bin, ignoring any text in the search bar.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new LoadRecycleBinTask().execute();
            }
        });
        backButton.setOnClickListener(this);
        listTypeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The loaded ad goes to RecycleBinAdListener, and the load events go to RoundAdListener.
        new AdLoader.Builder(this, AdUnitIds.nativeAdUnitId)
                .forUnifiedNativeAd(new RecycleBinAdListener(this))
                .withAdListener(new RoundAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());

        // The first read; nothing is listed until its onPostExecute calls showVideos.
        new LoadRecycleBinTask().execute();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // FileUtils.videosChanged is set wherever a video is moved or deleted, e.g. in the player.
        if (FileUtils.videosChanged) {
            new LoadRecycleBinTask().execute();
        }
    }

    /**
     * Reads the whole recycle bin folder again.
     */
    public class LoadRecycleBinTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {
        @Override
        public void onPreExecute() {
            // Spinner on for the scan; showVideos turns it off.
            swipeRefresh.setRefreshing(true);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(Void... voids) {
            // A null query keeps every file, sorted by the order saved for the video list.
            return ActivityPrivateVideos.readVideos(activity, R.string.recover_videos, null);
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> videos) {
            // Replaces the list object; the old adapter keeps the old list until showVideos builds
            // a new adapter.
            videoItems = videos;
            showVideos();
        }
    }

    /**
     * Keeps the videos of the bin whose names contain the text.
     */
    public class SearchRecycleBinTask extends AsyncTask<String, Void, ArrayList<VideoItem>> {
        @Override
        public void onPreExecute() {
            swipeRefresh.setRefreshing(true);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(String... strings) {
            // strings[0] is the query, so execute needs at least one string; the bin is rescanned
            // from disk rather than filtering videoItems.
            return ActivityPrivateVideos.readVideos(activity, R.string.recover_videos, strings[0]);
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> videos) {
            videoItems = videos;
            showVideos();
        }
    }

    /**
     * Shows videoItems in the current list or grid mode, or the empty views when it has none.
     */
    public void showVideos() {
        // Rebuilt on each load and each toggle; the grid lookup reads the adapter at layout time,
        // so setting the adapter after the manager works.
        if (isGridMode) {
            videoList.setLayoutManager(ActivityPrivateVideos.newGridLayout(activity, videoList));
            listTypeButton.setImageResource(R.drawable.grid_landscap_ic);
        } else {
            videoList.setLayoutManager(new LinearLayoutManager(activity));
            listTypeButton.setImageResource(R.drawable.protrait_grid_ic);
        }
        // isGridMode goes to the adapter so that row layouts match the manager chosen above.
        adapter = new MediaListAdapter(videoItems, activity, isGridMode, this);
        videoList.setAdapter(adapter);

        // An empty bin and a search with no matches show the same views.
        if (videoItems.size() == 0) {
            notFoundText.setVisibility(View.VISIBLE);
            emptyAnimation.setVisibility(View.VISIBLE);
        } else {
            notFoundText.setVisibility(View.GONE);
            emptyAnimation.setVisibility(View.GONE);
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avv_img_Back:
                onBackPressed();
                break;
            case R.id.avv_img_ListType:
                // Redraws the current videoItems in the other mode, without reading the disk.
                isGridMode = !isGridMode;
                showVideos();
                break;
            case R.id.avv_img_Search:
                searchContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.GONE);
                searchView.requestFocus();
                break;
            case R.id.avv_img_More:
                // showListMenu always retitles the settings item with R.string.reset_pin, here
                // too; RecycleBinMenuListener handles the clicks.
                ActivityPrivateVideos.showListMenu(activity, moreButton, new RecycleBinMenuListener(this));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search; the blank text brings the whole bin back.
        if (searchContainer.getVisibility() == View.VISIBLE) {
            searchView.setQuery("", false);
            searchContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            // With the search bar hidden, back leaves the screen.
            super.onBackPressed();
        }
    }

    @Override
    public void onVideoSelected(int position) {
        // The playlist is the bin's contents in the order shown.
        ActivityPrivateVideos.playVideo(activity, videoItems, position, "isFromRecycleBin");
    }

    @Override
    public void showVideoMenu(int position, View anchor) {
        PopupMenu popupMenu = ActivityPrivateVideos.newPopupMenu(activity, anchor, R.menu.menu_private_video_more);
        // Same row menu as the private videos screen, with the unlock item retitled by
        // R.string.restore; the listener keeps position to index videoItems.
        popupMenu.getMenu().findItem(R.id.menu_private_video_unlockVideo).setTitle(R.string.restore);
        popupMenu.setOnMenuItemClickListener(new RecycleBinItemMenuListener(this, position));
        popupMenu.show();
    }

    /**
     * Fills the ad view with the file manager's routine; this is an instance method, unlike the
     * static one on ActivityPrivateVideos.
     */
    public void populateNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        ActivityFileManager.populateAdView(ad, adView);
    }

    /**
     * Shares the app link, passing the bin as the activity.
     */
    public static void shareAppFor(ActivityRecycleBin bin) {
        ActivityPrivateVideos.shareAppLink(bin);
    }
}
