/*
 * Lists the video files of an app-specific external folder and lets the user search them by name,
 * switch between a list and a two-column grid, play one with the others as a playlist, and open
 * toolbar and per-row popup menus. onCreate binds the views, wires the listeners, and starts both
 * a native ad load and a RefreshTask. Each task scans the folder in the background through
 * readVideos. Its onPostExecute then swaps in a new videoList, and showVideos puts that list
 * behind a fresh adapter. Row taps and row menus hand back adapter positions that refer to
 * videoList. The static helpers take the folder, flag or listener as arguments, so
 * ActivityRecycleBin runs the same flow over its own folder.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.ServerConfig;
import app.media.list.MediaListAdapter;
import app.media.listener.AdapterCallback;
import app.media.model.BucketNameComparator;
import app.media.model.DateComparator;
import app.media.model.SizeComparator;
import app.media.model.VideoItem;
import app.prefs.listeners.PrivateVideoItemMenuListener;
import app.prefs.listeners.PrivateVideosAdListener;
import app.prefs.listeners.PrivateVideosAdLoadedListener;
import app.prefs.listeners.PrivateVideosMenuListener;
import app.prefs.listeners.PrivateVideosQueryListener;
import app.prefs.listeners.PrivateVideosSearchCloseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * The locked videos: the files FileUtils.lockFile moved into the app folder named private_videos.
 * Opened only by the PIN screen. ActivityRecycleBin is the same screen over the recycle bin folder
 * and shares the static helpers at the end of this class.
 */
public class ActivityPrivateVideos extends AppCompatActivity implements View.OnClickListener, AdapterCallback {

    /**
     * Holds this activity so the inner tasks and the static helpers get a Context; it is set first
     * in onCreate, before any task starts.
     */
    public Activity activity;
    public FontLoader typefaceHelper;
    public Toolbar toolbar;
    public TextView titleText;
    public ImageView backButton, listTypeButton, searchButton, moreButton;
    public SwipeRefreshLayout swipeRefresh;
    public ConstraintLayout titleContainer, searchContainer, mainBackground, toolbarContainer;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public MediaListAdapter adapter;
    /**
     * The rows shown: the whole folder, or the matches of a search. The menus index it by the
     * adapter position.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();
    // grid (true) or list: the isGridLayout argument of every MediaListAdapter built here
    public boolean isGridMode = false;
    public boolean ascending = true;
    /**
     * emptyLayout and emptyText are always shown or hidden together, decided by videoList's size
     * alone.
     */
    public View emptyLayout, noResultsView;
    public TextView emptyText;
    public UnifiedNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with ActivityRecycleBin, so both screens find the same avv_ view
        // ids.
        setContentView(R.layout.activity_vault_videos);

        activity = this;
        typefaceHelper = new FontLoader(activity);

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
        recyclerView = findViewById(R.id.avv_rc_Videos);
        emptyLayout = findViewById(R.id.avv_img_Empty);
        emptyText = findViewById(R.id.avv_tv_NotFound);
        // The query listener reloads the whole folder on blank text while this shows: the search
        // bar, as in the recycle bin.
        noResultsView = searchContainer;

        setSupportActionBar(toolbar);
        titleText.setText(R.string.private_videos_title);
        titleText.setTypeface(typefaceHelper.createRegularTypeface());
        // Must come after the lookups above, since it recolours mainBackground, toolbar and
        // toolbarContainer; a saved theme of 0 leaves them as the layout drew them.
        applyGradientTheme(activity, mainBackground, toolbar, toolbarContainer);

        // Both listeners are given this activity, whose public fields and inner task classes are
        // reachable from outside the class.
        searchView.setOnQueryTextListener(new PrivateVideosQueryListener(this));
        searchView.setOnCloseListener(new PrivateVideosSearchCloseListener(this));
        // Pull-to-refresh rereads the whole folder; any text still in the search bar is not
        // applied to the result.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new RefreshTask().execute();
            }
        });
        backButton.setOnClickListener(this);
        listTypeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // The ad loads alongside the first folder read; the loaded ad and the load events arrive
        // through these two listeners, not through this call.
        new AdLoader.Builder(this, AdUnitIds.nativeAdUnitId)
                .forUnifiedNativeAd(new PrivateVideosAdLoadedListener(this))
                .withAdListener(new PrivateVideosAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());

        // The first read; the list stays empty until this task's onPostExecute calls showVideos.
        new RefreshTask().execute();
    }

    /**
     * Reruns the scan only when coming back from another screen, and only while the shared flag is
     * set; this class reads the flag but never resets it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // FileUtils.videosChanged is set wherever a video is moved or deleted, e.g. in the player.
        if (FileUtils.videosChanged) {
            new RefreshTask().execute();
        }
    }

    /**
     * Reads the whole private folder again.
     */
    public class RefreshTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {
        /**
         * Runs on the main thread before doInBackground, so the spinner shows during the whole
         * scan; showVideos switches it off.
         */
        @Override
        public void onPreExecute() {
            swipeRefresh.setRefreshing(true);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(Void... voids) {
            // Runs off the main thread because it touches every file in the folder; a null query
            // keeps them all.
            return readVideos(activity, R.string.private_videos, null);
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> videos) {
            // Replaces the list object instead of filling the old one, so the current adapter
            // keeps the old list until showVideos builds a new adapter.
            videoList = videos;
            showVideos();
        }
    }

    /**
     * Keeps the videos of the private folder whose names contain the text.
     */
    public class VideoSearchTask extends AsyncTask<String, Void, ArrayList<VideoItem>> {
        @Override
        public void onPreExecute() {
            swipeRefresh.setRefreshing(true);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(String... strings) {
            // strings[0] is the query, so execute must be given at least one string; the folder is
            // rescanned from disk rather than filtering videoList, so the results also reflect
            // files added or removed since the last read.
            return readVideos(activity, R.string.private_videos, strings[0]);
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> videos) {
            videoList = videos;
            showVideos();
        }
    }

    /**
     * Shows videoList in the current list or grid mode, or the empty views when it has none.
     */
    public void showVideos() {
        // The layout manager is replaced on every call, so both a reload and the list/grid toggle
        // go through here; the button icon follows the current mode.
        if (isGridMode) {
            recyclerView.setLayoutManager(newGridLayout(activity, recyclerView));
            listTypeButton.setImageResource(R.drawable.grid_landscap_ic);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            listTypeButton.setImageResource(R.drawable.protrait_grid_ic);
        }
        // A new adapter each time; isGridMode keeps its rows in step with the manager set above,
        // and this activity receives row taps through AdapterCallback.
        adapter = new MediaListAdapter(videoList, activity, isGridMode, this);
        recyclerView.setAdapter(adapter);

        // A search with no matches shows the same empty views as an empty folder.
        if (videoList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
        // Ends the spinner that both tasks start; on a plain grid toggle it was already off.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avv_img_Back:
                onBackPressed();
                break;
            case R.id.avv_img_ListType:
                // Flips the mode and redraws the current videoList, without reading the disk.
                isGridMode = !isGridMode;
                showVideos();
                break;
            case R.id.avv_img_Search:
                // Only swaps the title bar for the search bar and focuses the field; nothing is
                // read here.
                searchContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.GONE);
                searchView.requestFocus();
                break;
            case R.id.avv_img_More:
                showListMenu(activity, moreButton, new PrivateVideosMenuListener(this));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the search; the blank text brings the whole folder back.
        if (searchContainer.getVisibility() == View.VISIBLE) {
            searchView.setQuery("", false);
            searchContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            // With the search bar hidden, back leaves the screen as usual.
            super.onBackPressed();
        }
    }

    @Override
    public void onVideoSelected(int position) {
        // position indexes videoList, the list the adapter was built from, so the tapped row and
        // the playlist index agree.
        playVideo(activity, videoList, position, "isFromPrivateFolder");
    }

    @Override
    public void showVideoMenu(int position, View anchor) {
        // This menu resource is also used by the recycle bin, which only retitles one item; the
        // listener keeps position to find the row in videoList.
        PopupMenu popupMenu = newPopupMenu(activity, anchor, R.menu.menu_private_video_more);
        popupMenu.setOnMenuItemClickListener(new PrivateVideoItemMenuListener(this, position));
        popupMenu.show();
    }

    /**
     * A static entry point that takes this screen as the activity and only forwards to
     * shareAppLink.
     */
    public static void shareApp(ActivityPrivateVideos activity) {
        shareAppLink(activity);
    }

    // ---- shared with ActivityRecycleBin ----

    /**
     * The files of the app folder named by folderRes (private videos or recycle bin) whose names
     * contain query (all when null), in the list order the toolbar menus save.
     */
    public static ArrayList<VideoItem> readVideos(Context context, int folderRes, String query) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // The folder name comes from a string resource, R.string.private_videos here and
        // R.string.recover_videos from the bin; listFiles returns null when the path cannot be
        // listed, hence the null check.
        File[] files = context.getExternalFilesDir(context.getString(folderRes)).listFiles();
        if (files != null) {
            for (File file : files) {
                // The match is case-sensitive, as in the video list's search.
                if (file.isFile() && (query == null || file.getName().contains(query))) {
                    // The arguments give the name, the formatted modified date and size, the
                    // absolute path, the File itself, null, and the duration both formatted and in
                    // milliseconds.
                    videos.add(new VideoItem(
                            file.getName(),
                            FileUtils.formatDate(new Date(file.lastModified())),
                            FileUtils.formatFileSize(file.length()),
                            file.getAbsolutePath(),
                            file,
                            null,
                            FileUtils.formatVideoDuration(file.getAbsolutePath()),
                            FileUtils.getVideoDurationMillis(file.getAbsolutePath())));
                }
            }
        }

        // "As Duration" is the items' natural order: a null comparator.
        String orderBy = AppPrefs.getOrderByVideoList(context);
        // How the saved key is matched, ignoring case: "datetaken" gives DateComparator, "_size"
        // gives SizeComparator, "As Duration" gives null, and any other key, "bucket_display_name"
        // included, gives BucketNameComparator.
        Comparator<VideoItem> comparator = null;
        if (orderBy.equalsIgnoreCase("datetaken")) {
            comparator = new DateComparator();
        } else if (orderBy.equalsIgnoreCase("_size")) {
            comparator = new SizeComparator();
        } else if (!orderBy.equalsIgnoreCase("As Duration")) {
            comparator = new BucketNameComparator();
        }
        // Descending wraps the same comparator, and Collections.reverseOrder(null) reverses the
        // natural order, so every case can flip; for example, "_size" with ascending false sorts
        // with SizeComparator reversed.
        if (AppPrefs.isAscendingVideoList(context)) {
            Collections.sort(videos, comparator);
        } else {
            Collections.sort(videos, Collections.reverseOrder(comparator));
        }
        return videos;
    }

    /**
     * Plays the video at position with the whole list as the player's playlist. flag is the
     * player's extra naming the screen, e.g. "isFromPrivateFolder".
     */
    public static void playVideo(Activity activity, ArrayList<VideoItem> videos, int position, String flag) {
        // ServerConfig.categories is one static list shared with the player. It is cleared and
        // rebuilt here in the order of videos, so entry i matches the VideoPosition extra.
        ServerConfig.categories.clear();
        for (int i = 0; i < videos.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("videopath", videos.get(i).path);
            // Keys this screen has no value for still go in, as empty strings.
            hashMap.put("videoreso", "");
            hashMap.put("videodate", "");
            hashMap.put("videoname", videos.get(i).name);
            hashMap.put("videotime", videos.get(i).time);
            hashMap.put("videosize", videos.get(i).size);
            hashMap.put("videoid", "");
            ServerConfig.categories.add(hashMap);
        }

        Intent intent = new Intent(activity, ActivityTextureVideoView.class);
        // videos.get(position) throws unless 0 <= position < videos.size(); the path reaches the
        // player both here and through the playlist.
        intent.putExtra("vid", videos.get(position).path);
        // The flag becomes a boolean extra under that name, set to true: "isFromPrivateFolder"
        // from this screen, "isFromRecycleBin" from the bin.
        intent.putExtra(flag, true);
        intent.putExtra("VideoPosition", position);
        activity.startActivity(intent);
    }

    public static void applyGradientTheme(Activity activity, View mainBackground, Toolbar toolbar, View toolbarContainer) {
        // 0 means no gradient; otherwise the bars go transparent over it.
        int gradientTheme = AppPrefs.getGradientTheme(activity);
        if (gradientTheme != 0) {
            // The saved non-zero value is used directly as a drawable resource id, both here and
            // for the window background below.
            mainBackground.setBackgroundResource(gradientTheme);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarContainer.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, gradientTheme);
        }
    }

    /**
     * Two columns; the loading and ad rows of the list's MediaListAdapter fill a whole row.
     */
    public static GridLayoutManager newGridLayout(Context context, final RecyclerView list) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter is read from the list at layout time, not when this lookup is built,
                // so the lookup stays valid after showVideos swaps adapters; the cast requires a
                // MediaListAdapter. View types 1 and 2 take both spans and every other row takes
                // one, so two videos share a row.
                int viewType = ((MediaListAdapter) list.getAdapter()).getViewTypeAt(position);
                if (viewType == 1 || viewType == 2) {
                    return 2;
                }
                return 1;
            }
        });
        return gridLayoutManager;
    }

    public static PopupMenu newPopupMenu(Activity activity, View anchor, int menuRes) {
        ContextThemeWrapper currentWrapper;
        // Uses the same saved gradient value as applyGradientTheme: 0 gives the plain popup theme,
        // any other value the gradient one.
        if (AppPrefs.getGradientTheme(activity) == 0) {
            currentWrapper = new ContextThemeWrapper(activity, R.style.MyPopupTheme);
        } else {
            currentWrapper = new ContextThemeWrapper(activity, R.style.MyPopupGradientTheme);
        }
        // Anchored at the top end of the anchor view; the style argument is MyPopupTheme in both
        // cases, so only the wrapper context differs.
        PopupMenu popupMenu = new PopupMenu(currentWrapper, anchor, Gravity.TOP | Gravity.END, 0, R.style.MyPopupTheme);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        return popupMenu;
    }

    /**
     * The toolbar menu with the saved sort order ticked. Its settings item resets the PIN here.
     */
    public static void showListMenu(Activity activity, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = newPopupMenu(activity, anchor, R.menu.menu_toolbar_video_list);
        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.menu_toolbar_Setting).setTitle(R.string.reset_pin);

        // At most one order item gets ticked. A saved key matching none of the four leaves them
        // all unticked, while readVideos still sorts such a key with BucketNameComparator.
        String orderBy = AppPrefs.getOrderByVideoList(activity);
        if (orderBy.equalsIgnoreCase("datetaken")) {
            menu.findItem(R.id.menu_toolbar_date).setChecked(true);
        } else if (orderBy.equalsIgnoreCase("bucket_display_name")) {
            menu.findItem(R.id.menu_toolbar_name).setChecked(true);
        } else if (orderBy.equalsIgnoreCase("_size")) {
            menu.findItem(R.id.menu_toolbar_size).setChecked(true);
        } else if (orderBy.equalsIgnoreCase("As Duration")) {
            menu.findItem(R.id.menu_toolbar_duration).setChecked(true);
        }
        // Mirrors the saved direction that readVideos also reads.
        menu.findItem(R.id.menu_toolbar_ascending).setChecked(AppPrefs.isAscendingVideoList(activity));

        // The caller's listener decides what each item does; this method only builds and shows the
        // menu.
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    // Shares the app's Play Store link.
    public static void shareAppLink(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            // No space separates "Download app" from the store URL; the id parameter is the
            // running app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, "Download app" + "https://play.google.com/store/apps/details?id="
                    + activity.getPackageName() + "\n\n");
            // The chooser lets the user pick the sending app; if starting it throws, the exception
            // message appears as a short toast and the app does not crash.
            activity.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception exception) {
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the native ad view the way the file manager fills its own.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ActivityFileManager.populateAdView(nativeAd, adView);
    }
}
