/*
 * Exercises the gradient theme picker and the settings screen in Robolectric, reading results
 * straight from the SharedPreferences file these screens write to. setUp runs AsyncTask work
 * inline, and idle() drains the main looper after a screen starts, so assertions see finished
 * work. Two tests cross screens: one picks a theme in ActivityGradientThemeList and then opens
 * ActivitySettings to check that the same background is applied there. Another turns on the
 * battery switch and then opens the video player to see the effect.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.syreno.maxplayer.videoplayer.activity.ActivityEnterPassword;
import com.syreno.maxplayer.videoplayer.activity.ActivityGradientThemeList;
import com.syreno.maxplayer.videoplayer.activity.ActivitySettings;
import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Gradient themes and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * The name must match the app's own spelling character for character, or reads go to a
     * separate, empty preferences file.
     */
    SharedPreferences prefs = app.getSharedPreferences("PlayerPrefernces", 0);

    @Before
    public void setUp() {
        // Replaces the AsyncTask executor with one that runs each task immediately on the calling
        // thread, so background loads finish inside the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Runs every task queued on the paused main looper; each screen helper calls it right after
     * setup.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ActivitySettings settings() {
        ActivitySettings a = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void pickingAThemeStoresItAndRepaintsTheScreen() {
        // Night mode is set first so the assertion below shows that picking a theme turns it off.
        prefs.edit().putBoolean("isNightMode", true).apply();
        ActivityGradientThemeList a = Robolectric.buildActivity(ActivityGradientThemeList.class).setup().get();
        idle();
        RecyclerView list = a.findViewById(R.id.agtl_rc_Theme);
        // The list holds 27 themes; the item at position 3 is expected to store bg_theme3.
        assertEquals(27, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns a holder only for laid-out items, which the
        // setup and idle above ensure for position 3.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertEquals(R.drawable.bg_theme3, prefs.getInt("gradientTheme", 0));
        assertFalse(prefs.getBoolean("isNightMode", true));
        View background = a.findViewById(R.id.agtl_cl_MainBackground);
        // getCreatedFromResId confirms that the drawable on the background came from that exact
        // resource.
        assertEquals(R.drawable.bg_theme3, shadowOf(background.getBackground()).getCreatedFromResId());
        // the settings screen now opens on the same gradient
        View settingsBackground = settings().findViewById(R.id.aset_cl_MainBackground);
        assertEquals(R.drawable.bg_theme3, shadowOf(settingsBackground.getBackground()).getCreatedFromResId());
    }

    @Test
    public void switchesWriteTheirPreferences() {
        ActivitySettings a = settings();
        // performClick toggles each switch once from its initial state.
        a.findViewById(R.id.as_switch_BateryOrTime).performClick();
        a.findViewById(R.id.as_switch_AutoPlay).performClick();
        // The defaults passed to getBoolean are the opposite of the expected values, so a
        // preference that was never written fails the check.
        assertTrue(prefs.getBoolean("IsBatteryDisplay", false));
        assertFalse(prefs.getBoolean("IsAutoPlay", true));
        // the player shows the battery level once the switch is on
        File video = new File(Environment.getExternalStorageDirectory(), "a.mp4");
        // Registers a 1000 ms clip with no preparation delay for this path, so the shadow player
        // accepts it even though no file is created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent play = new Intent(app, ActivityTextureVideoView.class).putExtra("vid", video.getPath());
        View battery = Robolectric.buildActivity(ActivityTextureVideoView.class, play).setup().get().findViewById(R.id.atvv_cl_BateryPercentage);
        assertEquals(View.VISIBLE, battery.getVisibility());
    }

    @Test
    public void changePinEmptiesThePinAndOpensThePinScreen() {
        // A PIN is stored first; reading with a null default then tells an empty string apart from
        // a missing key.
        prefs.edit().putString("password", "1234").apply();
        ActivitySettings a = settings();
        a.findViewById(R.id.as_cl_ChangePin).performClick();
        assertEquals("", prefs.getString("password", null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityEnterPassword.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedbackGoesToGmailOrSaysItIsMissing() throws Exception {
        ActivitySettings a = settings();
        a.findViewById(R.id.as_cl_Feedback).performClick();
        // With no app able to take the mail intent, the screen only shows a toast.
        assertEquals("Gmail App is not installed", ShadowToast.getTextOfLatestToast());

        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivity");
        // Registers a compose activity that accepts SEND with type message/rfc822, so the second
        // click resolves to it and starts the mail intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gmail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("message/rfc822");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gmail, filter);
        a.findViewById(R.id.as_cl_Feedback).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.google.android.gm", mail.getPackage());
        // The recipient must be the first entry of EXTRA_EMAIL.
        assertEquals(app.getString(R.string.email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Depth-first search of the view tree that returns the first ColorPickerView it meets, or null
     * when the tree has none.
     */
    static ColorPickerView findWheel(View v) {
        if (v instanceof ColorPickerView) return (ColorPickerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ColorPickerView found = findWheel(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickedAccentColourIsKeptAndShown() {
        ActivitySettings a = settings();
        a.findViewById(R.id.as_img_AccentColor).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's decor view is the root of its whole view tree, so the picker is found
        // wherever the dialog's layout places it.
        ColorPickerView wheel = findWheel(dialog.getWindow().getDecorView());
        // touch the rim on the right: full red at the brightness of the default accent (#E8505B)
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent; the asserted colour below depends on this touch alone setting
        // the selection.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        // The positive button commits the pick; idling afterwards lets any posted update reach the
        // swatch.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0xFFE80000, prefs.getInt("AccentColor", 0));
        ImageView swatch = a.findViewById(R.id.as_img_AccentColor);
        // The swatch shows the colour through a PorterDuffColorFilter, so its colour must equal
        // the stored int.
        assertEquals(0xFFE80000, ((PorterDuffColorFilter) swatch.getColorFilter()).getColor());
        // the other colours are untouched
        assertFalse(prefs.contains("PrimaryTextColor"));
    }
}
