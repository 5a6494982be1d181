/*
 * Tests of the PIN screen and the private video list. prepare installs the media provider stub and
 * makes AsyncTasks run inline, so each list has finished loading once the main looper is idled.
 * lock writes a zero-filled file into external Movies, locks it with FileUtils.lockFile and
 * records its path in AppPrefs, which gives the private screen something to list. Helpers press
 * PIN keys, pick popup menu items by title and read the names held by the list adapter. Assertions
 * read AppPrefs, toasts and the next started activity.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.activity.ActivityEnterPassword;
import com.syreno.maxplayer.videoplayer.activity.ActivityPrivateVideos;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.model.VideoItem;

/** The PIN screen and the private videos (locked by the app's own FileUtils.lockFile). */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideosTest {
    Context app = RuntimeEnvironment.getApplication();
    File movies = new File(Environment.getExternalStorageDirectory(), "Movies");

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    static void prepare() throws Exception {
        host.MediaProviderStub.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host.Device.fresh();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    File lock(String name, int bytes) throws Exception {
        movies.mkdirs();
        // The file holds the given number of zero bytes; the sort test relies on these sizes (cat
        // 30, dog 10).
        File file = Files.write(new File(movies, name).toPath(), new byte[bytes]).toFile();
        FileUtils.lockFile(file, app);
        AppPrefs.addPrivateVideoPath(file.getPath(), app);
        return file;
    }

    static void pin(Activity a, String digits) {
        int[] keys = {R.id.asp_btnZero, R.id.asp_btnOne, R.id.asp_btnTwo, R.id.asp_btnThree, R.id.asp_btnFour,
                R.id.asp_btnFive, R.id.asp_btnSix, R.id.asp_btnSeven, R.id.asp_btnEight, R.id.asp_btnNine};
        // c - '0' turns a digit into its key index, so '7' presses asp_btnSeven; a non-digit would
        // fall outside the array.
        for (char c : digits.toCharArray()) a.findViewById(keys[c - '0']).performClick();
    }

    /** Clicks the item with this title in the popup menu shown last. */
    static void clickMenu(String title) {
        // The latest popup's content is a ListView; every item whose text equals the title is
        // clicked, not only the first one.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) list.performItemClick(null, i, i);
        }
        idle();
    }

    static ActivityPrivateVideos open() {
        ActivityPrivateVideos a = Robolectric.buildActivity(ActivityPrivateVideos.class).setup().get();
        idle();
        return a;
    }

    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items rather than the views, so rows not laid out still count.
        for (VideoItem v : ((app.media.list.MediaListAdapter) list.getAdapter()).mediaItems) names.add(v.name);
        return names;
    }

    static String next(Activity a) {
        // Takes the next recorded intent off the queue, so each call sees a different one.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static void rowMenu(RecyclerView list, int row, String title) {
        list.getChildAt(row).findViewById(R.id.ilv_img_MoreOptions).performClick();
        clickMenu(title);
    }

    @Test
    public void firstPinIsEnteredTwiceThenOpensTheVault() {
        ActivityEnterPassword a = Robolectric.buildActivity(ActivityEnterPassword.class).setup().get();
        pin(a, "1234");
        // With no stored PIN the first four digits only switch the prompt to confirmation.
        assertEquals("Confirm Password", ((TextView) a.findViewById(R.id.asp_tv_EnterPassword)).getText().toString());
        pin(a, "1234");
        a.findViewById(R.id.asp_btnOk).performClick();
        assertEquals("1234", AppPrefs.getPassword(app));
        assertEquals(ActivityPrivateVideos.class.getName(), next(a));

        ActivityEnterPassword b = Robolectric.buildActivity(ActivityEnterPassword.class).setup().get();
        // The password is cleared after b is set up; b still takes the two-entry path, and the
        // mismatch leaves nothing stored.
        AppPrefs.resetPassword(app);
        pin(b, "1234");
        pin(b, "4321");
        b.findViewById(R.id.asp_btnOk).performClick();
        assertEquals("Confirm Password doesn't match....", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPrefs.getPassword(app));
    }

    @Test
    public void storedPinOpensTheVaultClearRemovesADigit() {
        // Stores the PIN 1234 before the screen opens.
        app.getSharedPreferences("PlayerPrefernces", 0).edit().putString("password", "1234").apply();
        ActivityEnterPassword a = Robolectric.buildActivity(ActivityEnterPassword.class).setup().get();
        pin(a, "1239");
        // Clear removes the last digit, the 9, and the fourth box goes back to the empty
        // background.
        a.findViewById(R.id.asp_ll_Clear).performClick();
        assertEquals(R.drawable.bg_pin, shadowOf(a.findViewById(R.id.asp_ll_Digit4).getBackground()).getCreatedFromResId());
        a.findViewById(R.id.asp_btnOk).performClick();
        // Ok with three digits fails but keeps them, so typing 4 completes 1234 and opens the
        // vault.
        assertEquals("Password doesn't match.Please try again", ShadowToast.getTextOfLatestToast());
        pin(a, "4");
        a.findViewById(R.id.asp_btnOk).performClick();
        assertEquals(ActivityPrivateVideos.class.getName(), next(a));
    }

    @Test
    public void listsLockedVideosAndUnlocksThemBack() throws Exception {
        File cat = lock("cat.mp4", 10);
        ActivityPrivateVideos a = open();
        assertEquals(List.of("cat.mp4"), rows(a.recyclerView));
        a.recyclerView.getChildAt(0).findViewById(R.id.illv_cv_MainLayout).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("isFromPrivateFolder", false));
        // The player gets the path of the locked copy, not the original path.
        assertEquals(a.videoList.get(0).path, play.getStringExtra("vid"));

        rowMenu(a.recyclerView, 0, "Unlock");
        // Unlocking restores the file at its original path and removes it from the private list,
        // leaving the empty-state text shown.
        assertTrue(cat.exists());
        assertEquals(List.of(), AppPrefs.getPrivateVideoPaths(app));
        assertEquals("Sucessfully unlocked...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.avv_tv_NotFound).getVisibility());
    }

    @Test
    public void rowMenuDeletesSharesAndShowsProperties() throws Exception {
        File cat = lock("cat.mp4", 10);
        ActivityPrivateVideos a = open();
        // Keeps the locked copy so that its deletion can be checked at the end.
        File locked = a.videoList.get(0).file;

        rowMenu(a.recyclerView, 0, "Properties");
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("cat.mp4", ((TextView) properties.findViewById(R.id.dlvp_tv_FileName)).getText().toString());
        properties.findViewById(R.id.dlvp_img_Close).performClick();

        rowMenu(a.recyclerView, 0, "Share");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        rowMenu(a.recyclerView, 0, "Delete");
        // the file is deleted outright: the dialog offers no recycle bin
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dldv_chk_MoveToRecycleBin).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.dldv_tv_Yes).performClick();
        idle();
        assertFalse(locked.exists());
        assertEquals("File deleted Sucessfully...", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows(a.recyclerView));
    }

    @Test
    public void searchesSortsAndResetsThePin() throws Exception {
        lock("cat.mp4", 30);
        lock("dog.mp4", 10);
        app.getSharedPreferences("PlayerPrefernces", 0).edit().putString("password", "1234").apply();
        ActivityPrivateVideos a = open();
        // Before any sort the rows come in the order cat then dog.
        assertEquals(List.of("cat.mp4", "dog.mp4"), rows(a.recyclerView));

        a.findViewById(R.id.avv_img_Search).performClick();
        ((SearchView) a.findViewById(R.id.avv_sv_SearchByName)).setQuery("dog", false);
        idle();
        assertEquals(List.of("dog.mp4"), rows(a.recyclerView));
        // Back closes the search and brings back the full list.
        a.onBackPressed();
        idle();
        assertEquals(List.of("cat.mp4", "dog.mp4"), rows(a.recyclerView));

        a.findViewById(R.id.avv_img_More).performClick();
        clickMenu("Sort by size");
        assertEquals("_size", AppPrefs.getOrderByVideoList(app));
        // Sorting by size stores "_size" and lists dog (10 bytes) before cat (30 bytes).
        assertEquals(List.of("dog.mp4", "cat.mp4"), rows(a.recyclerView));

        a.findViewById(R.id.avv_img_More).performClick();
        clickMenu("Reset PIN");
        assertEquals("", AppPrefs.getPassword(app));
        assertEquals(ActivityEnterPassword.class.getName(), next(a));
        // Reset PIN clears the stored PIN, opens the PIN screen and finishes the list.
        assertTrue(a.isFinishing());
    }
}
