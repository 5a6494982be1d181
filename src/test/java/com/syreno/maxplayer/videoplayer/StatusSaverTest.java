/*
 * Tests the WhatsApp status saver screens against a fake status folder that setUp fills on
 * emulated storage with two real JPEGs, a short video and two files the listing skips. Every test
 * reaches ActivityWhatsappStatus through open(), which clicks a row on ActivitySelectStory and
 * launches the intent that click produced, so the extras come from the app itself. The count,
 * cell, click and image helpers all read the current screen field, so they only work after open().
 * ServerConfig.categories is a static list that the player handoff fills, so tearDown clears it
 * between tests.
 */
package com.syreno.maxplayer.videoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syreno.maxplayer.videoplayer.activity.ActivityDisplayImage;
import com.syreno.maxplayer.videoplayer.activity.ActivitySelectStory;
import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.activity.ActivityWhatsappStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.media.ServerConfig;
import app.media.list.StatusAdapter;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    /**
     * Ids of the image and video grids; both live in the tab pages of the status screen.
     */
    static final int IMAGES = R.id.fwsi_rc_Images, VIDEOS = R.id.fwsv_rc_Video;
    File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    File saved;
    Activity screen;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host.Device.fresh();
        // Saved statuses land in WhatsappStatus under the app's storage path; the download tests
        // read their copies back from here.
        saved = new File(PreferenceManager.getStoragePath(), "WhatsappStatus");
        statuses.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                // A tiny 4x4 bitmap compressed to a real JPEG, so anything that decodes the status
                // images gets a valid file.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Files.write(new File(statuses, "c.mp4").toPath(), new byte[]{1, 2, 3, 4});
        // The .nomedia.jpg and d.txt files are decoys; the grid counts of two images and one video
        // show that the listing skips both.
        Files.write(new File(statuses, ".nomedia.jpg").toPath(), new byte[1]);
        Files.write(new File(statuses, "d.txt").toPath(), new byte[1]);
    }

    @After
    public void tearDown() throws Exception {
        ServerConfig.categories.clear();
    }

    // the select screen's Recent / Saved row, then the screen it starts
    void open(int row) {
        Activity select = Robolectric.buildActivity(ActivitySelectStory.class).setup().get();
        select.findViewById(row).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivityWhatsappStatus.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(ActivityWhatsappStatus.class, next).setup().get();
        // Gives the tab pages time to load their lists before the grids are inspected.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    int count(int grid) {
        return ((RecyclerView) screen.findViewById(grid)).getAdapter().getItemCount();
    }

    View cell(int grid, int pos, int id) {
        // getChildAt indexes laid-out children, which match adapter positions only while the grid
        // is unscrolled, as it is in these tests.
        return ((RecyclerView) screen.findViewById(grid)).getChildAt(pos).findViewById(id);
    }

    Intent click(int grid, int pos, int id) {
        cell(grid, pos, id).performClick();
        // Returns null when the tapped control starts no activity, as with downloads that only
        // show a toast.
        return shadowOf(screen).getNextStartedActivity();
    }

    // listing order is the file system's
    String image(int pos) {
        // Because the order comes from the file system, tests look up image names by position
        // instead of assuming a.jpg comes first.
        return new File(((StatusAdapter) ((RecyclerView) screen.findViewById(IMAGES)).getAdapter()).paths.get(pos)).getName();
    }

    @Test
    public void recentAndSavedListStatuses() throws Exception {
        open(R.id.ass_ll_Recent);
        // Tab index 1 is the videos tab.
        assertEquals("Videos", ((TabLayout) screen.findViewById(R.id.aws_tl_Tabs)).getTabAt(1).getText());
        assertEquals(2, count(IMAGES));
        assertEquals(1, count(VIDEOS));
        // Recent statuses offer a download button.
        assertEquals(View.VISIBLE, cell(IMAGES, 0, R.id.ilws_img_download).getVisibility());

        saved.mkdirs();
        Files.copy(new File(statuses, "a.jpg").toPath(), new File(saved, "a.jpg").toPath());
        // After one image is copied into the saved folder, the Saved view lists only that image,
        // hides its download button, and shows not-found on the empty video tab.
        open(R.id.ass_ll_Saved);
        assertEquals(1, count(IMAGES));
        assertEquals(View.GONE, cell(IMAGES, 0, R.id.ilws_img_download).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fwsv_cl_NotFound).getVisibility());
    }

    @Test
    public void noStatusFolderShowsNotFound() {
        // listFiles is called while the folder still exists from setUp, so it does not return null
        // here.
        for (File f : statuses.listFiles()) f.delete();
        statuses.delete();
        open(R.id.ass_ll_Recent);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fwsi_tv_NotFound).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fwsv_tv_NotFound).getVisibility());
    }

    @Test
    public void saveImageAndVideo() throws Exception {
        open(R.id.ass_ll_Recent);
        // Downloads image 1, then checks that the copy starts with the JPEG start-of-image marker
        // bytes FF D8.
        click(IMAGES, 1, R.id.ilws_img_download);
        assertEquals("Photo saved in to gallery", ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(new File(saved, image(1)).toPath());
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

        click(VIDEOS, 0, R.id.ilws_img_download);
        assertEquals("Video saved...", ShadowToast.getTextOfLatestToast());
        // The video is copied byte for byte.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(saved, "c.mp4").toPath()));
    }

    @Test
    public void shareAndRepost() {
        open(R.id.ass_ll_Recent);
        Intent share = click(VIDEOS, 0, R.id.ilws_img_share).getParcelableExtra(Intent.EXTRA_INTENT);
        // The share stream is a content URI under the app's provider authority, not a file path.
        assertEquals("content://com.syreno.maxplayer.videoplayer.provider/external/WhatsApp/Media/.Statuses/c.mp4",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        Intent repost = click(IMAGES, 0, R.id.ilws_img_repost);
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("content://com.syreno.maxplayer.videoplayer.provider/external/WhatsApp/Media/.Statuses/" + image(0),
                repost.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Reposting the video must reuse the content URI that Share produced.
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), click(VIDEOS, 0, R.id.ilws_img_repost).getParcelableExtra(Intent.EXTRA_STREAM));

        // no WhatsApp on this device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, the WhatsApp intent cannot resolve, so the app shows a toast
        // instead.
        click(VIDEOS, 0, R.id.ilws_img_repost);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    // a pull on the grid's refresh layout
    void pull(int grid) throws Exception {
        // The grid's direct parent must be its SwipeRefreshLayout; DownloadsImagesTest.pull
        // performs the pull gesture on it.
        DownloadsImagesTest.pull((SwipeRefreshLayout) screen.findViewById(grid).getParent());
    }

    @Test
    public void refreshKeepsTheShownStatusesUntilTheFolderIsRead() throws Exception {
        open(R.id.ass_ll_Recent);
        // the folders are read on a background thread that has not run yet
        List<Runnable> background = new ArrayList<>();
        // From here on, tasks are queued instead of run, which holds each refresh's reload in the
        // list.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        pull(IMAGES);
        pull(VIDEOS);
        // One pending reload per grid.
        assertEquals(2, background.size());
        // While the reloads are pending, the grids still serve their old items, and saving from
        // them still works.
        click(IMAGES, 1, R.id.ilws_img_download);
        assertEquals("Photo saved in to gallery", ShadowToast.getTextOfLatestToast());
        click(VIDEOS, 0, R.id.ilws_img_download);
        assertEquals("Video saved...", ShadowToast.getTextOfLatestToast());

        // The new video is written before the held reloads run, so the reload sees it: videos go
        // from one to two while images stay at two.
        Files.write(new File(statuses, "e.mp4").toPath(), new byte[1]);
        background.forEach(Runnable::run);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, count(IMAGES));
        assertEquals(2, count(VIDEOS));
    }

    @Test
    public void tapOpensImageViewerOrPlayer() {
        open(R.id.ass_ll_Recent);
        Intent show = click(IMAGES, 1, R.id.ilws_cl_MainBackground);
        assertEquals(ActivityDisplayImage.class.getName(), show.getComponent().getClassName());
        // the pages come back when the screen is recreated (a turn), and a tap still hides the bars
        Activity turned = Robolectric.buildActivity(ActivityDisplayImage.class, show).setup().recreate().get();
        turned.findViewById(R.id.fdi_img_Image).performClick();
        assertEquals(View.GONE, turned.findViewById(R.id.adi_cl_Toolbar).getVisibility());
        Activity viewer = Robolectric.buildActivity(ActivityDisplayImage.class, show).setup().get();
        TextView title = viewer.findViewById(R.id.adi_tv_Title);
        assertEquals(image(1), title.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.adi_vp_Images)).setCurrentItem(0);
        assertEquals(image(0), title.getText().toString());
        viewer.findViewById(R.id.adi_ll_Download).performClick();
        assertEquals("Photo saved in to gallery", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(saved, image(0)).exists());
        viewer.findViewById(R.id.adi_ll_Share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/.Statuses/" + image(0)));
        viewer.findViewById(R.id.adi_ll_Repost).performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", repost.getPackage());
        // the same content uri as Share, which WhatsApp can open
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), repost.getParcelableExtra(Intent.EXTRA_STREAM));
        // saved images are not offered for download again
        viewer = Robolectric.buildActivity(ActivityDisplayImage.class, show.putExtra("isFromSaved", true)).setup().get();
        assertEquals(View.GONE, viewer.findViewById(R.id.adi_ll_Download).getVisibility());

        Intent play = click(VIDEOS, 0, R.id.ilws_cl_MainBackground);
        assertEquals(ActivityTextureVideoView.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(statuses, "c.mp4").getPath(), play.getStringExtra("vid"));
        assertTrue(play.getBooleanExtra("isFromWhatsappStatus", false));
        // The player starts at position 0, with the path handed over through a single entry in
        // ServerConfig.categories whose videopath matches the vid extra.
        assertEquals(0, play.getIntExtra("VideoPosition", -1));
        assertEquals(play.getStringExtra("vid"), ServerConfig.categories.get(0).get("videopath"));
        assertEquals(1, ServerConfig.categories.size());
    }
}
