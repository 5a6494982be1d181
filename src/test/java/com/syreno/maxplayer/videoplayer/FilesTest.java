/*
 * Runs the duplicate finder, the timeline and the file manager over small files written to
 * Robolectric's external storage. Files with the same fill byte have the same content, which lets
 * a test decide which files are duplicates. AsyncTasks run inline, so loading finishes during
 * setup; open() then idles the main looper so the results are shown. Tests follow the intents the
 * screens start and check the files left on disk and the paths stored in AppPrefs.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.media.AppPrefs;
import app.media.ServerConfig;

/** Duplicate finder, timeline and file manager over real files in the device storage. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * movies is the folder handed to the duplicate finder and checked by the file manager.
     */
    File root = Environment.getExternalStorageDirectory(), movies = new File(root, "Movies");

    @Before
    public void setUp() {
        host.MediaProviderStub.install();
        // Runnable::run runs each AsyncTask's background work on the calling thread, so only the
        // result, posted to the main looper, is left to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * 100 bytes, all equal to fill: files with the same fill have identical content, and files
     * with different fills differ.
     */
    static File video(File dir, String name, int fill) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[100];
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Delivers the results that setup's AsyncTasks posted to the main looper, so the lists are
        // filled before the test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Intent next(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // screen that was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row of the list whose view idText shows text. */
    static View row(View list, int idText, String text) {
        RecyclerView rv = (RecyclerView) list;
        // Only attached child views are searched, so a row that is not laid out counts as missing
        // and fails the search.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text.equals(((TextView) rv.getChildAt(i).findViewById(idText)).getText().toString())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    ActivityFilterDuplicate duplicates() {
        return open(ActivityFilterDuplicate.class, new Intent().putExtra("FolderPath", movies.getPath()));
    }

    static CheckBox box(Activity a, int i) {
        // The duplicates of the single group are listed in a nested RecyclerView, which must hold
        // exactly two files.
        RecyclerView files = row(a.findViewById(R.id.afd_rc_Videos), R.id.section_item_text_view, "Group - 1").findViewById(R.id.item_recycler_view);
        assertEquals(2, files.getChildCount());
        return files.getChildAt(i).findViewById(R.id.ildf_chk_CheckForDelete);
    }

    static void deleteNow(Activity a, boolean unTickBin) {
        a.findViewById(R.id.afd_ll_DeleteNow).performClick();
        // The move-to-bin box starts ticked, so a click clears it and the delete removes the file
        // without keeping a copy in the bin.
        if (unTickBin) ShadowDialog.getLatestDialog().findViewById(R.id.dldv_chk_MoveToRecycleBin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dldv_tv_Yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void equalFilesMakeOneGroupAndDeleteNowBinsTheTickedOne() throws Exception {
        File a = video(movies, "a.mp4", 1), b = video(movies, "b.mp4", 1);
        video(movies, "c.mp4", 2);
        // another folder whose name starts the same is not the chosen folder
        File backup = video(new File(root, "MoviesBackup"), "a_backup.mp4", 1);
        ActivityFilterDuplicate screen = duplicates();
        // One duplicate is ticked by default and the other is not, so one copy is kept.
        assertTrue(!box(screen, 0).isChecked() && box(screen, 1).isChecked());
        // the list reuses the unticked row's holder for the ticked file: that ticks nothing more
        RecyclerView files = row(screen.findViewById(R.id.afd_rc_Videos), R.id.section_item_text_view, "Group - 1").findViewById(R.id.item_recycler_view);
        files.getAdapter().bindViewHolder(files.getChildViewHolder(files.getChildAt(0)), 1);

        deleteNow(screen, false);
        // Exactly one of a and b is left: assertNotEquals compares the two exists() results.
        assertNotEquals(a.exists(), b.exists());
        File binned = a.exists() ? b : a;
        // The binned file is copied into the app's bin folder, named by R.string.recover_videos,
        // and its original path is stored for restoring.
        assertTrue(new File(screen.getExternalFilesDir(screen.getString(R.string.recover_videos)), binned.getName()).exists());
        assertEquals(List.of(binned.getPath()), AppPrefs.getRecoverVideoPaths(screen));
        // MoviesBackup/a_backup.mp4 has the same bytes but lies outside the chosen folder, so it
        // is kept.
        assertTrue(backup.exists());
        // With one copy gone, no group is left and the not-found view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.afd_cl_NotFound).getVisibility());
    }

    @Test
    public void nothingTickedOrNoBinOrNoGroups() throws Exception {
        File a = video(movies, "a.mp4", 1), b = video(movies, "b.mp4", 1);
        ActivityFilterDuplicate screen = duplicates();
        // This click clears the only ticked box, so nothing is ticked.
        box(screen, 1).performClick();
        screen.findViewById(R.id.afd_ll_DeleteNow).performClick();
        assertEquals("No files selected to delete", ShadowToast.getTextOfLatestToast());

        // ticked again, bin box cleared: the file stays, the media provider forgets it, no group is left
        box(screen, 1).performClick();
        deleteNow(screen, true);
        assertTrue(a.exists() && b.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.afd_cl_NotFound).getVisibility());
        // With no groups left, the delete button is hidden as well.
        assertEquals(View.GONE, screen.findViewById(R.id.afd_ll_DeleteNow).getVisibility());
    }

    @Test
    public void timelineGroupsByDayAndATapPlaysThatDay() throws Exception {
        File a = video(movies, "a.mp4", 1);
        video(new File(root, "DCIM"), "b.mp4", 2);
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms; the L on the last factor makes the product a
        // long.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        video(movies, "old.mp4", 3).setLastModified(threeDaysAgo);
        ActivityTimeline screen = open(ActivityTimeline.class, new Intent());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        View list = screen.findViewById(R.id.at_rc_Timeline);
        // row() fails if no row has this date, so this line only asserts that the old day has its
        // own group.
        row(list, R.id.ilts_tv_Title, day.format(new Date(threeDaysAgo)));
        RecyclerView today = row(list, R.id.ilts_tv_Title, day.format(new Date())).findViewById(R.id.item_timeline_recycler_view);
        // Today's group has a.mp4 from Movies and b.mp4 from DCIM; old.mp4 sits in its own day.
        assertEquals(2, today.getAdapter().getItemCount());

        View card = row(today, R.id.ilt_tv_VideoName, "a.mp4");
        card.performClick();
        Intent play = next(screen, ActivityTextureVideoView.class);
        assertEquals(a.getPath(), play.getStringExtra("vid"));
        assertTrue(play.getBooleanExtra("isFromTimeline", false));
        assertEquals(today.getChildAdapterPosition(card), play.getIntExtra("VideoPosition", -1));
        // Tapping a card puts that day's two videos in ServerConfig.categories, which the player
        // goes through.
        assertEquals(2, ServerConfig.categories.size());

        screen.findViewById(R.id.at_img_More).performClick();
        ((ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        next(screen, ActivitySettings.class);
    }

    @Test
    public void fileManagerWalksRootFolderVideoListPlayer() throws Exception {
        File a = video(movies, "a.mp4", 1);
        video(movies, "b.mp4", 2);
        video(new File(root, "DCIM/Camera"), "c.mp4", 3);
        new File(root, "Empty").mkdirs();
        ActivityFileManager top = open(ActivityFileManager.class, new Intent());
        View list = top.findViewById(R.id.afm_rc_FileManager);
        // DCIM holds only the Camera folder, so it counts one folder and no files; Movies counts
        // its two videos.
        assertEquals("1 Folder(s)", text(row(list, R.id.ilfm_tv_FolderName, "DCIM"), R.id.ilfm_tv_SubFolder));
        assertEquals("Directory is empty", text(row(list, R.id.ilfm_tv_FolderName, "Empty"), R.id.ilfm_tv_SubFolder));
        assertEquals("2 File(s)", text(row(list, R.id.ilfm_tv_FolderName, "Movies"), R.id.ilfm_tv_SubFolder));

        row(list, R.id.ilfm_tv_FolderName, "DCIM").findViewById(R.id.ilfm_cl_MainBackgrund).performClick();
        ActivityFileManager dcim = open(ActivityFileManager.class, next(top, ActivityFileManager.class));
        assertEquals("1 File(s)", text(row(dcim.findViewById(R.id.afm_rc_FileManager), R.id.ilfm_tv_FolderName, "Camera"), R.id.ilfm_tv_SubFolder));
        // The top-level list is tapped again; each tap starts one more ActivityFileManager, which
        // next() pops.
        row(list, R.id.ilfm_tv_FolderName, "Empty").findViewById(R.id.ilfm_cl_MainBackgrund).performClick();
        ActivityFileManager empty = open(ActivityFileManager.class, next(top, ActivityFileManager.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.afm_cl_NotFound).getVisibility());

        row(list, R.id.ilfm_tv_FolderName, "Movies").findViewById(R.id.ilfm_cl_MainBackgrund).performClick();
        ActivityFileManagerVideoList videos = open(ActivityFileManagerVideoList.class, next(top, ActivityFileManagerVideoList.class));
        assertEquals("Movies", text(videos.findViewById(R.id.afmvl_cl__ToolBar), R.id.afmvl_tv_Title));
        RecyclerView files = videos.findViewById(R.id.afmvl_rc_Video);
        View aRow = row(files, R.id.ilfmvl_tv_VideoName, "a.mp4");
        aRow.findViewById(R.id.ilfmvl_cl_MainBackground).performClick();
        Intent play = next(videos, ActivityTextureVideoView.class);
        assertEquals(a.getPath(), play.getStringExtra("vid"));
        assertTrue(play.getBooleanExtra("isFromFileManager", false));
        int position = play.getIntExtra("VideoPosition", -1);
        assertEquals(files.getChildAdapterPosition(aRow), position);
        // VideoPosition indexes the list of maps in ServerConfig.categories, and its "videoname"
        // entry gives the file's name.
        assertEquals("a.mp4", ServerConfig.categories.get(position).get("videoname"));
    }
}
