/*
 * Robolectric tests for the three online video screens, run against a local content server stub
 * that serves five one-byte videos two at a time. Each test opens the hub activity, clicks one of
 * its buttons and builds the screen from the intent the hub recorded. It then polls with await
 * until the pager's adapter holds the expected paths. The server's pageSize and failWith fields
 * are set before any screen is opened, and stopServer shuts the stub down after each test.
 * Assertions read the adapter's videoPaths and the path set on the current page's video view.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syreno.maxplayer.videoplayer.activity.FunnyVideoActivity;
import com.syreno.maxplayer.videoplayer.activity.LatestVideoActivity;
import com.syreno.maxplayer.videoplayer.activity.PopularVideoActivity;
import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.media.ServerConfig;
import app.media.list.OnlineVideoAdapter;
import host.ContentServerStub;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideosTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ContentServerStub server;

    @Before
    public void startServer() throws Exception {
        host.Device.fresh();
        File dir = tmp.newFolder();
        for (int i = 1; i <= 5; i++) {
            // Each file holds one byte equal to its index, so v1.mp4 contains {1}; the popular
            // test checks downloaded and shared copies against this byte.
            Files.write(new File(dir, "v" + i + ".mp4").toPath(), new byte[]{(byte) i});
        }
        server = ContentServerStub.start(dir);
        server.pageSize = 2; // 5 videos: 3 pages
        // ServerConfig reads the setting once per JVM: it must come from the JVM's arguments
        assertEquals(server.base(), ServerConfig.baseUrl);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Volley answers on its own thread and delivers on the main looper.
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times with 20 ms sleeps, about 8 seconds, and returns quietly on
        // timeout, so the assertion after it reports the failure. Idling the main looper on each
        // round runs the responses delivered there.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    <T extends Activity> T open(int button, Class<T> screen) {
        VideoApiActivity hub = Robolectric.buildActivity(VideoApiActivity.class, new Intent().putExtra("id", "ids")).setup().get();
        hub.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(hub).getNextStartedActivity()).setup().get();
    }

    List<String> urls(String... names) {
        // Maps bare file names to the stub's full URLs so that lists compare directly with the
        // adapter's videoPaths.
        return Arrays.stream(names).map(server::url).collect(Collectors.toList());
    }

    static List<String> pages(ViewPager2 pager) {
        // Returns an empty list until the screen sets an adapter, so await predicates can call
        // size() before the first response arrives.
        return pager.getAdapter() == null ? new ArrayList<>() : ((OnlineVideoAdapter) pager.getAdapter()).videoPaths;
    }

    static OnlineVideoAdapter.VideoViewHolder page(ViewPager2 pager) {
        // ViewPager2's first child is its internal RecyclerView; the holder for the current item
        // is null if that position has not been laid out.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        return (OnlineVideoAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(pager.getCurrentItem());
    }

    static String playing(ViewPager2 pager) {
        return shadowOf(page(pager).videoView).getVideoPath();
    }

    @Test
    public void latestShowsServedVideosAndFetchesNextPageAtTheEnd() throws Exception {
        LatestVideoActivity latest = open(R.id.latest_btn, LatestVideoActivity.class);
        // With two videos per page, page 2 is v3 and v4.
        await(() -> pages(latest.viewPager).size() == 2);
        // its first request asks for page 2
        assertEquals(urls("v3.mp4", "v4.mp4"), pages(latest.viewPager));
        assertEquals(server.url("v3.mp4"), playing(latest.viewPager));

        // Jumping without animation to the last loaded item (index 1 of 2) makes the screen ask
        // for more; the reply, v1 and v2, is page 1, appended after the first two.
        latest.viewPager.setCurrentItem(1, false);
        await(() -> pages(latest.viewPager).size() == 4);
        assertEquals(urls("v3.mp4", "v4.mp4", "v1.mp4", "v2.mp4"), pages(latest.viewPager));
        // the pager stays where the user is
        assertEquals(1, latest.viewPager.getCurrentItem());
    }

    @Test
    public void funnyShowsServedVideosAndFetchesNextPageAtTheEnd() throws Exception {
        FunnyVideoActivity funny = open(R.id.funny_btn, FunnyVideoActivity.class);
        await(() -> pages(funny.viewPager).size() == 2);
        assertEquals(urls("v1.mp4", "v2.mp4"), pages(funny.viewPager));
        assertEquals(server.url("v1.mp4"), playing(funny.viewPager));

        // each end asks for the next page in place; after the last page (3) the feed starts again
        funny.viewPager.setCurrentItem(1, false);
        await(() -> pages(funny.viewPager).size() == 4);
        assertEquals(1, funny.viewPager.getCurrentItem());
        funny.viewPager.setCurrentItem(3, false);
        // Reaching index 3 fetches page 3, which holds only v5, and then page 1 again: 2 + 2 + 1 +
        // 2 = 7 paths.
        await(() -> pages(funny.viewPager).size() == 7);
        assertEquals(urls("v1.mp4", "v2.mp4", "v3.mp4", "v4.mp4", "v5.mp4", "v1.mp4", "v2.mp4"), pages(funny.viewPager));
        assertEquals(3, funny.viewPager.getCurrentItem());
    }

    @Test
    public void popularShowsServedVideosWhosePagesDownloadShareAndSendToWhatsapp() throws Exception {
        PopularVideoActivity popular = open(R.id.popular_btn, PopularVideoActivity.class);
        await(() -> pages(popular.viewPager).size() == 2);
        assertEquals(urls("v1.mp4", "v2.mp4"), pages(popular.viewPager));
        assertEquals(server.url("v1.mp4"), playing(popular.viewPager));

        page(popular.viewPager).downloadButton.performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HdPlay_Video");
        // list() is null until the folder exists; the wait also requires the single file to have
        // its full one byte before it is read.
        await(() -> saved.list() != null && saved.list().length == 1 && saved.listFiles()[0].length() == 1);
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(saved.listFiles()[0].toPath()));

        // Each button is expected to start a chooser whose EXTRA_INTENT is the send intent; only
        // the WhatsApp one names a package.
        for (View button : Arrays.asList(page(popular.viewPager).shareButton, page(popular.viewPager).whatsappButton)) {
            button.performClick();
            await(() -> shadowOf(popular).peekNextStartedActivity() != null);
            Intent send = shadowOf(popular).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("video/*", send.getType());
            assertEquals(button == page(popular.viewPager).whatsappButton ? "com.whatsapp" : null, send.getPackage());
            Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The shared stream must read back byte 1, the content of v1.mp4.
            assertEquals(1, popular.getContentResolver().openInputStream(copy).read());
        }
    }

    @Test
    public void serverErrorShowsErrorToastAndStopsSpinner() throws Exception {
        // Every request to the stub now fails with HTTP status 500.
        server.failWith = 500;
        int[] buttons = {R.id.latest_btn, R.id.funny_btn, R.id.popular_btn};
        List<Class<? extends Activity>> screens = Arrays.asList(LatestVideoActivity.class, FunnyVideoActivity.class, PopularVideoActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            // Clears the previous screen's toast so that it cannot satisfy the next wait.
            ShadowToast.reset();
            Activity screen = open(buttons[i], screens.get(i));
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            // a server error carries no message
            assertEquals("Errornull", ShadowToast.getTextOfLatestToast());
            // The popular screen (index 2) uses a different spinner view from the other two
            // screens.
            assertEquals(View.GONE, screen.findViewById(i == 2 ? R.id.roted_download : R.id.rotateloading).getVisibility());
        }
    }
}
