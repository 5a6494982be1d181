/*
 * Lists the device's video folders. FolderLoadTask reads every video path from the MediaStore in
 * the order set by the stored sort preference, groups the paths by parent directory into
 * VideoFolder objects, and publishes them in the static videoFolders list. The folder adapter and
 * the position-based callbacks index into that list. onCreate builds the drawer from a string
 * array paired by index with drawerIcons, starts a native ad load and runs the first folder load;
 * onRestart loads again. Drawer rows, toolbar buttons and the bottom bar open other screens or
 * call listener classes that receive this activity.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.ServerConfig;
import app.media.list.DrawerMenuAdapter;
import app.media.list.VideoFolderAdapter;
import app.media.listener.FolderClickListener;
import app.media.listener.MenuClickListener;
import app.media.model.DrawerItem;
import app.media.model.VideoFolder;
import app.prefs.listeners.DownloadButtonListener;
import app.prefs.listeners.FolderRateClickListener;
import app.prefs.listeners.FolderActionMenuListener;
import app.prefs.listeners.FolderAdTemplateListener;
import app.prefs.listeners.FolderDialogDismissListener;
import app.prefs.listeners.FolderListAdListener;
import app.prefs.listeners.FolderListAdLoadedListener;
import app.prefs.listeners.FolderSortMenuListener;
import app.prefs.listeners.FolderToggleClickListener;
import app.prefs.listeners.FolderExitClickListener;
import app.prefs.listeners.VideoApiClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Local-videos hub: the device's video folders from the MediaStore, one row a folder, sorted by the
 * orderBy/isAscending preferences; the side drawer leads to the app's other screens.
 */
public class ActivityVideoFolderList extends AppCompatActivity implements FolderClickListener, MenuClickListener, View.OnClickListener {

    /** The folders on show; the sort and folder menus read and reorder this list. */
    public static ArrayList<VideoFolder> videoFolders = new ArrayList<>();

    public Activity activity;
    public FontLoader fontManager;
    public RecyclerView folderRecyclerView, drawerRecyclerView;
    public DrawerLayout drawerLayout;
    /**
     * Each FolderLoadTask writes this field from the preference on the worker thread; it holds the
     * direction of the last load.
     */
    public boolean isAscending = true;
    public ImageView menuButton, sortButton;
    public ImageView iconVideo, iconHome, iconHomeAlt;
    public LinearLayout videoButton, onlineButton, downloadButton;
    public TextView titleText, notFoundText;
    public ConstraintLayout mainBackground, toolbarLayout;
    public UnifiedNativeAd nativeAd;

    // Drawer icons, one a row of R.array.avfl_drawer_rows.
    public int[] drawerIcons = {android.R.drawable.ic_menu_gallery, android.R.drawable.ic_media_play,
            android.R.drawable.ic_menu_agenda, android.R.drawable.ic_lock_lock, android.R.drawable.ic_menu_delete,
            android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_menu_save, android.R.drawable.ic_menu_view,
            android.R.drawable.stat_sys_download, android.R.drawable.ic_menu_edit, android.R.drawable.ic_menu_preferences,
            android.R.drawable.ic_menu_share, android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_day};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder_list);

        activity = this;
        fontManager = new FontLoader(activity);

        drawerLayout = findViewById(R.id.avfl_dl_Drawer);
        folderRecyclerView = findViewById(R.id.avfl_rc_Folders);
        drawerRecyclerView = findViewById(R.id.avfl_rc_Drawer);
        menuButton = findViewById(R.id.avfl_img_Menu);
        sortButton = findViewById(R.id.avfl_img_Sort);
        titleText = findViewById(R.id.avfl_tv_Title);
        notFoundText = findViewById(R.id.avfl_tv_NotFound);
        mainBackground = findViewById(R.id.avfl_cl_MainBackground);
        toolbarLayout = findViewById(R.id.avfl_cl_Toolbar);
        iconVideo = findViewById(R.id.avfl_img_Video);
        iconHome = findViewById(R.id.avfl_img_Home);
        iconHomeAlt = findViewById(R.id.avfl_img_HomeAlt);
        videoButton = findViewById(R.id.avfl_ll_Videos);
        onlineButton = findViewById(R.id.avfl_ll_Online);
        downloadButton = findViewById(R.id.avfl_ll_Download);

        titleText.setTypeface(fontManager.createRegularTypeface());
        notFoundText.setTypeface(fontManager.createRegularTypeface());

        // A value of 0 means no gradient; any other value is used as a background resource id, and
        // the toolbar is made transparent so the gradient shows through.
        int gradientTheme = AppPrefs.getGradientTheme(activity);
        if (gradientTheme != 0) {
            mainBackground.setBackgroundResource(gradientTheme);
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            FileUtils.applyWindowBackground(activity, gradientTheme);
        }

        folderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        String[] drawerTitles = getResources().getStringArray(R.array.avfl_drawer_rows);
        // Titles and icons are paired by index, so the string array must have no more entries than
        // the 14 icons, or drawerIcons[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < drawerTitles.length; i++) {
            drawerItems.add(new DrawerItem(drawerTitles[i], drawerIcons[i]));
        }
        drawerRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // This activity is passed as the adapter's listener; onItemClick and onCheckedChanged are
        // its MenuClickListener methods.
        drawerRecyclerView.setAdapter(new DrawerMenuAdapter(drawerItems, activity, this));

        // Native ad at the foot of the list
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.nativeAdUnitId);
        // FolderListAdLoadedListener receives the loaded ad together with this activity; ad events
        // go to FolderListAdListener.
        builder.forUnifiedNativeAd(new FolderListAdLoadedListener(this));
        // Video creatives in the native slot start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new FolderListAdListener(this));
        // The ad load is asynchronous; the folder list does not wait for it.
        builder.build().loadAd(new AdRequest.Builder().build());

        menuButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        // The online and download listeners are also reused by drawer rows 7 and 8.
        videoButton.setOnClickListener(new FolderToggleClickListener(this));
        onlineButton.setOnClickListener(new VideoApiClickListener(this));
        downloadButton.setOnClickListener(new DownloadButtonListener(this));

        new FolderLoadTask().execute();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Other screens move, lock, restore and rename videos: the folders are read again.
        new FolderLoadTask().execute();
    }

    /**
     * Groups the MediaStore videos by their directory, in the order the orderBy preference gives
     * ("Number": by bucket name, then by video count), and shows one row a directory.
     */
    public class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<VideoFolder>> {

        @Override
        public ArrayList<VideoFolder> doInBackground(Void... voids) {
            // The order key is read on every run, so a choice made in the sort menu takes effect
            // on the next load.
            String orderBy = AppPrefs.getOrderBy(activity);
            isAscending = AppPrefs.isAscending(activity);
            String sortOrder = orderBy;
            // Number is not a column, so the query sorts by BUCKET_DISPLAY_NAME instead, and the
            // Collections.sort below reorders the folders.
            if (orderBy.equalsIgnoreCase("Number")) {
                sortOrder = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
            }
            // Example: key "_size" in descending order gives "_size DESC"; Number in descending
            // order gives "bucket_display_name DESC".
            if (!isAscending) {
                sortOrder = sortOrder + " DESC";
            }

            String[] projection = {MediaStore.Video.Media.DATA};
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, sortOrder);

            // A folder takes the place of its first video in the sorted rows.
            LinkedHashMap<String, VideoFolder> folders = new LinkedHashMap<>();
            // A null cursor yields an empty list, which shows the not-found text.
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    // Grouping uses the full directory path, so two folders with the same name in
                    // different places stay separate rows; the row shows only the last segment,
                    // e.g. Movies for /storage/emulated/0/Movies.
                    String folderPath = path.substring(0, path.lastIndexOf("/"));
                    VideoFolder folder = folders.get(folderPath);
                    if (folder == null) {
                        folder = new VideoFolder(new File(folderPath).getName(), new ArrayList<>());
                        folders.put(folderPath, folder);
                    }
                    // Paths are appended in cursor order, so within a folder they follow the
                    // query's sort.
                    folder.videoPaths.add(path);
                }
                cursor.close();
            }

            // values() keeps first-appearance order, which is the query order; only Number is then
            // re-sorted.
            ArrayList<VideoFolder> result = new ArrayList<>(folders.values());
            if (orderBy.equalsIgnoreCase("Number")) {
                if (isAscending) {
                    // Uses VideoFolder's natural ordering, and the descending case reverses that
                    // same ordering.
                    Collections.sort(result);
                } else {
                    Collections.sort(result, Collections.reverseOrder());
                }
            }
            return result;
        }

        @Override
        public void onPostExecute(ArrayList<VideoFolder> folders) {
            // The static reference is replaced, not refilled, so callers must read videoFolders
            // afresh after a load rather than keep the old list.
            videoFolders = folders;
            // A new adapter is created on every load, including each onRestart.
            folderRecyclerView.setAdapter(new VideoFolderAdapter(videoFolders, activity, ActivityVideoFolderList.this));
            if (videoFolders.isEmpty()) {
                notFoundText.setVisibility(View.VISIBLE);
            } else {
                notFoundText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avfl_img_Menu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.avfl_img_Sort:
                ContextThemeWrapper wrapper;
                if (AppPrefs.getGradientTheme(activity) == 0) {
                    wrapper = new ContextThemeWrapper(activity, R.style.MyPopupTheme);
                } else {
                    wrapper = new ContextThemeWrapper(activity, R.style.MyPopupGradientTheme);
                }
                PopupMenu popupMenu = new PopupMenu(wrapper, sortButton, Gravity.TOP | Gravity.END, 0, R.style.MyPopupTheme);
                popupMenu.getMenuInflater().inflate(R.menu.menu_sort_folder, popupMenu.getMenu());

                // The ticks show the stored order key and direction.
                Menu menu = popupMenu.getMenu();
                String orderBy = AppPrefs.getOrderBy(activity);
                // A stored key that matches none of date taken, size or Number ticks Name.
                if (orderBy.equalsIgnoreCase(MediaStore.Video.Media.DATE_TAKEN)) {
                    menu.findItem(R.id.sortByDate).setChecked(true);
                } else if (orderBy.equalsIgnoreCase(MediaStore.Video.Media.SIZE)) {
                    menu.findItem(R.id.sortBySize).setChecked(true);
                } else if (orderBy.equalsIgnoreCase("Number")) {
                    menu.findItem(R.id.sortByNumber).setChecked(true);
                } else {
                    menu.findItem(R.id.sortByName).setChecked(true);
                }
                // Ascending is a separate checkable item, set from the preference rather than from
                // the isAscending field.
                menu.findItem(R.id.ascending).setChecked(AppPrefs.isAscending(activity));

                popupMenu.setOnMenuItemClickListener(new FolderSortMenuListener(this));
                popupMenu.show();
                break;
        }
    }

    /** Opens the folder's videos; ActivityVideoList keeps the videos whose folder has this name. */
    @Override
    public void onFolderClick(int position) {
        Intent intent = new Intent(activity, ActivityVideoList.class);
        // position must index the current videoFolders, the same list the adapter was built from
        // in onPostExecute.
        intent.putExtra("Title", videoFolders.get(position).name);
        intent.putStringArrayListExtra("VideosPath", videoFolders.get(position).videoPaths);
        startActivity(intent);
    }

    @Override
    public void onFolderOptionsClick(int position, ImageView anchor) {
        // Unlike the sort menu, this popup always uses the plain style whatever the gradient
        // theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, R.style.MyPopupTheme);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchor, Gravity.TOP | Gravity.END, 0, R.style.MyPopupTheme);
        popupMenu.getMenuInflater().inflate(R.menu.menu_video_folder_more, popupMenu.getMenu());
        // The listener holds the position, so the chosen action applies to the folder at that
        // index of videoFolders.
        popupMenu.setOnMenuItemClickListener(new FolderActionMenuListener(this, position));
        popupMenu.show();
    }

    /** Drawer rows, in the order of R.array.avfl_drawer_rows. Row 13 is the night-mode switch. */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                // Unlike onFolderClick, this intent carries no path list, only the title.
                Intent allVideos = new Intent(activity, ActivityVideoList.class);
                allVideos.putExtra("Title", "All Videos");
                startActivity(allVideos);
                break;
            case 1:
                playRecentlyPlayed();
                break;
            case 2:
                startActivity(new Intent(activity, ActivityFileManager.class));
                break;
            case 3:
                // Private videos open behind the PIN screen.
                startActivity(new Intent(activity, ActivityEnterPassword.class));
                break;
            case 4:
                startActivity(new Intent(activity, ActivityRecycleBin.class));
                break;
            case 5:
                startActivity(new Intent(activity, ActivityTimeline.class));
                break;
            case 6:
                startActivity(new Intent(activity, ActivitySelectStory.class));
                break;
            case 7:
                // Rows 7 and 8 reuse the bottom-bar listeners and pass the drawer list as the
                // clicked view.
                new VideoApiClickListener(this).onClick(drawerRecyclerView);
                break;
            case 8:
                new DownloadButtonListener(this).onClick(drawerRecyclerView);
                break;
            case 9:
                startActivity(new Intent(activity, ActivityGradientThemeList.class));
                break;
            case 10:
                startActivity(new Intent(activity, ActivitySettings.class));
                break;
            case 11:
                shareApp();
                break;
            case 12:
                rateAppFromList(this);
                break;
            // Any other position returns before the drawer is closed, so the drawer stays open.
            default:
                return;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        AppPrefs.setNightMode(checked, activity);
    }

    /** Plays the last video the player opened, as a playlist of one. */
    public void playRecentlyPlayed() {
        String path = AppPrefs.getRecentlyPlayed(activity);
        // An empty string means nothing has been recorded; a stored path whose file no longer
        // exists gets the same toast.
        if (path.isEmpty() || !new File(path).exists()) {
            Toast.makeText(activity, R.string.avfl_no_recent, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(path);
        // The shared playlist is cleared and refilled with this one map, matching VideoPosition 0
        // below.
        ServerConfig.categories.clear();
        HashMap<String, String> video = new HashMap<>();
        video.put("videopath", path);
        // Resolution, date and id are left empty; only the path, name, duration and size are
        // filled.
        video.put("videoreso", "");
        video.put("videodate", "");
        video.put("videoname", file.getName());
        video.put("videotime", FileUtils.formatVideoDuration(path));
        video.put("videosize", FileUtils.formatFileSize(file.length()));
        video.put("videoid", "");
        ServerConfig.categories.add(video);

        Intent intent = new Intent(activity, ActivityTextureVideoView.class);
        intent.putExtra("vid", path);
        intent.putExtra("Folder", file.getParentFile().getName());
        intent.putExtra("VideoPosition", 0);
        intent.putExtra("isFromRecentlyPlayed", true);
        startActivity(intent);
    }

    // Shares the app's store link.
    public void shareApp() {
        // Failures are caught, and their message is shown in a short toast.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            // The message is a newline, the recommendation line, a blank line, then the store URL
            // built from this package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n"
                    + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the app's store page, or its web listing when no store app is there. */
    public static void rateAppFromList(ActivityVideoFolderList list) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + list.getPackageName()));
        // NO_HISTORY keeps the store page off the back stack once it is left; MULTIPLE_TASK
        // together with NEW_DOCUMENT opens it as a separate task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            list.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            list.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + list.getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the drawer is open only closes the drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // Back asks first: Yes leaves through the thank-you screen, Rate us opens the store.
        final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back and outside taps do not dismiss the dialog, so one of its three
        // buttons must be used.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_layout_exit_app);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ConstraintLayout dialogBackground = dialog.findViewById(R.id.dlea_cl_MainBackground);
        // Under a gradient theme the dialog switches to a white-bordered background.
        if (AppPrefs.getGradientTheme(activity) != 0) {
            dialogBackground.setBackgroundResource(R.drawable.bg_dialog_white_border);
        }
        TextView title = dialog.findViewById(R.id.dlea_tv_Title);
        TextView yes = dialog.findViewById(R.id.dlea_tv_Yes);
        TextView no = dialog.findViewById(R.id.dlea_tv_No);
        TextView rateUs = dialog.findViewById(R.id.dlea_tv_RateUs);
        title.setTypeface(fontManager.createRegularTypeface());

        TemplateView templateView = dialog.findViewById(R.id.my_template);
        // This ad uses AdUnitIds.NATIVE_ID, a different field from the list's nativeAdUnitId, and
        // is rendered into the dialog's TemplateView.
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.NATIVE_ID);
        builder.forUnifiedNativeAd(new FolderAdTemplateListener(this, templateView, new NativeTemplateStyle()));
        builder.build().loadAd(new AdRequest.Builder().build());

        // Each button listener receives the dialog along with this activity.
        rateUs.setOnClickListener(new FolderRateClickListener(this, dialog));
        yes.setOnClickListener(new FolderExitClickListener(this, dialog));
        no.setOnClickListener(new FolderDialogDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Fills the small native ad view the way the file manager fills its own.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Delegates to ActivityFileManager's static populateAdView with the same arguments.
        ActivityFileManager.populateAdView(nativeAd, adView);
    }
}
