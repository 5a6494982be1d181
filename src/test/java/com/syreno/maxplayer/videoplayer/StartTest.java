/*
 * Walks the launch and home screens under Robolectric by starting each activity on its own and
 * checking which activity it asks to start next, rather than following real transitions. The
 * static next() helper idles the main looper before reading the recorded intent, so posted
 * navigation has already fired. Other tests steer the share, rate and offline paths by faking
 * package manager entries and connectivity state through shadows.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.syreno.maxplayer.videoplayer.activity.ActivityGetstart;
import com.syreno.maxplayer.videoplayer.activity.ActivitySplash;
import com.syreno.maxplayer.videoplayer.activity.ActivityThankyou;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.syreno.maxplayer.videoplayer.activity.DownloadListActivity;
import com.syreno.maxplayer.videoplayer.activity.HomeActivity;
import com.syreno.maxplayer.videoplayer.activity.Image_Category_Activity;
import com.syreno.maxplayer.videoplayer.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls on one activity see
     * its starts in order; when nothing was started it returns null and this helper throws.
     */
    static String next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startChainReachesTheLandingScreen() {
        Activity getstart = Robolectric.buildActivity(ActivityGetstart.class).setup().get();
        // The get-started screen should move on to the splash and finish itself.
        assertEquals(ActivitySplash.class.getName(), next(getstart));
        assertTrue(getstart.isFinishing());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Advances the looper clock three seconds, so a start the splash posts with a delay of up
        // to that length has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), next(splash));
    }

    @Test
    public void landingShareRateAndStart() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps a send intent whose text must contain the store link for this
        // package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + start.getPackageName()));
        start.findViewById(R.id.rate).performClick();
        // Rate first tries the market URI for this package.
        assertEquals("market://details?id=" + start.getPackageName(), shadowOf(start).getNextStartedActivity().getDataString());
        // no store app, only a browser: the web listing opens
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + start.getPackageName()));
        // A fake browser is registered only for the http listing URL, so that is the one rate
        // intent that can resolve.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checks on, starting an intent that resolves to nothing throws, so the
        // market attempt fails and the screen falls back to the web listing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
        start.findViewById(R.id.start).performClick();
        // The start button leads to the home screen.
        assertEquals(HomeActivity.class.getName(), next(start));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.local_btn).performClick();
        assertEquals(ActivityVideoFolderList.class.getName(), next(home));
        home.findViewById(R.id.download_btn).performClick();
        assertEquals(DownloadListActivity.class.getName(), next(home));
        home.findViewById(R.id.image_btn).performClick();
        assertEquals(Image_Category_Activity.class.getName(), next(home));
    }

    @Test
    public void backAndYesEndOnThankYou() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Back shows an exit dialog instead of closing the screen.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.dlea_tv_No).performClick();
        // No only dismisses the dialog; the activity keeps running.
        assertTrue(!exit.isShowing() && !home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlea_tv_Yes).performClick();
        // Yes leads to the thank-you screen and finishes home.
        assertEquals(ActivityThankyou.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineShowsTheNetworkDialogAndOkCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the dialog appears during setup
        // without any click.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        offline.findViewById(R.id.ok).performClick();
        // OK both closes the dialog and finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
