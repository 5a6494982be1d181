/*
 * Drives the recycle bin screen under Robolectric, seeding it through bin(), which writes a
 * zero-filled file under the emulated Movies folder, moves it with the app's rename helper and
 * records its original path in AppPrefs. Each test seeds first and then calls open(), so the
 * activity lists what is already binned. The tests act through row menus and helpers shared with
 * PrivateVideosTest, then check the files on disk, the stored paths and the visible rows. setUp
 * runs PrivateVideosTest.prepare before every test, so each one starts from the state that helper
 * sets up.
 */
package com.syreno.maxplayer.videoplayer;

import static com.syreno.maxplayer.videoplayer.PrivateVideosTest.clickMenu;
import static com.syreno.maxplayer.videoplayer.PrivateVideosTest.idle;
import static com.syreno.maxplayer.videoplayer.PrivateVideosTest.next;
import static com.syreno.maxplayer.videoplayer.PrivateVideosTest.rowMenu;
import static com.syreno.maxplayer.videoplayer.PrivateVideosTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.syreno.maxplayer.videoplayer.activity.ActivityEnterPassword;
import com.syreno.maxplayer.videoplayer.activity.ActivityRecycleBin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.media.AppPrefs;
import app.media.FileUtils;

/** The recycle bin, on videos the app itself moved there (as its delete with the box ticked does). */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * bin() creates this folder on demand, and the restore test tries to remove it once the file
     * has been moved out of it.
     */
    File movies = new File(Environment.getExternalStorageDirectory(), "Movies");

    @Before
    public void setUp() throws Exception {
        PrivateVideosTest.prepare();
    }

    /**
     * Returns the file's original path, not where it lives after the move, so Restore can be
     * checked by asking whether that path exists again. The byte count only sets the file's size.
     */
    File bin(String name, int bytes) throws Exception {
        movies.mkdirs();
        File file = Files.write(new File(movies, name).toPath(), new byte[bytes]).toFile();
        // The move happens before the path is recorded, so the path stored in AppPrefs is the
        // pre-move location.
        FileUtils.renameFileInDirectory(file, name, app, app.getString(R.string.recover_videos));
        AppPrefs.addRecoverVideoPath(file.getPath(), app);
        return file;
    }

    ActivityRecycleBin open() {
        ActivityRecycleBin a = Robolectric.buildActivity(ActivityRecycleBin.class).setup().get();
        // Drains the main looper so rows loaded after setup are present before the caller asserts
        // on them.
        idle();
        return a;
    }

    @Test
    public void restoresIntoTheGoneFolderUntilTheBinIsEmpty() throws Exception {
        File old = bin("old.mp4", 10);
        // With the original folder gone, the assertion that old exists after Restore shows that
        // restoring rebuilds the path.
        movies.delete();
        ActivityRecycleBin a = open();
        assertEquals(List.of("old.mp4"), rows(a.videoList));
        // Tapping a row's main layout should start the player, flagged as coming from the recycle
        // bin.
        a.videoList.getChildAt(0).findViewById(R.id.illv_cv_MainLayout).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getBooleanExtra("isFromRecycleBin", false));

        // Restore must both bring the file back and drop its path from AppPrefs; with the only
        // item gone, the empty animation and the not-found text both show.
        rowMenu(a.videoList, 0, "Restore");
        assertTrue(old.exists());
        assertEquals(List.of(), AppPrefs.getRecoverVideoPaths(app));
        assertEquals(View.VISIBLE, a.emptyAnimation.getVisibility());
        assertEquals(View.VISIBLE, a.notFoundText.getVisibility());
    }

    @Test
    public void deletesForeverSharesAndShowsProperties() throws Exception {
        bin("old.mp4", 10);
        ActivityRecycleBin a = open();
        // Captured before the Delete step because the row disappears afterwards; this is the
        // binned copy's path, not the original one.
        File binned = a.videoItems.get(0).file;

        rowMenu(a.videoList, 0, "Properties");
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("old.mp4", ((TextView) properties.findViewById(R.id.dlvp_tv_FileName)).getText().toString());
        properties.findViewById(R.id.dlvp_img_Close).performClick();

        rowMenu(a.videoList, 0, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        rowMenu(a.videoList, 0, "Delete");
        Dialog delete = ShadowDialog.getLatestDialog();
        // The move-to-recycle-bin checkbox is hidden here, since these items are already in the
        // bin.
        assertEquals(View.GONE, delete.findViewById(R.id.dldv_chk_MoveToRecycleBin).getVisibility());
        delete.findViewById(R.id.dldv_tv_Yes).performClick();
        // Lets the deletion and the list refresh finish before the file and the rows are checked.
        idle();
        assertFalse(binned.exists());
        assertEquals(List.of(), rows(a.videoList));
    }

    @Test
    public void searchesSortsAndResetsThePin() throws Exception {
        bin("old.mp4", 30);
        bin("big.mp4", 10);
        ActivityRecycleBin a = open();
        assertEquals(List.of("big.mp4", "old.mp4"), rows(a.videoList));

        // The search icon opens the search view; setQuery with submit set to false filters the
        // rows as the text is typed.
        a.findViewById(R.id.avv_img_Search).performClick();
        ((SearchView) a.findViewById(R.id.avv_sv_SearchByName)).setQuery("old", false);
        idle();
        assertEquals(List.of("old.mp4"), rows(a.videoList));
        // Back closes the search and brings back both rows, so the sort step below sees the full
        // list.
        a.onBackPressed();
        idle();

        a.findViewById(R.id.avv_img_More).performClick();
        clickMenu("Ascending");
        // The menu item flips the stored flag, so after one click it reads false and the row order
        // is reversed.
        assertFalse(AppPrefs.isAscendingVideoList(app));
        assertEquals(List.of("old.mp4", "big.mp4"), rows(a.videoList));

        a.findViewById(R.id.avv_img_More).performClick();
        clickMenu("Reset PIN");
        // Reset PIN stores an empty password rather than removing the key, then opens the PIN
        // screen.
        assertEquals("", AppPrefs.getPassword(app));
        assertEquals(ActivityEnterPassword.class.getName(), next(a));
    }
}
