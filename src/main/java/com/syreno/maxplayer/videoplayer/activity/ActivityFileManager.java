/*
 * Lists the non-hidden subfolders of a storage folder and labels each with how many subfolders or
 * videos it holds, while also loading a native ad. onCreate binds the views, applies the saved
 * gradient theme, reads the folder path from the intent and starts a FolderScanTask, and each pull
 * to refresh starts another one. The task replaces the shared folders list on the main thread,
 * fills it in the background from the file system and the video media store, then sorts it on the
 * main thread and hands it to a new adapter. populateAdView is static and fills a native ad view
 * from a loaded ad.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.list.FolderListAdapter;
import app.prefs.listeners.FileManagerAdFailListener;
import app.prefs.listeners.FileManagerAdLoadedListener;
import app.prefs.listeners.FileNameComparator;
import app.media.model.FolderItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityFileManager extends AppCompatActivity implements View.OnClickListener {

    public String logTag = "ActivityFileManager";
    public RecyclerView recyclerView;
    /**
     * Results of the latest scan. onPreExecute swaps in a new list before each scan, so an adapter
     * made from an earlier scan keeps its own list.
     */
    public ArrayList<FolderItem> folders = new ArrayList<>();

    public TextView notFoundText;
    public TextView titleText;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Toolbar toolbar;
    public FontLoader fontHelper;

    public Activity activity;
    public ConstraintLayout mainBackground, notFoundLayout, toolbarLayout;
    public UnifiedNativeAd nativeAd;


    // Folder to list; empty means the external storage root
    public String folderPath = "";
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);


        // Native ad loader setup
        String ADMOB_AD_UNIT_ID = AdUnitIds.nativeAdUnitId;

        // The loader gets the loaded listener for unified native ads, video options that start
        // muted, and a fail listener, and all of them are set before build() is called. Both
        // listeners receive this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, ADMOB_AD_UNIT_ID);

        FileManagerAdLoadedListener adLoadedListener = new FileManagerAdLoadedListener(this);
        builder.forUnifiedNativeAd(adLoadedListener);

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        builder.withNativeAdOptions(adOptions);

        FileManagerAdFailListener adListener = new FileManagerAdFailListener(this);
        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice("C6FF9A4BDF653C6C61A2DE6B1C76B374");
        adLoader.loadAd(requestBuilder.build());


        // Set before the helpers below, which take the activity as their context.
        activity = this;

        fontHelper = new FontLoader(activity);
        recyclerView = findViewById(R.id.afm_rc_FileManager);
        notFoundText = findViewById(R.id.afm_tv_NotFound);
        titleText = findViewById(R.id.afm_tv_Title);
        swipeRefreshLayout = findViewById(R.id.afm_swipeRefresh);
        toolbar = findViewById(R.id.afm_tb_Toolbar);
        mainBackground = findViewById(R.id.afm_cl_MainBackground);
        notFoundLayout = findViewById(R.id.afm_cl_NotFound);
        backButton = findViewById(R.id.afm_img_Back);
        toolbarLayout = findViewById(R.id.afm_cl_Toolbar);

        titleText.setTypeface(fontHelper.createRegularTypeface());
        notFoundText.setTypeface(fontHelper.createRegularTypeface());

        // A non-zero value is a drawable resource used as the gradient background. The toolbar and
        // its layout turn transparent so the gradient shows through, and 0 keeps the layout's own
        // background.
        int th = AppPrefs.getGradientTheme(activity);
        if (th != 0) {
            mainBackground.setBackgroundResource(th);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, th);
        }

        // Setting Recycler Layout
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Getting Folder Path
        folderPath = getIntent().getStringExtra("folderPath");

        // Set Title
        if (folderPath != null && !folderPath.isEmpty()) {
            // Only a given path sets the title, to its last segment: for example,
            // "/storage/emulated/0/Movies" shows "Movies". With no extra, the layout's title stays
            // and the scan lists the storage root.
            File file = new File(folderPath);
            titleText.setText(file.getName());

        }


        // Initialize and Starting Folder Read
        FolderScanTask folderScanTask = new FolderScanTask();
        // An AsyncTask instance can be executed only once, so the first scan and every refresh
        // each create a new task.
        folderScanTask.execute();

        // Refresh List
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FolderScanTask folderScanTask = new FolderScanTask();
                folderScanTask.execute();
            }
        });


        backButton.setOnClickListener(this);

    }

    /**
     * Registers each asset view of adView by its layout id, fills it from nativeAd, then attaches
     * the ad once all views are set. When an asset is missing, body, action, price, store and
     * rating become INVISIBLE and keep their space, while the icon becomes GONE. The casts need
     * those ids to be a TextView, Button, ImageView and RatingBar in the ad layout.
     */
    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // The headline is always set without a check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The remaining assets may be missing, so they are checked before being shown.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            // Pass a lifecycle callbacks object to the video controller; it is called
            // when events occur in the video lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }


    @Override
    public void onClick(View v) {

        // Only the back image registers this listener, so any other id falls through with no
        // action.
        if (v.getId() == R.id.afm_img_Back) {
            onBackPressed();
        }

    }

    /**
     * Rebuilds folders in three steps. onPreExecute runs on the main thread and shows the spinner,
     * doInBackground scans off the main thread, and onPostExecute runs on the main thread and
     * updates the views. Views are touched only in the two main-thread steps.
     */
    public class FolderScanTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the scan, so a refresh starts from a new empty list
            // instead of appending to the previous results; the shown adapter keeps the old one.
            if (folders != null)
                folders = new ArrayList<>();
            // Turned on here as well, so a scan started from onCreate also shows the spinner;
            // onPostExecute turns it off.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voids) {


            String VideoFolderPath;

//          Checking if default Folder Path available or not

            if (folderPath == null || folderPath.isEmpty()) {

                File sd = Environment.getExternalStorageDirectory();
                VideoFolderPath = sd.getPath();

            } else {

                VideoFolderPath = folderPath;

            }

            // listFiles gives null when the path is not a readable directory. Returning early
            // leaves folders empty, so onPostExecute shows the not-found views.
            File[] files = new File(VideoFolderPath).listFiles();

            if (files == null) {
                return null;
            }

            for (int i = 0; i < files.length; i++) {

                // Only non-hidden directories become items; plain files at this level are skipped.
                if (files[i].isDirectory()) {
                    if (!files[i].isHidden()) {


                        String name, path = null, no_Of_files = "0";
                        ArrayList<String> videoList = new ArrayList<>();

                        name = files[i].getName();
                        path = files[i].getAbsolutePath();

                        File[] fileList = files[i].listFiles();

                        // Counts visible subfolders one level down. A null listing counts as zero,
                        // so that folder goes on to the video query.
                        int folderCount = 0;

                        if (fileList != null) {
                            for (int j = 0; j < fileList.length; j++) {
                                if (fileList[j].isDirectory()) {
                                    if (!fileList[j].isHidden()) {
                                        ++folderCount;

                                    }
                                }
                            }

                        }

                        // A folder with any visible subfolder is labelled by that count, for
                        // example 2 gives "2 Folder(s)", and keeps an empty video list. Only
                        // folders without subfolders are queried for videos.
                        if (folderCount == 0) {

                            String[] columns = {MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                                    MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DATA};

                            String folderName = name;
                            // The LIKE pattern matches the name anywhere in a video's path, which
                            // can catch other folders too. For /sdcard/Movies, "%Movies%" matches
                            // both /sdcard/Movies/a.mp4 and /sdcard/Old Movies/b.mp4, and the
                            // parent check below keeps only the first.
                            String wildcardFolderName = "%" + folderName + "%";

                            String selection = MediaStore.Video.Media.DATA + " like?";
                            String[] selectionArgs = new String[]{wildcardFolderName};

                            Cursor videoCursor = getApplicationContext().getContentResolver().query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, selection, selectionArgs, null);


                            int column_index_data = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            int bucket_column_index = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                            int video_id = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                            int column_index_path = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            int noOfFiles = 0;

                            while (videoCursor.moveToNext()) {
                                String PathOfFile = videoCursor.getString(column_index_data);
                                String BucketName = videoCursor.getString(video_id);
                                String size = videoCursor.getString(column_index_path);

                                File file = new File(PathOfFile);

                                // Only videos directly inside this folder are counted
                                if (file.getParent().equals(path)) {
                                    noOfFiles++;
                                    videoList.add(file.getAbsolutePath());
                                }
                            }
                            videoCursor.close();


                            no_Of_files = String.valueOf(noOfFiles);

                            // Leaf folder label: 0 direct videos gives "Directory is empty", and 3
                            // gives "3 File(s)".
                            if (noOfFiles == 0) {
                                no_Of_files = "Directory is empty";
                            } else {
                                no_Of_files += " File(s)";
                            }

                        } else {
                            no_Of_files = String.valueOf(folderCount);

                            no_Of_files += " Folder(s)";
                        }


                        // Items are added on the background thread. The list is read on the main
                        // thread only after the scan ends, in onPostExecute.
                        folders.add(new FolderItem(name, path, no_Of_files, videoList));

                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty scan, including an unreadable start folder, shows the not-found text and
            // layout.
            if (folders == null || folders.size() == 0) {
                notFoundText.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.VISIBLE);
            } else {
                notFoundText.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.GONE);
                // Sorting happens before the adapter is built, so rows appear in the comparator's
                // order, and each non-empty scan sets a new adapter.
                Collections.sort(folders, new FileNameComparator(this));

                FolderListAdapter adapter = new FolderListAdapter(folders, activity);
                recyclerView.setAdapter(adapter);

            }

            // Stops the spinner started by onPreExecute or by the pull gesture.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
