/*
 * Drives the download, share, downloads list, image category, image pager and wallpaper screens
 * against a ContentServerStub that serves a temporary folder over HTTP. Each test gets a fresh
 * server before it starts and a stopped one after it ends. Work done off the main thread is
 * awaited by polling: real sleeps give the network and AsyncTask threads time to post, and idling
 * the main looper delivers what they posted. Assertions look at files on disk, started intents,
 * toasts, dialogs and the adapters' lists.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.syreno.maxplayer.videoplayer.activity.DownloadListActivity;
import com.syreno.maxplayer.videoplayer.activity.ImageListActivity;
import com.syreno.maxplayer.videoplayer.activity.Image_Category_Activity;
import com.syreno.maxplayer.videoplayer.activity.VideoPlayerActivity;

import app.media.ServerConfig;
import host.ContentServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Downloads and online images with the wallpaper, against the local content server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsImagesTest {
    /**
     * Each test gets its own folder to serve, and JUnit removes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ContentServerStub server;

    @Before
    public void startServer() throws Exception {
        host.Device.fresh();
        // The category feed serves these samples; feed() expects them to be named image01.jpg to
        // image24.jpg.
        server = ContentServerStub.start(ContentServerStub.writeSamples(tmp.newFolder("served"), 0, 24));
        // A 4096-byte clip, so the download test can check that the saved copy has the same
        // length.
        Files.write(new File(server.dir, "clip.mp4").toPath(), new byte[4096]);
        // ServerConfig reads the setting once per JVM: it comes from the JVM's arguments
        assertEquals(server.base(), ServerConfig.baseUrl);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Volley and the AsyncTasks answer from their own threads through the main looper; the
    // clock moves on too, so that scrolling runs its frames.
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms: about 5 s of wall time and 5 s of looper time before giving
        // up. Sleeping lets the background threads finish, and idleFor runs the main-thread work
        // they posted while moving the clock forward.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checked once more after the loop, so a condition that turns true on the last round still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked right away.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent player(String vid) {
        // The player takes what to play from the "vid" extra, either a server URL or, later in
        // this class, the path of a saved file.
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("vid", vid);
    }

    @Test
    public void downloadIsListedPlayedAndDeleted() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HdPlay_Video");
        // Only Download's parent folders are created here, so the HdPlay_Video folder can exist
        // only because the download made it.
        folder.getParentFile().mkdirs(); // a phone has Download; the app makes only HdPlay_Video (mkdir)
        VideoPlayerActivity player = start(VideoPlayerActivity.class, player(server.url("clip.mp4")));
        player.findViewById(R.id.down_load).performClick();
        // The download counts as finished once its progress view is hidden.
        await(() -> player.findViewById(R.id.progress_down).getVisibility() == View.GONE);
        File[] saved = folder.listFiles();
        // Exactly one file, with the served clip's 4096 bytes, named "Video" plus twelve digits
        // and ".mp4".
        assertTrue(saved.length == 1 && saved[0].length() == 4096 && saved[0].getName().matches("Video\\d{12}\\.mp4"));
        player.findViewById(R.id.share_social).performClick();
        await(() -> shadowOf(player).peekNextStartedActivity() != null);
        // The share starts a chooser: EXTRA_INTENT holds the inner send intent, and its stream
        // must be a content: URI, not a file: one.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Robolectric's retriever knows no durations unless told. Registering 65000 ms for the
        // saved file makes the row show 65 s, that is 1 min 5 s, or "01:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(saved[0])), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        DownloadListActivity list = start(DownloadListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        View row = rows.getChildAt(0);
        // The row's title is the file name without its ".mp4".
        assertEquals(saved[0].getName().replace(".mp4", ""), ((TextView) row.findViewById(R.id.user_n)).getText().toString());
        assertEquals("01:05", ((TextView) row.findViewById(R.id.des_crp)).getText().toString());

        row.findViewById(R.id.main).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(saved[0].getPath(), play.getStringExtra("vid"));
        // the saved file itself is offered, to any app and to WhatsApp
        ActivityController<VideoPlayerActivity> savedRun = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity savedPlayer = savedRun.get();
        // Both buttons are checked the same way. After the loop, share holds the WhatsApp intent,
        // which the package check below relies on.
        for (int button : new int[] {R.id.share_social, R.id.whats_btn}) {
            savedPlayer.findViewById(button).performClick();
            await(() -> shadowOf(savedPlayer).peekNextStartedActivity() != null);
            share = shadowOf(savedPlayer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The stream points at the saved file under Download/HdPlay_Video, not at the server
            // URL the first player was given.
            assertEquals("/external/Download/HdPlay_Video/" + saved[0].getName(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        }
        assertEquals("com.whatsapp", share.getPackage());
        // closing the player stops its progress updater
        savedRun.destroy();
        // handler and progressUpdater are fields of the player; after destroy no run of the
        // updater may still be queued.
        assertFalse(savedPlayer.handler.hasCallbacks(savedPlayer.progressUpdater));

        row.findViewById(R.id.more_btn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, as if that item had been
        // tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.savedVideoDelete));
        assertFalse(saved[0].exists());
        // Deleting the only file empties the adapter and shows the empty-list toast.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
        // a file saved after the list went empty shows on a pull
        Files.write(new File(folder, "Video2.mp4").toPath(), new byte[4096]);
        // The list picks up Video2.mp4 only after the pull.
        pull(list.findViewById(R.id.swip_btn));
        assertEquals(1, rows.getAdapter().getItemCount());
        // a partial download has no duration yet
        View partial = ((RecyclerView) start(DownloadListActivity.class, new Intent()).findViewById(R.id.recycle_view)).getChildAt(0);
        assertEquals("00:00", ((TextView) partial.findViewById(R.id.des_crp)).getText().toString());
    }

    // what a pull runs once its spinner has settled (no frames are drawn here to settle it)
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reaches into a private field of SwipeRefreshLayout; if the library renames that field,
        // getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void downloadErrorsAreShown() throws Exception {
        // missing.mp4 is never written, so the server answers 404 and the toast carries the HTTP
        // status line.
        VideoPlayerActivity player = start(VideoPlayerActivity.class, player(server.url("missing.mp4")));
        player.findViewById(R.id.down_load).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download error: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    ImageListActivity openCategory() throws Exception {
        Image_Category_Activity categories = start(Image_Category_Activity.class, new Intent());
        categories.findViewById(R.id.indian_btn).performClick();
        Intent intent = shadowOf(categories).getNextStartedActivity();
        // The category button passes its category in the "cat" extra, which ImageListActivity
        // reads.
        assertEquals("indian_girls", intent.getStringExtra("cat"));
        ImageListActivity images = start(ImageListActivity.class, intent);
        // imageAdapter stays null until the first page has arrived.
        await(() -> images.imageAdapter != null);
        return images;
    }

    // The served images 1..24 in feed order, then 1..8 again: the feed starts over after page 3.
    List<String> feed(int count) {
        List<String> urls = new ArrayList<>();
        // i % 24 + 1 wraps the index: 0 gives image01, 23 gives image24, and 24 gives image01
        // again.
        for (int i = 0; i < count; i++) urls.add(server.url(String.format("image%02d.jpg", i % 24 + 1)));
        return urls;
    }

    @Test
    public void categoryShowsFirstPageThenNextOnScroll() throws Exception {
        ImageListActivity images = openCategory();
        // 8 images with an ad cell before each run of six
        assertEquals(10, images.recyclerView.getAdapter().getItemCount());
        assertEquals(feed(8), images.imageUrls);
        // a fling that ends at the bottom of the grid appends page 2 below the rows shown
        images.recyclerView.fling(0, 20000);
        // 16 images get ad cells before images 1, 7 and 13, so 16 + 3 = 19 cells.
        await(() -> images.recyclerView.getAdapter().getItemCount() == 19);
        assertEquals(feed(16), images.imageUrls);
        // The list still scrolls both ways, so page 2 was appended below the first rows and did
        // not replace them.
        assertTrue(images.recyclerView.canScrollVertically(1) && images.recyclerView.canScrollVertically(-1));
        // a drag at the bottom changes the scroll state more than once: page 3 is asked for once
        images.recyclerView.scrollToPosition(18);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // A finger drag from y 400 up to y 100, one event every 100 ms, scrolls toward the bottom
        // of the grid.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            images.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, e[0], 100, e[1], 0));
        }
        await(() -> images.imageUrls.size() == 32);
        // The list must equal feed(32) exactly, so any page appended twice would show up as extra
        // or misplaced URLs.
        assertEquals(feed(32), images.imageUrls);
    }

    @Test
    public void categoryErrorStopsSpinnerWithToast() throws Exception {
        // From here on, every request the server gets is answered with status 500.
        server.failWith = 500;
        ImageListActivity images = start(ImageListActivity.class, new Intent().putExtra("cat", "indian_girls"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Errornull", ShadowToast.getTextOfLatestToast());
        // The spinner is hidden even though no page was loaded.
        assertEquals(View.GONE, images.progressBar.getVisibility());
    }

    @Test
    public void imagePagerAppendsNextPagesInPlace() throws Exception {
        ImageListActivity images = openCategory();
        shadowOf(Looper.getMainLooper()).idle();
        // Adapter position 1 is the first image, because position 0 is an ad cell.
        images.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        ApiActivity pager = start(ApiActivity.class, shadowOf(images).getNextStartedActivity());
        // the last image asks for page 2, then page 3, after which the feed starts over
        pager.viewPager.setCurrentItem(7, false);
        await(() -> pager.feed.size() == 16);
        // The current page stays at 7, so the new images were added after the old ones without
        // resetting the pager.
        assertEquals(7, pager.viewPager.getCurrentItem());
        pager.viewPager.setCurrentItem(15, false);
        // Page 15 is the last of 16 images; the feed grows to 32 and matches feed(32), with
        // image01 to image08 repeated at the end.
        await(() -> pager.feed.size() == 32);
        assertEquals(feed(32), pager.feed);
        assertEquals(15, pager.viewPager.getCurrentItem());
    }

    @Test
    public void wallpaperIsSetFromServedImage() throws Exception {
        ImageListActivity images = openCategory();
        shadowOf(Looper.getMainLooper()).idle();
        images.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // cell 0 is an ad: cell 1 is the first image
        Intent intent = shadowOf(images).getNextStartedActivity();
        // The image's index in the feed, 0, is passed on, not the grid position 1.
        assertEquals(0, intent.getIntExtra("pos", -1));
        ApiActivity pager = start(ApiActivity.class, intent);
        // ViewPager2 shows its pages through an inner RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) ((ViewPager2) pager.findViewById(R.id.view_pager)).getChildAt(0);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setWall_btn).performClick();
        // The preview dialog counts as ready only once it contains the set button, which happens
        // after the image has loaded.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.set_wall_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.set_wall_btn).performClick();
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is set at twice the screen width.
        assertEquals(2 * pager.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
        assertFalse(dialog.isShowing());

        // an image the server no longer has: nothing to preview or set
        new File(server.dir, "image01.jpg").delete();
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setWall_btn).performClick();
        await(() -> "Error!".equals(ShadowToast.getTextOfLatestToast()));
        // Pressing the button again ends with the "Error!" toast, and the latest dialog is no
        // longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
