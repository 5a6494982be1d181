/*
 * Lists device videos, either every video or only those in one folder named by the Title extra,
 * and hands the list on screen to the player through a shared playlist. LoadAllVideosTask or
 * LoadVideosTask queries MediaStore off the UI thread. It collects every matching path into
 * videoPaths and builds VideoItems for at most the first ten into modelVideos, which onPostExecute
 * wraps in a new MediaListAdapter. Scrolling to the bottom runs LoadMoreTask, which appends the
 * next ten; SearchTask filters the items already built, and ShowVideosTask rebuilds the adapter
 * after a list/grid switch. The tasks share state through the activity's public fields, touch
 * views only in their pre- and post-execute steps, and the listener classes receive the activity
 * itself.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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

import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.ServerConfig;
import app.media.listener.AdapterCallback;
import app.media.list.MediaListAdapter;
import app.prefs.listeners.AdapterRefreshRunnable;
import app.prefs.listeners.VideoListCloseListener;
import app.prefs.listeners.VideoListMenuListener;
import app.prefs.listeners.VideoListToolbarMenuListener;
import app.prefs.listeners.VideoListQueryListener;
import app.prefs.listeners.VideoPlayListener;
import app.media.model.VideoItem;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Every MediaListAdapter built here receives this activity as its AdapterCallback, the interface
 * onVideoSelected and showVideoMenu override.
 */
public class ActivityVideoList extends AppCompatActivity implements View.OnClickListener, AdapterCallback {

    public RecyclerView recyclerView;
    /**
     * Adapter over modelVideos, replaced on each load and each layout switch. LoadMoreTask
     * notifies it and reads its mediaItems, and GridSpanSizeLookup asks it for view types, so both
     * expect it to be set.
     */
    public MediaListAdapter adapter;

    public String logTag = "ActivityVideos";
    public Activity activity;
    public Toolbar toolbar;
    public TextView titleText;
    public ImageView backButton, listTypeButton, searchButton, moreButton, lockButton;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Built items in query order: only the pages loaded so far, plus a null placeholder while
     * LoadMoreTask runs.
     */
    public ArrayList<VideoItem> modelVideos = new ArrayList<>();
    /**
     * Filled from the Title extra, which must be present because title.equals is called on it.
     * "All Videos" selects LoadAllVideosTask; any other value is a folder name that LoadVideosTask
     * matches against each video's parent folder.
     */
    public String title = "";
    /**
     * Index of the last tapped row within shownVideos(), written by onVideoSelected before the
     * interstitial step.
     */
    public int clickedPosition;
    public FontLoader fonts;
    /**
     * Starts false, so the first layout is a list; onClick flips it and ShowVideosTask applies it.
     */
    public boolean isGridView = false;
    /**
     * Replaced at the start of each SearchTask, so the list a shown adapter holds never changes.
     */
    public ArrayList<VideoItem> searchResults = new ArrayList<>();
    public ConstraintLayout titleContainer, searchContainer, mainBackground, toolbarContainer, notFoundLayout;
    public SearchView searchView;
    /**
     * Two spans, created once in onCreate and reused on every switch to grid, whereas list mode
     * gets a fresh LinearLayoutManager each time.
     */
    public GridLayoutManager gridLayoutManager;
    public String initialTitle;
    /**
     * Overwritten from AppPrefs at the start of each load's background step, so its value here
     * only matters after a load has run.
     */
    public Boolean ascending = true;
    /**
     * Every path matched by the last query, in sort order. The scroll listener compares
     * modelVideos.size() with its size to decide whether pages remain.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * True from LoadMoreTask.onPreExecute until its onPostExecute, so the scroll listener starts
     * at most one page load at a time.
     */
    public boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        AdUnitIds.getInstance(ActivityVideoList.this).loadBanner(findViewById(R.id.banner_container),
                AdUnitIds.bannerIdPrimary, AdUnitIds.bannerIdSecondary, AdUnitIds.bannerIdTertiary);

        // Kept as a field so inner tasks and listener classes can pass this activity as a Context.
        activity = this;
        fonts = new FontLoader(activity);

        recyclerView = (RecyclerView) findViewById(R.id.avl_rc_Videos);
        toolbar = (Toolbar) findViewById(R.id.avl_tb_Toolbar);
        titleText = (TextView) findViewById(R.id.avl_tv_Title);
        backButton = (ImageView) findViewById(R.id.avl_img_Back);
        listTypeButton = (ImageView) findViewById(R.id.avfl_img_ListType);
        searchButton = (ImageView) findViewById(R.id.avfl_img_Search);
        moreButton = (ImageView) findViewById(R.id.avl_img_More);
        lockButton = (ImageView) findViewById(R.id.avl_img_Lock);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.avl_SwipeRefresh);
        titleContainer = (ConstraintLayout) findViewById(R.id.avl_cl_TitleContainer);
        searchContainer = (ConstraintLayout) findViewById(R.id.avl_cl_SearchViewContainer);
        mainBackground = (ConstraintLayout) findViewById(R.id.avl_cl_MainBackground);
        toolbarContainer = (ConstraintLayout) findViewById(R.id.avl_cl_Toolbar);
        notFoundLayout = (ConstraintLayout) findViewById(R.id.avl_cl_NotFound);
        searchView = findViewById(R.id.avl_sv_SearchByName);

        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        // initialTitle keeps the title as it arrived, separate from title, which the sort and
        // folder matching read.
        initialTitle = title;

        setSupportActionBar(toolbar);
        titleText.setText(title);
        titleText.setTypeface(fonts.createRegularTypeface());

        // A non-zero value is a drawable resource for the gradient background. The toolbar and its
        // container are made transparent so the gradient shows behind them; 0 leaves the layout's
        // own colours.
        int gradientTheme = AppPrefs.getGradientTheme(activity);
        if (gradientTheme != 0) {
            mainBackground.setBackgroundResource(gradientTheme);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarContainer.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, gradientTheme);
        }

        intent.getStringArrayListExtra("VideosPath");

        // The SearchView's inner text field is looked up by the appcompat id search_src_text so
        // that it uses the same regular typeface as the title.
        TextView searchEditText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTypeface(fonts.createRegularTypeface());
        searchView.setOnCloseListener(new VideoListCloseListener(ActivityVideoList.this));
        searchView.setOnQueryTextListener(new VideoListQueryListener(ActivityVideoList.this));

        recyclerView.setNestedScrollingEnabled(false);
        // Two columns; GridSpanSizeLookup lets rows of some view types take both.
        gridLayoutManager = new GridLayoutManager(activity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(ActivityVideoList.this));

        // The load starts before the layout manager is set below. Its onPreExecute runs at once on
        // this thread, but its results are posted back to the UI thread and arrive only after
        // onCreate has returned.
        if (title.equals("All Videos")) {
            new LoadAllVideosTask().execute();
        } else {
            new LoadVideosTask().execute();
        }

        // Paging rule: while fewer items are built than paths exist, reaching the bottom starts
        // one LoadMoreTask. Example: with 25 paths and 10 built, the first bottom scroll loads
        // items 10 to 19.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (modelVideos != null) {
                    if (videoPaths != null) {
                        if (modelVideos.size() < videoPaths.size()) {
                            // load the next page once the list reaches its bottom
                            if (!recyclerView.canScrollVertically(1)) {
                                // loadingMore is set in LoadMoreTask.onPreExecute, which runs
                                // inside execute() on this thread, so scroll events before the
                                // page arrives start nothing more.
                                if (!loadingMore) {
                                    new LoadMoreTask().execute();
                                }
                            }
                        }
                    }
                }
            }
        });

        // The layout manager and the toggle icon follow isGridView; ShowVideosTask repeats this
        // pairing on later switches.
        if (isGridView) {
            listTypeButton.setImageResource(R.drawable.grid_landscap_ic);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            listTypeButton.setImageResource(R.drawable.protrait_grid_ic);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the search when the search bar is open and has text.
                // Otherwise it discards the loaded pages and queries MediaStore again with the
                // current sort.
                if (searchContainer.getVisibility() == View.VISIBLE && !String.valueOf(searchView.getQuery()).isEmpty()) {
                    new SearchTask().execute(searchView.getQuery().toString());
                } else {
                    modelVideos = new ArrayList<>();
                    if (title.equals("All Videos")) {
                        new LoadAllVideosTask().execute();
                    } else {
                        new LoadVideosTask().execute();
                    }
                }
            }
        });

        // One onClick handles all five toolbar buttons, switching on the view id.
        backButton.setOnClickListener(this);
        listTypeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning to the screen reloads the list only when FileUtils.videosChanged is set.
        if (FileUtils.videosChanged) {
            if (title.equals("All Videos")) {
                new LoadAllVideosTask().execute();
            } else {
                new LoadVideosTask().execute();
            }
        }
    }

    /**
     * Queries every video in external storage through MediaStore, sorted by the saved preference,
     * and builds only the first page.
     */
    public class LoadAllVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both lists are replaced before the query, so each load starts empty. The scroll
            // listener then sees sizes 0 and 0 and starts no page until results arrive.
            modelVideos = new ArrayList<>();
            videoPaths = new ArrayList<>();
            swipeRefresh.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            int index;
            int index2;
            String add;
            Cursor qs;

            Uri allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]
                    {
                            MediaStore.Video.VideoColumns.DATA,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Thumbnails.DATA,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_MODIFIED
                    };

            // orderBy is a MediaStore column name taken from prefs and passed as the SQL sort
            // order; the saved value "Number" is mapped to the folder display name column.
            String orderBy = AppPrefs.getOrderBy(activity);
            ascending = AppPrefs.isAscending(activity);

            if (orderBy.equalsIgnoreCase("Number")) {
                orderBy = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
            }

            // For a descending sort the same column gets " DESC" appended. For example, the folder
            // display name column becomes that name followed by DESC.
            if (ascending) {
                qs = getApplicationContext().getContentResolver()
                        .query(allVideosuri, projection, null, null, orderBy);
            } else {
                qs = getApplicationContext().getContentResolver()
                        .query(allVideosuri, projection, null, null, orderBy + " DESC");
            }

            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is not in the cursor.
            int column_index_data = qs.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_folder_data = qs.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int column_index_folder_name = qs.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int column_id_thumb_data = qs.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_index_duration = qs.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int column_index_size = qs.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            int column_index_time = qs.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

            // Each row's DATA path is appended to videoPaths in cursor order, so the sort chosen
            // above is also the order of the pages.
            while (qs.moveToNext()) {
                String absolutePathOfImage = qs.getString(column_index_data);
                String folder_id = qs.getString(column_index_folder_name);
                String photo_uri = qs.getString(column_id_thumb_data);
                String bucketName = qs.getString(column_folder_data);
                String folderName;

                new File(absolutePathOfImage);

                // When the bucket name is null, the folder name is cut from the path. For
                // /sdcard/Movies/a.mp4, add is /sdcard/Movies and folderName is Movies.
                if (qs.getString(column_folder_data) == null) {
                    add = absolutePathOfImage.substring(0, absolutePathOfImage.lastIndexOf("/"));
                    folderName = add.substring(add.lastIndexOf("/") + 1, add.length());
                }

                videoPaths.add(absolutePathOfImage);

                // Bytes become megabytes with up to two decimals: 1,234,567 bytes gives 1.234567,
                // formatted as 1.23.
                String fileSize = new DecimalFormat("##.##")
                        .format((float) qs.getFloat(column_index_size) / (float) 1000000);
            }
            // The cursor is closed before any items are built; from here on only the path list is
            // used.
            qs.close();

            // only the first page of at most 10 videos is built here
            if (videoPaths.size() > 10) {
                index = 10;
                index2 = 0;
            } else {
                // Ten or fewer paths are all built at once; for example, 7 paths build items 0 to
                // 6.
                index = videoPaths.size();
                index2 = 0;
            }

            for (int i = index2; i < index; i++) {
                String path = videoPaths.get(i);

                // Name, date, size and duration come from the file on disk through FileUtils, not
                // from the cursor columns.
                File targetFile = new File(path);
                modelVideos.add(new VideoItem(
                        targetFile.getName(),
                        FileUtils.formatDate(new Date(targetFile.lastModified())),
                        FileUtils.formatFileSize(targetFile.length()),
                        videoPaths.get(i),
                        targetFile,
                        null,
                        FileUtils.formatVideoDuration(videoPaths.get(i)),
                        FileUtils.getVideoDurationMillis(targetFile.getAbsolutePath())
                ));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // With no built items the recycler is emptied and the not-found view shown. Otherwise
            // a new adapter over modelVideos replaces the previous one.
            if (videoPaths != null) {
                if (modelVideos != null && modelVideos.size() != 0) {
                    notFoundLayout.setVisibility(View.GONE);
                    adapter = new MediaListAdapter(modelVideos, activity, isGridView, ActivityVideoList.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(null);
                    notFoundLayout.setVisibility(View.VISIBLE);
                }
            }

            // The spinner turned on in onPreExecute is turned off here for either outcome.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Runs the same query as LoadAllVideosTask but keeps only videos inside the folder named by
     * title.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            modelVideos = new ArrayList<>();
            videoPaths = new ArrayList<>();
            swipeRefresh.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voids) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            int index;
            int index2;
            Cursor qs;

            Uri allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]
                    {
                            MediaStore.Video.VideoColumns.DATA,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Thumbnails.DATA,
                            MediaStore.Video.VideoColumns.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_MODIFIED
                    };

            String orderBy = AppPrefs.getOrderBy(activity);
            ascending = AppPrefs.isAscending(activity);

            if (orderBy.equalsIgnoreCase("Number")) {
                orderBy = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
            }

            if (ascending) {
                qs = getApplicationContext().getContentResolver()
                        .query(allVideosuri, projection, null, null, orderBy);
            } else {
                qs = getApplicationContext().getContentResolver()
                        .query(allVideosuri, projection, null, null, orderBy + " DESC");
            }

            int column_index_data = qs.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_folder_data = qs.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int column_index_folder_name = qs.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int column_id_thumb_data = qs.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_index_duration = qs.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int column_index_size = qs.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            int column_index_time = qs.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);

            while (qs.moveToNext()) {
                String absolutePathOfImage = qs.getString(column_index_data);
                String folder_id = qs.getString(column_index_folder_name);
                String photo_uri = qs.getString(column_id_thumb_data);
                String bucketName = qs.getString(column_folder_data);

                File file = new File(absolutePathOfImage);

                // getParent() gives the folder path, and only its last segment is compared with
                // title. /sdcard/DCIM/Camera/v.mp4 gives Camera, so folders sharing a name in
                // different places all match.
                String path = file.getParent();

                // keep only videos whose parent folder matches the opened folder
                if (path.substring(path.lastIndexOf("/") + 1).equals(title)) {
                    videoPaths.add(absolutePathOfImage);
                }

                String fileSize = new DecimalFormat("##.##")
                        .format((float) qs.getFloat(column_index_size) / (float) 1000000);
            }
            qs.close();

            // Same first page of at most ten items as in LoadAllVideosTask; the rest wait for
            // LoadMoreTask.
            if (videoPaths.size() > 10) {
                index = 10;
                index2 = 0;
            } else {
                index = videoPaths.size();
                index2 = 0;
            }

            for (int i = index2; i < index; i++) {
                String path = videoPaths.get(i);

                File targetFile = new File(path);
                modelVideos.add(new VideoItem(
                        targetFile.getName(),
                        FileUtils.formatDate(new Date(targetFile.lastModified())),
                        FileUtils.formatFileSize(targetFile.length()),
                        videoPaths.get(i),
                        targetFile,
                        null,
                        FileUtils.formatVideoDuration(videoPaths.get(i)),
                        FileUtils.getVideoDurationMillis(targetFile.getAbsolutePath())
                ));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Same display handling as LoadAllVideosTask.onPostExecute: a new adapter on results,
            // or the not-found view on none.
            if (videoPaths != null) {
                if (modelVideos != null && modelVideos.size() != 0) {
                    notFoundLayout.setVisibility(View.GONE);
                    adapter = new MediaListAdapter(modelVideos, activity, isGridView, ActivityVideoList.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setAdapter(null);
                    notFoundLayout.setVisibility(View.VISIBLE);
                }
            }

            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Filters only the items already built in modelVideos, not every path in videoPaths, so files
     * on pages not yet loaded are not found.
     */
    public class SearchTask extends AsyncTask<String, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The list/grid toggle stays off until results are shown; during a search, a toggle
            // would run ShowVideosTask, which puts modelVideos back on screen.
            listTypeButton.setEnabled(false);
            swipeRefresh.setRefreshing(true);
            searchResults = new ArrayList<>();
        }

        @Override
        public Void doInBackground(String... strings) {
            String SearchText = strings[0];
            for (int i = 0; i < modelVideos.size(); i++) {
                // A case-sensitive substring match on the file name: "Clip" matches "MyClip.mp4"
                // but not "myclip.mp4", and an empty query matches every built item.
                if (modelVideos.get(i).file.getName().contains(SearchText)) {
                    searchResults.add(modelVideos.get(i));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listTypeButton.setEnabled(true);

            // An empty result clears the recycler and shows notFoundLayout, the same as an empty
            // load.
            if (searchResults != null && searchResults.size() != 0) {
                // Search results get their own adapter, and the adapter field keeps pointing at
                // the full list.
                notFoundLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(new MediaListAdapter(searchResults, activity, isGridView, ActivityVideoList.this));
            } else {
                recyclerView.setAdapter(null);
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Reapplies isGridView. It detaches the adapter, then on the UI thread builds a new adapter
     * over modelVideos and sets the matching layout manager and toggle icon; the background step
     * does nothing.
     */
    public class ShowVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            recyclerView.setAdapter(null);
        }

        @Override
        public Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A new adapter is built for either mode, so its rows match the layout.
            adapter = new MediaListAdapter(modelVideos, activity, isGridView, ActivityVideoList.this);
            if (isGridView) {
                recyclerView.setLayoutManager(gridLayoutManager);
                listTypeButton.setImageResource(R.drawable.grid_landscap_ic);
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                listTypeButton.setImageResource(R.drawable.protrait_grid_ic);
            }

            // The adapter is attached after the layout manager, so its first layout already uses
            // the chosen manager and, for the grid, the span lookup.
            recyclerView.setAdapter(adapter);

            // Turns off the spinner that onClick started before running this task.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avl_img_Back:
                onBackPressed();
                break;
            // Each tap flips isGridView and shows the spinner, which ShowVideosTask turns off
            // after the rebuild.
            case R.id.avfl_img_ListType:
                if (isGridView) {
                    swipeRefresh.setRefreshing(true);
                    isGridView = false;
                    new ShowVideosTask().execute();
                } else {
                    swipeRefresh.setRefreshing(true);
                    isGridView = true;
                    new ShowVideosTask().execute();
                }
                break;
            case R.id.avfl_img_Search:
                // The search bar takes the title's place; onBackPressed reverses this swap.
                searchContainer.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.GONE);
                searchView.requestFocus();
                break;
            case R.id.avl_img_Lock:
                // The password screen is started from the interstitial's onAdClosed callback, so
                // it opens only after the ad step ends.
                AdUnitIds.getInstance(ActivityVideoList.this).showInterstitial(ActivityVideoList.this, new AdUnitIds.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(activity, ActivityEnterPassword.class);
                        startActivity(intent);
                    }
                }, AdUnitIds.interstitialId);
                break;
            case R.id.avl_img_More:
                ImageView view = moreButton;
                ContextThemeWrapper currentWrapper;

                // The popup style follows the gradient setting: 0 means no gradient and the plain
                // popup theme.
                if (AppPrefs.getGradientTheme(activity) == 0) {
                    currentWrapper = new ContextThemeWrapper(activity, R.style.MyPopupTheme);
                } else {
                    currentWrapper = new ContextThemeWrapper(activity, R.style.MyPopupGradientTheme);
                }

                PopupMenu popupMenu = new PopupMenu(currentWrapper, view, Gravity.TOP | Gravity.END, 0, R.style.MyPopupTheme);
                popupMenu.getMenuInflater().inflate(R.menu.menu_toolbar_video_list, popupMenu.getMenu());

                Menu menu = popupMenu.getMenu();
                MenuItem Refresh = menu.findItem(R.id.menu_toolbar_refresh);
                MenuItem shareApp = menu.findItem(R.id.menu_toolbar_ShareApp);
                MenuItem Setting = menu.findItem(R.id.menu_toolbar_Setting);
                MenuItem Name = menu.findItem(R.id.menu_toolbar_name);
                MenuItem Date = menu.findItem(R.id.menu_toolbar_date);
                MenuItem Size = menu.findItem(R.id.menu_toolbar_size);
                MenuItem Duration = menu.findItem(R.id.menu_toolbar_duration);
                MenuItem Ascending = menu.findItem(R.id.menu_toolbar_ascending);

                // The check marks mirror the saved video-list sort; a saved value matching none of
                // the four leaves every sort item unchecked.
                if (AppPrefs.getOrderByVideoList(activity).equalsIgnoreCase(MediaStore.Video.Media.DATE_TAKEN)) {
                    Date.setChecked(true);
                } else if (AppPrefs.getOrderByVideoList(activity).equalsIgnoreCase(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) {
                    Name.setChecked(true);
                } else if (AppPrefs.getOrderByVideoList(activity).equalsIgnoreCase(MediaStore.Video.Media.SIZE)) {
                    Size.setChecked(true);
                } else if (AppPrefs.getOrderByVideoList(activity).equalsIgnoreCase("As Duration")) {
                    Duration.setChecked(true);
                }

                // The Ascending item mirrors the saved direction for the video list.
                if (AppPrefs.isAscendingVideoList(activity)) {
                    Ascending.setChecked(true);
                } else {
                    Ascending.setChecked(false);
                }

                // Item clicks go to VideoListToolbarMenuListener, which receives this activity.
                popupMenu.setOnMenuItemClickListener(new VideoListToolbarMenuListener(ActivityVideoList.this));
                popupMenu.show();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When the search bar is showing and searchView.isIconified() is false, back closes search
        // and restores the title instead of leaving the screen.
        if (!searchView.isIconified() && searchContainer.getVisibility() == View.VISIBLE) {
            searchContainer.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    // Shares a Play Store link to the app.
    public final void shareApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The text is "Download app" joined directly to the store link for this package name,
            // followed by two newlines.
            intent.putExtra(Intent.EXTRA_TEXT, "Download app" + "https://play.google.com/store/apps/details?id="
                    + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception exception) {
            // Any failure to build or start the chooser is shown as a short toast with the
            // exception message.
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The list the recycler shows: searchResults after a search, else modelVideos. A row's
     * position is an index into it.
     */
    public ArrayList<VideoItem> shownVideos() {
        // The cast expects any adapter on the recycler to be a MediaListAdapter; every adapter
        // this class sets is one, and null falls back to modelVideos.
        return recyclerView.getAdapter() == null ? modelVideos : ((MediaListAdapter) recyclerView.getAdapter()).mediaItems;
    }

    /**
     * Only built items on screen are passed on, not every path in videoPaths. clickedPosition is set before
     * the interstitial is requested.
     */
    @Override
    public void onVideoSelected(int position) {
        clickedPosition = position;
        ArrayList<VideoItem> videos = shownVideos();
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            arrayList.add(videos.get(i).path);
        }
        // A player still in picture-in-picture leaves its items in the shared playlist
        ServerConfig.categories.clear();
        for (int i = 0; i < videos.size(); i++) {
            // Each playlist entry uses fixed keys. Path, name, time and size come from the
            // VideoItem, and resolution, date and id are left as empty strings.
            HashMap<String, String> hashMap = new HashMap();
            hashMap.put("videopath", videos.get(i).path);
            hashMap.put("videoreso", "");
            hashMap.put("videodate", "");
            hashMap.put("videoname", videos.get(i).name);
            hashMap.put("videotime", videos.get(i).time);
            hashMap.put("videosize", videos.get(i).size);
            hashMap.put("videoid", "");
            ServerConfig.categories.add(hashMap);
        }

        // VideoPlayListener runs after the interstitial step and receives this activity, whose
        // clickedPosition was set above.
        AdUnitIds.getInstance(ActivityVideoList.this).showInterstitial(
                ActivityVideoList.this,
                new VideoPlayListener(ActivityVideoList.this),
                AdUnitIds.interstitialId);
    }

    @Override
    public void showVideoMenu(int position, View view) {
        // Row menus always use the plain popup theme, whereas the toolbar menu also honours the
        // gradient setting.
        ContextThemeWrapper currentWrapper = new ContextThemeWrapper(activity, R.style.MyPopupTheme);

        PopupMenu popupMenu = new PopupMenu(currentWrapper, view, Gravity.TOP | Gravity.END, 0, R.style.MyPopupTheme);
        popupMenu.getMenuInflater().inflate(R.menu.menu_video_list_more, popupMenu.getMenu());

        // VideoListMenuListener receives the tapped row's position together with this activity.
        popupMenu.setOnMenuItemClickListener(new VideoListMenuListener(this, position));
        popupMenu.show();
    }

    /**
     * Builds the next page of up to ten items from videoPaths, starting right after the items
     * already built.
     */
    public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
        // AdapterRefreshRunnable reaches the screen's adapter through this
        public ActivityVideoList videoList = ActivityVideoList.this;
        // The page is built off the UI thread and joins modelVideos, the adapter's list, in onPostExecute
        public ArrayList<VideoItem> page = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            swipeRefresh.setRefreshing(true);
            // a null entry shows the loading footer while the next page loads
            modelVideos.add(null);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(modelVideos.size() - 1);
            loadingMore = true;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // modelVideos.size() - 1 counts the real items, since the placeholder was added in
            // onPreExecute. Example with 25 paths and 10 built: size is 11, lastItem is 15 and max
            // is 20, so items 10 to 19 are built. Next time size is 21 and lastItem is 5.
            if ((modelVideos.size() - 1) < videoPaths.size()) {
                int max = 0, lastItem = (videoPaths.size() - (modelVideos.size() - 1));
                if (lastItem >= 10) {
                    max = modelVideos.size() - 1 + 10;
                } else {
                    // This expression reduces to videoPaths.size(), so a short last page builds
                    // through the final path; in the example above, items 20 to 24.
                    max = (modelVideos.size() - 1 + videoPaths.size()) - (modelVideos.size() - 1);
                }
                // Starting at the real-item count continues the page right after the last built
                // path, with no gaps or repeats.
                for (int i = modelVideos.size() - 1; i < max; i++) {
                    String path = videoPaths.get(i);

                    File targetFile = new File(path);
                    page.add(new VideoItem(
                            targetFile.getName(),
                            FileUtils.formatDate(new Date(targetFile.lastModified())),
                            FileUtils.formatFileSize(targetFile.length()),
                            videoPaths.get(i),
                            targetFile,
                            null,
                            FileUtils.formatVideoDuration(videoPaths.get(i)),
                            FileUtils.getVideoDurationMillis(targetFile.getAbsolutePath())
                    ));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Page items are appended after the placeholder, which the loop below removes.
            modelVideos.addAll(page);

            // The runnable is posted to the recycler, so it runs on a later UI pass after this
            // method returns.
            recyclerView.post(new AdapterRefreshRunnable(LoadMoreTask.this));

            if (swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);

            // Cleared here so that the next bottom-of-list scroll can start another page.
            loadingMore = false;

            // drop the loading footer placeholder
            if (adapter.mediaItems != null && adapter.mediaItems.size() != 0) {
                // The whole list is scanned for null entries, and the adapter is notified after
                // each removal.
                for (int i = 0; i < adapter.mediaItems.size(); i++) {
                    if (adapter.mediaItems.get(i) == null) {
                        adapter.mediaItems.remove(i);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
