/*
 * Lists groups of duplicate videos, from one folder or from the whole device, and lets the user
 * delete the copies they select. onCreate requests a native ad, applies the gradient theme and
 * starts a DuplicateScanTask; a swipe refresh and a confirmed delete each start another. Each scan
 * clears the shared lists videoFiles and duplicateGroups on the UI thread. It refills them from
 * MediaStore and DuplicateFinder in the background, then binds duplicateGroups to a new
 * DuplicateSectionAdapter. Checkbox changes come back through onItemCheckChanged, and
 * deleteSelectedVideos reads those same checked flags to build the list of paths it removes.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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
import app.media.DuplicateFinder;
import app.media.FileUtils;
import app.media.FontLoader;
import app.timeline.DuplicateSectionAdapter;
import app.timeline.FileSection;
import app.prefs.listeners.ErrorToastRunnable;
import app.prefs.listeners.FilterDuplicateAdListener;
import app.prefs.listeners.FilterDuplicateAdLoadedListener;
import app.media.listener.CheckedItemListener;
import app.media.model.VideoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing CheckedItemListener lets onPostExecute hand the activity itself to the adapter,
 * cast to that type, as the receiver of check changes and delete requests.
 */
public class ActivityFilterDuplicate extends AppCompatActivity implements View.OnClickListener, CheckedItemListener {

    public String logTag = "ActivityFilterDuplicate";
    public Activity activity;
    public Toolbar toolbar;
    public TextView titleText;
    public ImageView backButton;
    public FontLoader fontHelper;
    public UnifiedNativeAd nativeAd;
    public RecyclerView recyclerView  ;
    /**
     * Files found by the last scan. onPreExecute clears it and doInBackground fills it, and it is
     * the input handed to DuplicateFinder.
     */
    public ArrayList<File> videoFiles = new ArrayList<>();
    /**
     * folderPath comes from the FolderPath intent extra and stays null without it. In that case
     * folderName stays empty and the scan covers every video in MediaStore.
     */
    public String folderName = "", folderPath;
    public TextView notFoundText, deleteNowText;
    public LinearLayout deleteNowLayout;
    /**
     * One FileSection per duplicate set. The VideoItem checked flags inside it are the selection
     * state that deleting reads.
     */
    public ArrayList<FileSection> duplicateGroups = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout mainBackground,notFoundLayout,toolbarLayout;
    /**
     * Created anew after every scan that finds groups, so it is null until the first such scan
     * completes.
     */
    public DuplicateSectionAdapter adapter;

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.afd_img_Back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_duplicate);
        // The ad loads independently of the duplicate scan, and video ads start muted. The loaded
        // and failure callbacks are objects that receive this activity.
        AdLoader adLoader = new AdLoader.Builder(this, AdUnitIds.nativeAdUnitId)
                .forUnifiedNativeAd(new FilterDuplicateAdLoadedListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build())
                .withAdListener(new FilterDuplicateAdListener(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        // activity must be set before FontLoader and the theme lookup below use it, and the scan
        // task reads it later as its context.
        activity = ActivityFilterDuplicate.this;
        fontHelper = new FontLoader(activity);
        toolbar = findViewById(R.id.afd_tb_Toolbar);
        titleText = findViewById(R.id.afd_tv_Title);
        recyclerView = findViewById(R.id.afd_rc_Videos);
        backButton = findViewById(R.id.afd_img_Back);
        notFoundText = findViewById(R.id.afd_tv_NotFound);
        deleteNowText = findViewById(R.id.afd_tv_DeleteNow);
        deleteNowLayout = findViewById(R.id.afd_ll_DeleteNow);
        mainBackground = findViewById(R.id.afd_cl_MainBackground);
        notFoundLayout = findViewById(R.id.afd_cl_NotFound);
        refreshLayout = findViewById(R.id.afd_SwipeRefresh);
        toolbarLayout = findViewById(R.id.afd_cl_Toolbar);

        setSupportActionBar(toolbar);
        // A value of 0 means no gradient theme. Otherwise it is a background resource, and the
        // toolbar, its container and the delete bar are made transparent so the gradient shows
        // through behind them.
        int theme = AppPrefs.getGradientTheme(activity);
        if (theme != 0) {
            mainBackground.setBackgroundResource(theme);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity,theme);
            deleteNowLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        folderPath = getIntent().getStringExtra("FolderPath");
        if (folderPath != null) {
            // The name keeps its leading slash, so "/storage/emulated/0/Movies" gives "/Movies"
            // and the later LIKE pattern becomes "%/Movies%". That pattern also matches other
            // folders containing that text, so the scan keeps only files directly in folderPath.
            // A path with no slash gives lastIndexOf -1, and substring(-1) throws.
            folderName = folderPath.substring(folderPath.lastIndexOf("/"));
        }
        titleText.setTypeface(fontHelper.createRegularTypeface());
        notFoundText.setTypeface(fontHelper.createRegularTypeface());
        deleteNowText.setTypeface(fontHelper.createRegularTypeface());

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The first scan starts only here, after every view that onPreExecute and onPostExecute
        // touch has been looked up.
        DuplicateScanTask duplicateScanTask = new DuplicateScanTask();
        duplicateScanTask.execute();

        backButton.setOnClickListener(this);
        // Each pull starts a separate task, and onPostExecute turns the spinner off once results
        // are bound.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                DuplicateScanTask duplicateScanTask = new DuplicateScanTask();
                duplicateScanTask.execute();
            }
        });
        // onPostExecute makes this bar visible only in the branch that also assigns adapter. The
        // tap is delegated to the listener held by that adapter's inner files adapter.
        deleteNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.duplicateFilesAdapter.checkListener.deleteSelectedVideos();
            }
        });
    }

    @Override
    public void onItemCheckChanged(int sectionPos, int pos, boolean checked) {
        // fileGroups ends up as the very list object held in duplicateGroups. The flag is
        // therefore written into the shared state that deleteSelectedVideos later reads.
        // sectionPos and pos must index an existing section and file.
        ArrayList<FileSection> fileGroups = new ArrayList<>();
        fileGroups = duplicateGroups;
        fileGroups.get(sectionPos).files.get(pos).checked = checked;
    }
    @Override
    public void deleteSelectedVideos() {
        ArrayList<FileSection> fileGroups = duplicateGroups;
        final ArrayList<String> selectedVideoPath = new ArrayList<>();
        // Collects the paths of every checked VideoItem across all sections. With the flags a scan
        // sets, a group of three yields its second and third paths.
        for (int group = 0; group < fileGroups.size(); group++) {
            List<VideoItem> files=fileGroups.get(group).files;
            for (int file = 0; file < files.size(); file++) {
                if (files.get(file).checked) {
                    selectedVideoPath.add(files.get(file).path);
                }
            }
        }
        // With nothing checked, no dialog appears and only a toast is shown.
        if (selectedVideoPath.size() != 0) {
            final Dialog dialog = new Dialog(activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_layout_delete_video);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final TextView cancel = dialog.findViewById(R.id.dldv_tv_Cancel);
            final TextView yes = dialog.findViewById(R.id.dldv_tv_Yes);
            final TextView msg = dialog.findViewById(R.id.dldv_tv_Msg);
            msg.setText(getResources().getString(R.string.delete_videos_msg));
            final CheckBox moveToRecycleBin = dialog.findViewById(R.id.dldv_chk_MoveToRecycleBin);
            // The recycle bin option is preselected, so confirming without touching it takes the
            // move branch rather than the MediaStore removal branch.
            moveToRecycleBin.setChecked(true);
            TextView title = dialog.findViewById(R.id.dldv_tv_Title);
            ConstraintLayout mainBackground = dialog.findViewById(R.id.dldv_cl_MainBackground);
            int theme = AppPrefs.getGradientTheme(activity);
            // Under a gradient theme the dialog switches to a bordered background and a white
            // checkbox tint.
            if (theme != 0) {
                mainBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
                moveToRecycleBin.setButtonTintList(ContextCompat.getColorStateList(activity,R.color.colorWhite));
            }
            cancel.setTypeface(fontHelper.createRegularTypeface());
            yes.setTypeface(fontHelper.createRegularTypeface());
            title.setTypeface(fontHelper.createRegularTypeface());
            msg.setTypeface(fontHelper.createRegularTypeface());
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.Theme_MyDialog);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    try {
                        // The checkbox is read when Yes is tapped, so toggling it any time before
                        // confirming chooses the branch.
                        if (moveToRecycleBin.isChecked()) {
                            for (int i = 0; i < selectedVideoPath.size(); i++) {
                                File toBeRecoveredFile = new File(selectedVideoPath.get(i));
                                // Each file is passed with its own name and the recover_videos
                                // string. Its path is recorded in AppPrefs only when the call
                                // returns true, so a failed move leaves no entry.
                                boolean renamed = FileUtils.renameFileInDirectory(toBeRecoveredFile,
                                        toBeRecoveredFile.getName(), activity, getResources().getString(R.string.recover_videos));
                                if (renamed) {
                                    AppPrefs.addRecoverVideoPath(toBeRecoveredFile.getPath(), activity);
                                }
                            }
                            // videosChanged is raised after the loop here, but before the loop in
                            // the other branch.
                            FileUtils.videosChanged = true;
                        } else {
                            FileUtils.videosChanged = true;
                            for (int i = 0; i < selectedVideoPath.size(); i++) {
                                // Removes each selected path's entry through removeFromMediaStore,
                                // using the app's ContentResolver.
                                FileUtils.removeFromMediaStore(activity.getContentResolver(),
                                        new File(selectedVideoPath.get(i)));
                            }
                        }
                        // The rescan runs asynchronously and rebuilds the list after this handler
                        // returns. It sits inside the try, so an exception from any file skips
                        // both the remaining files and the rescan, and only the toast follows.
                        DuplicateScanTask duplicateScanTask = new DuplicateScanTask();
                        duplicateScanTask.execute();
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // Dismissed whether or not an exception occurred, and possibly while the scan
                    // started above is still running.
                    progressDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Toast.makeText(activity, "No files selected to delete", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills a native ad view from a loaded UnifiedNativeAd. Each optional asset is shown when
     * present and hidden when null, and only then is the ad attached to the view.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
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
            // The icon uses GONE rather than INVISIBLE, so a missing icon frees its layout space
            // while the other missing assets keep theirs.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Hand the populated view over to the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Callbacks are registered only for ads with video content, and the registered onVideoEnd
        // does nothing.
        if (vc.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }


    /**
     * Runs one scan in three steps. onPreExecute resets state on the UI thread, doInBackground
     * queries and groups off it, and onPostExecute binds the results. Fields of the activity carry
     * the data between the steps.
     */
    public class DuplicateScanTask extends AsyncTask<Void, Void, Void> {
        // ErrorToastRunnable reaches the screen through this
        public ActivityFilterDuplicate outer = ActivityFilterDuplicate.this;

        @Override
        public Void doInBackground(Void... voids) {
            Uri uri;

            Cursor cursor;
            int columnIndexData, columnIndexFolderName, columnIndex, columnIndexVideoName;

            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            // MediaStore.Video.Media.DATA and MediaStore.Audio.Media.DATA are both the _data
            // column, so columnIndexVideoName reads the same path as columnIndexData.
            String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Video.Media.BUCKET_ID};
            String where = "%" + folderName + "%";
            String[] wherVal = {where};
            // The value "As Duration" is replaced by the bucket name. Any other stored value goes
            // to the query unchanged as its sort order, so it must be valid ORDER BY text for this
            // table.
            String orderBy = AppPrefs.getOrderByVideoList(activity);
            if (orderBy.equalsIgnoreCase("As Duration")) {
                orderBy = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
            }

            // An empty folderName, which comes from a missing FolderPath extra, means no
            // selection, so every video is returned.
            if (folderName.isEmpty()) {
                cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, orderBy);
            } else {
                // The pattern is bound through the ? argument rather than spliced into the SQL. A
                // % or _ inside folderName still acts as a LIKE wildcard.
                cursor = getApplicationContext().getContentResolver().query(uri, projection, MediaStore.Video.Media.DATA + " like?", wherVal, orderBy);
            }
            columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            columnIndexVideoName = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

            while (cursor.moveToNext()) {
                String absolutePathOfVideo = cursor.getString(columnIndexData);
                String nameOfVideo = cursor.getString(columnIndex);
                String songName = cursor.getString(columnIndexVideoName);

                File data = new File(absolutePathOfVideo);
                // Only the chosen folder's own videos, as the folder list counts them.
                if (folderPath != null && !folderPath.equals(data.getParent())) continue;
                try {
                    // Only resolves the path; a failure is reported and the file is still added.
                    data.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoFiles.add(data);
            }
            cursor.close();
            // An empty scan returns early. duplicateGroups was already cleared in onPreExecute, so
            // onPostExecute shows the not-found layout.
            if (videoFiles == null || videoFiles.size() == 0) {
                return null;
            }
            // findDuplicates fills this map with lists of paths, and each list under one key is
            // treated as one set of duplicates.
            Map<String, List<String>> data = new HashMap<>();
            try {
                DuplicateFinder.findDuplicates(data, activity, videoFiles);
            } catch (final Exception e) {
                runOnUiThread(new ErrorToastRunnable(this, e));
            }
            // Every set of identical files becomes a section; all but its first file start checked.
            int sectionNum = 0;
            // HashMap iteration order decides section order, so group numbers need not follow
            // cursor order. sectionNum counts only lists of two or more paths, so titles run Group
            // - 1, Group - 2 without gaps.
            for (List<String> group : data.values()) {
                if (group.size() > 1) {
                    sectionNum++;
                    int num = 0;
                    ArrayList<VideoItem> videoSection = new ArrayList<>();
                    for (String path : group) {
                        File file = new File(path);
                        long millis = file.lastModified();
                        Date date = new Date(millis);
                        String videoDate = FileUtils.formatDate(date);
                        String videoName = file.getName();
                        String videoSize = FileUtils.formatFileSize(file.length());
                        String videoPath = file.getAbsolutePath();
                        // The duration is derived from the file's URI string, while date and size
                        // come straight from the File on disk.
                        String duration = FileUtils.formatVideoDuration(String.valueOf(Uri.fromFile(file)));
                        videoSection.add(new VideoItem(videoName, videoDate, videoSize, videoPath, file, null, duration, null));

                        // For a list of three paths, num 0 stays unchecked and nums 1 and 2 are
                        // checked, so confirming a delete at once keeps exactly one copy.
                        if (num != 0) {
                            videoSection.get(num).checked = true;
                        } else {
                            videoSection.get(num).checked = false;
                        }
                        num++;
                    }
                    duplicateGroups.add(new FileSection("Group - " + sectionNum, videoSection));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty result shows the not-found layout and hides the delete bar. The
            // RecyclerView keeps the null adapter set in onPreExecute.
            if (duplicateGroups == null || duplicateGroups.size() == 0) {
                notFoundText.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.VISIBLE);
                deleteNowLayout.setVisibility(View.GONE);
            } else {
                notFoundText.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.GONE);
                // A fresh adapter is built per scan over the shared duplicateGroups list, with the
                // activity given as its CheckedItemListener.
                adapter = new DuplicateSectionAdapter(activity, duplicateGroups, (CheckedItemListener) activity);
                recyclerView.setAdapter(adapter);
                deleteNowLayout.setVisibility(View.VISIBLE);
            }
            // Scans started from onCreate or after a delete land here as well, since onPreExecute
            // turns the spinner on for every scan.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Both lists are cleared in place rather than replaced. Without the clear, a rescan
            // would append its results to the previous ones.
            if (duplicateGroups != null) {
                duplicateGroups.clear();
            } else {
                duplicateGroups = new ArrayList<>();
            }
            if (videoFiles != null) {
                videoFiles.clear();
            } else {
                videoFiles = new ArrayList<>();
            }
            refreshLayout.setRefreshing(true);
            // The adapter is detached before doInBackground empties and refills duplicateGroups,
            // so the RecyclerView shows no rows while the scan runs.
            recyclerView.setAdapter(null);

        }

    }
}
