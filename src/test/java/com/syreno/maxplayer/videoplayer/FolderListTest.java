/*
 * Runs the video folder list over six real files in three folders: Movies holds two 15-byte
 * videos, Camera one 2-byte video and Trips three 1-byte videos. AsyncTasks run inline and the
 * main looper is idled after each action, so results can be checked right away. Rows are found by
 * their texts after a forced layout, and popup menu items by their titles. Tests check the rows,
 * the dialogs, the toasts, the intents that were started, the files on disk and the values stored
 * in AppPrefs.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.*;

import app.media.AppPrefs;

/** The video folder list over folders of real files: sort, folder actions, drawer, exit. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    File root = Environment.getExternalStorageDirectory();
    ActivityVideoFolderList list;

    @Before
    public void setUp() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host.MediaProviderStub.install();
        // The first letter of the path sets the file length: Movies gets 15 bytes, Camera 2 and
        // Trips 1.
        for (String path : new String[]{"Movies/a.mp4", "Movies/b.mp4", "Camera/c.mp4", "Trips/d.mp4", "Trips/e.mp4", "Trips/f.mp4"}) {
            new File(root, path).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(root, path))) {
                out.write(new byte[path.startsWith("M") ? 15 : path.startsWith("C") ? 2 : 1]);
            }
        }
        // The activity is built after the files are written, so its first load finds them.
        list = Robolectric.buildActivity(ActivityVideoFolderList.class, new Intent()).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's texts, as the list lays them out. */
    static List<String> rows(RecyclerView view) {
        // An exact 1000 × 3000 layout attaches every row as a child view before the texts are
        // read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView count = view.getChildAt(i).findViewById(R.id.ilvf_tv_Count);
            // Drawer rows have no count view, so they are read by their menu text alone.
            TextView name = view.getChildAt(i).findViewById(count == null ? R.id.ildm_tv_MenuText : R.id.ilvf_tv_FolderName);
            rows.add(name.getText() + (count == null ? "" : " " + count.getText()));
        }
        return rows;
    }

    static View row(RecyclerView view, String text) {
        // A text that is not found gives index -1, and getChildAt returns null for it.
        return view.getChildAt(rows(view).indexOf(text));
    }

    /** Picks an item of the popup menu that is showing. */
    static void menu(String title) {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Every item whose title matches is clicked, and then the main looper is idled to run
            // what the click posted.
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().equals(title)) items.performItemClick(null, i, i);
        }
        idle();
    }

    Dialog folderMenu(String title) {
        // Every folder action in this class works on the Movies row.
        row(list.folderRecyclerView, "Movies 2 Videos").findViewById(R.id.ilvf_img_Options).performClick();
        menu(title);
        return ShadowDialog.getLatestDialog();
    }

    void sort(String title, String... rows) {
        list.findViewById(R.id.avfl_img_Sort).performClick();
        menu(title);
        assertEquals(Arrays.asList(rows), rows(list.folderRecyclerView));
    }

    Intent next() {
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void showsFoldersAndCountsAndOpensOne() {
        assertEquals(Arrays.asList("Camera 1 Videos", "Movies 2 Videos", "Trips 3 Videos"), rows(list.folderRecyclerView));
        row(list.folderRecyclerView, "Movies 2 Videos").performClick();
        Intent intent = next();
        assertTrue(intent.getComponent().getClassName().endsWith(".ActivityVideoList"));
        assertEquals("Movies", intent.getStringExtra("Title"));
    }

    @Test
    public void sortsByNameAndByNumberBothWays() {
        sort("Ascending", "Trips 3 Videos", "Movies 2 Videos", "Camera 1 Videos");
        sort("Size", "Movies 2 Videos", "Camera 1 Videos", "Trips 3 Videos");
        sort("Number of videos", "Trips 3 Videos", "Movies 2 Videos", "Camera 1 Videos");
        sort("Ascending", "Camera 1 Videos", "Movies 2 Videos", "Trips 3 Videos");
        // The last Ascending pick changes only the direction, so the stored sort key is still
        // "Number".
        assertEquals("Number", AppPrefs.getOrderBy(list));
    }

    void renameTo(String name) {
        Dialog dialog = folderMenu("Rename");
        ((TextView) dialog.findViewById(R.id.alrv_editVideoName)).setText(name);
        dialog.findViewById(R.id.dlrv_tv_Ok).performClick();
    }

    @Test
    public void renamesAFolder() {
        renameTo("Holiday");
        // Moves the main-looper clock three seconds ahead, so the delayed work of the rename runs
        // before the toast and the rows are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("SuccessFull!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Camera 1 Videos", "Holiday 2 Videos", "Trips 3 Videos"), rows(list.folderRecyclerView));
    }

    @Test
    public void refusesABlankOrTakenFolderName() {
        // A name made only of spaces is refused; after that, the name of an existing folder is
        // refused too.
        renameTo("  ");
        assertEquals("Enter file name...", ShadowToast.getTextOfLatestToast());
        renameTo("Camera");
        assertEquals("File already exists...", ShadowToast.getTextOfLatestToast());
        // After both refusals the Movies folder and its files are untouched.
        assertTrue(new File(root, "Movies/a.mp4").exists());
    }

    /**
     * Checks that a.mp4 was moved into the given app folder and that Movies left the list. The
     * stored paths are sorted so the comparison does not depend on their order.
     */
    List<String> moved(List<String> recorded, String dir) {
        assertTrue(new File(list.getExternalFilesDir(dir), "a.mp4").exists());
        assertEquals(Arrays.asList("Camera 1 Videos", "Trips 3 Videos"), rows(list.folderRecyclerView));
        Collections.sort(recorded);
        return recorded;
    }

    @Test
    public void deletesAFoldersVideosToTheBin() {
        folderMenu("Delete").findViewById(R.id.dldv_tv_Yes).performClick();
        idle();
        assertEquals(Arrays.asList(root + "/Movies/a.mp4", root + "/Movies/b.mp4"), moved(AppPrefs.getRecoverVideoPaths(list), "RecycleBin"));
    }

    @Test
    public void locksAFolder() {
        // Locking moves the folder's videos into PrivateVideos and stores their old paths.
        folderMenu("Lock").findViewById(R.id.dllv_tv_Lock).performClick();
        idle();
        assertEquals(Arrays.asList(root + "/Movies/a.mp4", root + "/Movies/b.mp4"), moved(AppPrefs.getPrivateVideoPaths(list), "PrivateVideos"));
    }

    @Test
    public void showsFolderProperties() {
        Dialog dialog = folderMenu("Properties");
        assertTrue(dialog.isShowing());
        // The folder size is 2 × 15 = 30 bytes, shown as "30.00 Bytes".
        for (Object[] field : new Object[][]{{R.id.dlfp_tv_Folder, "Movies"}, {R.id.dlfp_tv_Loc, root + "/Movies"},
                {R.id.dlfp_tv_TotalFile, "2"}, {R.id.dlfp_tv_FileSize, "30.00 Bytes"}}) {
            assertEquals(field[1], ((TextView) dialog.findViewById((Integer) field[0])).getText().toString());
        }
    }

    @Test
    public void sharesAllVideosOfAFolder() throws Exception {
        host.Device.fresh();
        folderMenu("Share");
        Intent share = next();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One stream for each of Movies' two videos.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    Intent drawer(String title) {
        row(list.drawerRecyclerView, title).performClick();
        idle();
        return next();
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        String[] screens = {"All Videos", "ActivityVideoList", "File Manager", "ActivityFileManager", "Private Videos", "ActivityEnterPassword",
                "Recycle Bin", "ActivityRecycleBin", "Timeline", "ActivityTimeline", "Status Saver", "ActivitySelectStory",
                "Online Videos", "VideoApiActivity", "Downloads", "DownloadListActivity", "Themes", "ActivityGradientThemeList",
                "Settings", "ActivitySettings"};
        // screens holds pairs of a drawer label and the activity it must start; the label doubles
        // as the failure message.
        for (int i = 0; i < screens.length; i += 2) {
            assertEquals(screens[i], "com.syreno.maxplayer.videoplayer.activity." + screens[i + 1], drawer(screens[i]).getComponent().getClassName());
        }
    }

    @Test
    public void nightModeSwitchIsStored() {
        row(list.drawerRecyclerView, "Night Mode").findViewById(R.id.ildm_sw_NightMode).performClick();
        // The switch is stored under "isNightMode" in the "PlayerPrefernces" preferences, with
        // that name spelled as it is.
        assertTrue(list.getSharedPreferences("PlayerPrefernces", 0).getBoolean("isNightMode", false));
    }

    @Test
    public void recentlyPlayedOpensThePlayer() {
        // With no recently played video, no activity is started, so next() returns null.
        assertNull(drawer("Recently Played"));
        assertEquals("No recently played video", ShadowToast.getTextOfLatestToast());
        AppPrefs.setRecentlyPlayed(root + "/Camera/c.mp4", list);
        Intent intent = drawer("Recently Played");
        assertTrue(intent.getComponent().getClassName().endsWith(".ActivityTextureVideoView"));
        assertEquals(root + "/Camera/c.mp4", intent.getStringExtra("vid"));
        // The stored path is played, and the player is told the request came from Recently Played.
        assertTrue(intent.getBooleanExtra("isFromRecentlyPlayed", false));
    }

    @Test
    public void backThenYesEndsOnThankYou() {
        list.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlea_tv_Yes).performClick();
        // Confirming exit starts the thank-you screen and finishes the list.
        assertTrue(next().getComponent().getClassName().endsWith(".ActivityThankyou"));
        assertTrue(list.isFinishing());
    }
}
