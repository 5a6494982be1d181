/*
 * Robolectric tests that drive the video list activity over real files written under external
 * storage, each with a fake duration registered with the metadata retriever shadow. setUp makes
 * async tasks run inline, installs the media provider stub and writes twelve equal clips to Movies
 * plus three files to Other that differ in size, date and length. Each test opens the activity for
 * a folder title through open(), then works the rows, popup menus and dialogs and checks the
 * started intents, toasts, prefs and files. idle() advances the main looper after each action so
 * that posted work lands before the asserts. tearDown clears the shared static playlist and
 * changed flag.
 */
package com.syreno.maxplayer.videoplayer;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.activity.ActivityEnterPassword;
import com.syreno.maxplayer.videoplayer.activity.ActivitySettings;
import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.ServerConfig;
import host.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
    File other = new File(Environment.getExternalStorageDirectory(), "Other");
    ActivityVideoList list;
    RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        // AsyncTask work runs on the calling thread, so each folder scan has finished by the time
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaProviderStub.install();
        ServerConfig.categories.clear();
        // Twelve clips of 2048 bytes and 125 s each: 125 s is shown as "02:05", 2048 bytes as
        // "2.00 KB", and twelve is more than the first page of ten.
        for (int i = 1; i <= 12; i++) video(movies, String.format("clip%02d.mp4", i), 2048, 0, 125);
        // name order a b c, size order b c a, date order c a b, duration order a c b
        video(other, "a.mp4", 3000, 2, 5);
        video(other, "b.mp4", 1000, 3, 7);
        video(other, "c.mp4", 2000, 1, 6);
    }

    // statics outlive the test: the playlist would reach the player's tests
    @After
    public void tearDown() {
        ServerConfig.categories.clear();
        FileUtils.videosChanged = false;
    }

    /**
     * Writes size zero bytes, sets the modified time to a fixed epoch plus day whole days of
     * 86400000 ms, and registers the duration in milliseconds as a string. For example, b.mp4 with
     * day 3 gets 1600000000000 + 259200000.
     */
    void video(File dir, String name, int size, int day, int seconds) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[size]);
        f.setLastModified(1600000000000L + day * 86400000L);
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), METADATA_KEY_DURATION, seconds * 1000 + "");
    }

    void open(String title) {
        // setup() runs create, start and resume; the "Title" extra picks the folder, and "All
        // Videos" lists both folders.
        list = Robolectric.buildActivity(ActivityVideoList.class, new Intent().putExtra("Title", title)).setup().get();
        rows = list.findViewById(R.id.avl_rc_Videos);
        // Lets the loaded rows get laid out before any child view is read.
        idle();
    }

    void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    String names() {
        StringBuilder s = new StringBuilder();
        // Reads only the attached child views, so it returns the visible rows in screen order, not
        // every adapter item; children without a name view are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.ilv_tv_VideoName);
            if (t != null) s.append(t.getText()).append(' ');
        }
        return s.toString().trim();
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // opens the anchor's popup menu and taps the item with this title
    void pick(View anchor, String title) {
        anchor.performClick();
        // Reads the latest popup window Robolectric recorded, so the anchor click above must have
        // opened it.
        ListView menu = (ListView) shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // There is no break, so every item with this title is clicked.
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().equals(title)) menu.performItemClick(null, i, 0);
        }
        idle();
    }

    // the first row's menu; returns that row's file
    File rowMenu(String title) {
        // The name is resolved against Other, so the returned file is only right for tests that
        // opened "Other".
        File file = new File(other, text(rows.getChildAt(0), R.id.ilv_tv_VideoName));
        pick(rows.getChildAt(0).findViewById(R.id.ilv_img_MoreOptions), title);
        return file;
    }

    View dialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    Intent next() {
        // Each call takes the next recorded start, so successive calls see successive launches.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listsPagesOfTenAndSwitchesToGrid() {
        open("Movies");
        View row = rows.getChildAt(0);
        assertTrue(text(row, R.id.ilv_tv_VideoName).matches("clip\\d\\d.mp4"));
        assertEquals("02:05", text(row, R.id.ilv_tv_Duration));
        assertEquals("Size: 2.00 KB", text(row, R.id.ilv_tv_Size));
        // Only the first page of ten is loaded until the list is scrolled to its end; then the
        // last two arrive.
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        idle();
        assertEquals(12, rows.getAdapter().getItemCount());

        list.findViewById(R.id.avfl_img_ListType).performClick();
        idle();
        assertTrue(rows.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(rows.getChildAt(0).findViewById(R.id.ilgv_tv_VideoName) != null);
        list.findViewById(R.id.avfl_img_ListType).performClick();
        idle();
        assertEquals("02:05", text(rows.getChildAt(0), R.id.ilv_tv_Duration));

        open("All Videos");
        rows.scrollBy(0, 100000);
        idle();
        // 12 clips in Movies plus 3 files in Other.
        assertEquals(15, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsMatchesOrNotFoundAndClosingRestores() {
        open("Other");
        // a name that is not the full list's first row
        String wanted = names().startsWith("b.mp4") ? "c.mp4" : "b.mp4";
        list.findViewById(R.id.avfl_img_Search).performClick();
        TextView query = list.findViewById(R.id.search_src_text);
        // Two characters, such as "b.", match only that one file.
        query.setText(wanted.substring(0, 2));
        idle();
        assertEquals(wanted, names());
        // a tap and the row menu act on the result, not on the full list's row at that position
        rows.getChildAt(0).performClick();
        assertEquals(new File(other, wanted).getPath(), next().getStringExtra("vid"));
        // The playlist holds just the one matching row.
        assertEquals(1, ServerConfig.categories.size());
        rowMenu("Properties");
        assertEquals(wanted, ((TextView) dialog(R.id.dlvp_tv_FileName)).getText().toString());
        // The looper has not been idled yet, so the old results are still on screen.
        query.setText("zz");
        // until the next search's results are shown, a tap still plays the row on screen
        rows.getChildAt(0).performClick();
        assertEquals(new File(other, wanted).getPath(), next().getStringExtra("vid"));
        idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.avl_cl_NotFound).getVisibility());
        list.findViewById(R.id.search_close_btn).performClick();
        idle();
        assertEquals(3, names().split(" ").length);
        assertEquals(View.GONE, list.findViewById(R.id.avl_cl_NotFound).getVisibility());
    }

    @Test
    public void toolbarMenuSortsSharesAndOpensSettings() {
        open("Other");
        View more = list.findViewById(R.id.avl_img_More);
        // Pairs of menu title and expected order after picking it. "Ascending" comes last and
        // flips the direction, so the duration order a c b becomes b c a.
        String[] sorts = {"Sort by name", "a b c", "Sort by size", "b c a", "Sort by date", "c a b",
                "Sort by duration", "a c b", "Ascending", "b c a"};
        for (int i = 0; i < sorts.length; i += 2) {
            pick(more, sorts[i]);
            assertEquals(sorts[i], sorts[i + 1], names().replace(".mp4", ""));
        }
        // The last sort and its direction persist in the prefs.
        assertEquals("As Duration", AppPrefs.getOrderByVideoList(list));
        assertFalse(AppPrefs.isAscendingVideoList(list));

        pick(more, "Settings");
        assertEquals(ActivitySettings.class.getName(), next().getComponent().getClassName());
        pick(more, "Share app");
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes through a chooser, so the text sits in the intent under EXTRA_INTENT.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + list.getPackageName() + "\n"));
    }

    @Test
    public void tapPlaysWithPlaylistAndLockOpensPassword() {
        open("Movies");
        String path = new File(movies, text(rows.getChildAt(0), R.id.ilv_tv_VideoName)).getPath();
        // A count of 10 below rather than 11 shows this stale entry is dropped and the playlist is
        // rebuilt from the ten loaded rows.
        ServerConfig.categories.add(new HashMap<>()); // left by a player still in picture-in-picture
        rows.getChildAt(0).performClick();
        Intent play = next();
        assertEquals(ActivityTextureVideoView.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("vid"));
        assertEquals("Movies", play.getStringExtra("Folder"));
        assertEquals(0, play.getIntExtra("VideoPosition", -1));
        assertEquals(10, ServerConfig.categories.size());
        assertEquals(path, ServerConfig.categories.get(0).get("videopath"));

        list.findViewById(R.id.avl_img_Lock).performClick();
        assertEquals(ActivityEnterPassword.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void rowMenuRenamesKeepingExtensionAndRefusesBlankOrTakenNames() {
        open("Other");
        File file = rowMenu("Rename");
        assertEquals(file.getName().replace(".mp4", ""), ((TextView) dialog(R.id.alrv_editVideoName)).getText().toString());
        // Pairs of input and expected toast: a blank name, and then the name of the other existing
        // file, either "a" or "b", never the row's own name.
        String[] tries = {"  ", "Enter file name...", file.getName().equals("a.mp4") ? "b" : "a", "File already exists..."};
        for (int i = 0; i < tries.length; i += 2) {
            // The first try uses the dialog opened above; later tries open it again.
            if (i > 0) rowMenu("Rename");
            ((TextView) dialog(R.id.alrv_editVideoName)).setText(tries[i]);
            dialog(R.id.dlrv_tv_Ok).performClick();
            assertEquals(tries[i + 1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused rename touched the file.
        assertTrue(file.exists());

        rowMenu("Rename");
        ((TextView) dialog(R.id.alrv_editVideoName)).setText("holiday");
        dialog(R.id.dlrv_tv_Ok).performClick();
        assertFalse(file.exists());
        // Waits three seconds, far longer than idle(), before the renamed row is expected in the
        // list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The ".mp4" is kept even though only "holiday" was typed.
        assertTrue(names().contains("holiday.mp4"));
    }

    @Test
    public void rowMenuDeletesLocksShowsPropertiesAndShares() {
        open("Other");
        File binned = rowMenu("Delete");
        dialog(R.id.dldv_tv_Yes).performClick();
        idle();
        // Binning moves the file into the app's RecycleBin folder and records its old path for
        // recovery.
        assertTrue(new File(list.getExternalFilesDir("RecycleBin"), binned.getName()).exists());
        assertTrue(AppPrefs.getRecoverVideoPaths(list).contains(binned.getPath()));

        File unlisted = rowMenu("Delete");
        ((CheckBox) dialog(R.id.dldv_chk_MoveToRecycleBin)).setChecked(false);
        dialog(R.id.dldv_tv_Yes).performClick();
        idle();
        assertTrue(unlisted.exists());
        assertEquals(1, names().split(" ").length);

        File last = rowMenu("Properties");
        assertEquals(last.getName(), ((TextView) dialog(R.id.dlvp_tv_FileName)).getText().toString());
        rowMenu("Share");
        // The chooser wraps the send intent, whose stream is a content URI under the app's file
        // provider authority.
        Uri shared = next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.syreno.maxplayer.videoplayer.provider", shared.getAuthority());

        rowMenu("Lock");
        // Locking moves the last remaining file into PrivateVideos and records its path.
        dialog(R.id.dllv_tv_Lock).performClick();
        idle();
        assertTrue(new File(list.getExternalFilesDir("PrivateVideos"), last.getName()).exists());
        assertTrue(AppPrefs.getPrivateVideoPaths(list).contains(last.getPath()));
    }
}
