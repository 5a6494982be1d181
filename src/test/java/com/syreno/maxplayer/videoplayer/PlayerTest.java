/*
 * Tests of the local video player activity. Setup writes two 2048-byte files into external Movies,
 * registers them as 65-second media with Robolectric's media player and metadata retriever
 * shadows, and adds one row per file to ServerConfig.categories, which the player then uses as its
 * playlist. Every created media player reports 1280x720. Helpers click a view or pick an item from
 * the more-options menu, then advance the main looper 500 ms so that posted work runs. The tests
 * cover playlist moves, control and orientation locks, picture-in-picture, screenshots and the
 * rename, delete, lock, properties and share actions.
 */
package com.syreno.maxplayer.videoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.RemoteAction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Rational;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.ServerConfig;
import host.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
    File first, second;
    ActivityController<ActivityTextureVideoView> player;
    ActivityTextureVideoView activity;
    AbsTextureVideoView view;

    @Before
    public void openPlayer() throws Exception {
        host.Device.fresh();
        MediaProviderStub.install();
        // Turns on the system auto-rotate setting before the player starts.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Gives every new player a 1280x720 video; the picture-in-picture test expects exactly
        // this ratio.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        // categories is static and outlives each test, so rows from earlier tests would otherwise
        // shift the playlist positions.
        ServerConfig.categories.clear();
        first = video("first.mp4");
        second = video("second.mp4");
        // VideoPosition 0 is the index of first.mp4 in categories.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTextureVideoView.class).putExtra("vid", first.getPath()).putExtra("Folder", "Movies").putExtra("VideoPosition", 0);
        player = Robolectric.buildActivity(ActivityTextureVideoView.class, intent).setup();
        activity = player.get();
        // Runs the work the player posts while preparing and starting, before any assertion.
        idle();
        view = activity.findViewById(R.id.video_view);
    }

    File video(String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 2048 zero bytes; the properties test expects this size.
            out.write(new byte[2048]);
        }
        // MediaInfo(65000, 0) is a 65000 ms duration with no preparation delay, matching the
        // "01:05" time stored in the row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        HashMap<String, String> item = new HashMap<>();
        item.put("videopath", file.getPath());
        item.put("videoname", name);
        item.put("videotime", "01:05");
        // Call order sets playlist order: first at 0, second at 1, and plain at 2 in the test that
        // adds it.
        ServerConfig.categories.add(item);
        return file;
    }

    void idle() {
        // Advances the looper clock by 500 ms, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Dialog menu(int item) {
        click(R.id.bt_moreOptions);
        // Selects the item as if the user had picked it; the dialog returned is the latest one
        // shown, which for items that open no dialog can be an earlier one.
        view.moreMenu.getMenu().performIdentifierAction(item, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void playsAndMovesThroughThePlaylist() {
        assertEquals("first.mp4", text(R.id.text_videoTitle));
        assertTrue(view.isPlaying());
        assertEquals(first.getPath(), AppPrefs.getRecentlyPlayed(activity));
        click(R.id.bt_skipNext);
        assertEquals("second.mp4", text(R.id.text_videoTitle));
        assertTrue(view.isPlaying());
        assertEquals(DataSource.toDataSource(second.getPath()), shadowOf(view.mediaPlayer).getDataSource());
        assertEquals(second.getPath(), AppPrefs.getRecentlyPlayed(activity));
        // second.mp4 is the last of two rows, so the next button is disabled.
        assertFalse(activity.findViewById(R.id.bt_skipNext).isEnabled());
        click(R.id.bt_skipPrevious);
        assertEquals("first.mp4", text(R.id.text_videoTitle));
        // IsAutoPlay is on by default: the end of a video starts the next one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("second.mp4", text(R.id.text_videoTitle));
        click(R.id.bt_playlist);
        RecyclerView rows = activity.findViewById(R.id.rv_playlist);
        // Row 1 is second.mp4, the video now playing.
        assertEquals("Watching", ((TextView) rows.getChildAt(1).findViewById(R.id.text_videoProgressAndDuration)).getText().toString());
        rows.getChildAt(0).performClick();
        idle();
        assertEquals("first.mp4", text(R.id.text_videoTitle));
    }

    @Test
    public void lockedControlsAndFullscreenReachTheScreen() {
        click(R.id.bt_lockControls);
        // Locking hides both the orientation button and the bottom controls.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_lockUnlockOrientation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottomControls).getVisibility());
        click(R.id.bt_unlockControls);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottomControls).getVisibility());
        // The player starts in fullscreen; toggling it leaves fullscreen and requests portrait.
        assertTrue(view.isInFullscreenMode());
        click(R.id.bt_fullscreen);
        assertFalse(view.isInFullscreenMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    void turn(int degrees) {
        // Calls the activity's inner orientation listener directly with a sensor angle in degrees.
        activity.orientationListener.orientationListener.onOrientationChanged(degrees);
        idle();
    }

    @Test
    public void orientationLockHoldsAndItsButtonShowsAgain() {
        View lock = activity.findViewById(R.id.bt_lockUnlockOrientation);
        turn(270);
        turn(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, lock.getVisibility());
        click(R.id.bt_lockUnlockOrientation);
        // locked: turning the phone keeps portrait, and the button shows so that it can be unlocked
        turn(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, lock.getVisibility());
        // Three seconds with no input hide the lock button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, lock.getVisibility());
        click(R.id.bt_pictureInPicture);
        activity.onPictureInPictureModeChanged(true);
        activity.onPictureInPictureModeChanged(false);
        // Entering and leaving picture-in-picture shows the lock button again.
        assertEquals(View.VISIBLE, lock.getVisibility());
        click(R.id.bt_lockUnlockOrientation);
        // The last reading, 270 degrees, is landscape, so unlocking follows it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    List<CharSequence> pipActions() {
        List<CharSequence> titles = new ArrayList<>();
        // Builds the current parameters to read the titles of their actions.
        for (RemoteAction action : activity.pipParamsBuilder.build().getActions()) {
            titles.add(action.getTitle());
        }
        return titles;
    }

    @Test
    public void pictureInPictureKeepsTheVideoShapeAndFollowsPlayback() {
        click(R.id.bt_pictureInPicture);
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(new Rational(1280, 720), activity.pipParamsBuilder.build().getAspectRatio());
        activity.onPictureInPictureModeChanged(true);
        assertTrue(pipActions().contains("Pause"));
        // Action 2 of the "media_control" broadcast pauses playback here, after which the action
        // shown turns from Pause to Play.
        activity.sendBroadcast(new Intent("media_control").putExtra("PiP_action", 2));
        idle();
        assertFalse(view.isPlaying());
        assertTrue(pipActions().contains("Play"));
    }

    @Test
    public void aNewPlayerFinishesThePipOneAndKeepsThePlaylist() {
        click(R.id.bt_pictureInPicture);
        activity.onPictureInPictureModeChanged(true);
        Intent intent = new Intent(activity, ActivityTextureVideoView.class).putExtra("vid", second.getPath()).putExtra("Folder", "Movies").putExtra("VideoPosition", 1);
        ActivityTextureVideoView next = Robolectric.buildActivity(ActivityTextureVideoView.class, intent).setup().get();
        // Starting a second player while the first is in picture-in-picture finishes the first
        // one.
        assertTrue(activity.isFinishing());
        player.destroy();
        // Moving back from index 1 in the new player reaches first.mp4, so the playlist built by
        // setup survives.
        next.findViewById(R.id.bt_skipPrevious).performClick();
        idle();
        assertEquals("first.mp4", ((TextView) next.findViewById(R.id.text_videoTitle)).getText().toString());
    }

    @Test
    public void pictureInPictureOfAVeryWideVideoKeepsToThePlatformRange() {
        // 2560 / 1000 = 2.56, wider than Android's 2.39:1 limit for picture-in-picture, so the
        // ratio is expected to be clamped to 239/100.
        activity.videoWidth = 2560;
        activity.videoHeight = 1000;
        click(R.id.bt_pictureInPicture);
        assertEquals(new Rational(239, 100), activity.pipParamsBuilder.build().getAspectRatio());
        activity.onPictureInPictureModeChanged(true);
        view.requestLayout();
        idle();
        // A relayout while in picture-in-picture must keep the ratio within the same limit.
        assertTrue(activity.pipParamsBuilder.build().getAspectRatio().floatValue() <= 2.39f);
    }

    @Test
    public void screenshotIsSavedAsPng() {
        // Runs AsyncTasks inline so the screenshot is written before the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives the texture view a surface texture for the capture to read.
        view.textureView.setSurfaceTexture(new SurfaceTexture(0));
        view.videoWidth = 720;
        // A portrait frame, 720 wide by 1280 high, makes the shot portrait.
        view.videoHeight = 1280;
        click(R.id.bt_captureScreenshot);
        File[] shots = new File(PreferenceManager.getStoragePath(), "screenshots").listFiles();
        assertEquals(1, shots.length);
        // The name is the video's base name, an underscore, a stamp of digits and dashes, and
        // .png.
        assertTrue(shots[0].getName().matches("first_[-0-9]+\\.png"));
        // a portrait shot stacks the share text; a second one reuses the preview and keeps it
        TextView share = view.screenshotView.findViewById(R.id.bt_sharePhoto);
        assertEquals("S\nh\na\nr\ne", share.getText().toString());
        click(R.id.bt_captureScreenshot);
        assertEquals("S\nh\na\nr\ne", share.getText().toString());
    }

    @Test
    public void renameKeepsTheExtensionAndRefusesBlankOrTakenNames() {
        Dialog dialog = menu(R.id.renameVideo);
        EditText name = dialog.findViewById(R.id.alrv_editVideoName);
        // The field is prefilled with the name without its extension.
        assertEquals("first", name.getText().toString());
        // A name of only spaces counts as blank.
        name.setText("  ");
        clickIn(dialog, R.id.dlrv_tv_Ok);
        assertEquals("Enter file name...", ShadowToast.getTextOfLatestToast());
        dialog = menu(R.id.renameVideo);
        ((EditText) dialog.findViewById(R.id.alrv_editVideoName)).setText("second");
        clickIn(dialog, R.id.dlrv_tv_Ok);
        assertEquals("File already exists...", ShadowToast.getTextOfLatestToast());
        dialog = menu(R.id.renameVideo);
        ((EditText) dialog.findViewById(R.id.alrv_editVideoName)).setText("holiday");
        clickIn(dialog, R.id.dlrv_tv_Ok);
        assertFalse(first.exists());
        assertTrue(new File(dir, "holiday.mp4").exists());
    }

    @Test
    public void renamesAVideoWithoutExtension() throws Exception {
        File plain = video("plain");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTextureVideoView.class).putExtra("vid", plain.getPath()).putExtra("Folder", "Movies").putExtra("VideoPosition", 2);
        // Replaces the activity and view fields so that the menu helpers act on this new player.
        activity = Robolectric.buildActivity(ActivityTextureVideoView.class, intent).setup().get();
        idle();
        view = activity.findViewById(R.id.video_view);
        Dialog dialog = menu(R.id.renameVideo);
        ((EditText) dialog.findViewById(R.id.alrv_editVideoName)).setText("holiday");
        clickIn(dialog, R.id.dlrv_tv_Ok);
        assertTrue(new File(dir, "holiday").exists());
    }

    @Test
    public void deleteTickedMovesIntoTheRecycleBin() {
        // The recycle-bin box is ticked by default, so the file moves under the app's RecycleBin
        // folder and its original path is recorded.
        clickIn(menu(R.id.deleteVideo), R.id.dldv_tv_Yes);
        assertTrue(new File(activity.getExternalFilesDir("RecycleBin"), "first.mp4").exists());
        assertTrue(AppPrefs.getRecoverVideoPaths(activity).contains(first.getPath()));
    }

    @Test
    public void deleteUntickedOnlyForgetsTheMediaRow() {
        Dialog dialog = menu(R.id.deleteVideo);
        ((CheckBox) dialog.findViewById(R.id.dldv_chk_MoveToRecycleBin)).setChecked(false);
        clickIn(dialog, R.id.dldv_tv_Yes);
        assertTrue(first.exists());
        // With the box unticked the file stays, and only its row in the media provider is removed.
        Cursor rows = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{first.getPath()}, null);
        assertEquals(0, rows.getCount());
    }

    @Test
    public void lockMovesIntoThePrivateFolder() {
        // Locking moves the file into the app's PrivateVideos folder and records its original
        // path.
        clickIn(menu(R.id.lockVideo), R.id.dllv_tv_Lock);
        assertTrue(new File(activity.getExternalFilesDir("PrivateVideos"), "first.mp4").exists());
        assertTrue(AppPrefs.getPrivateVideoPaths(activity).contains(first.getPath()));
    }

    @Test
    public void propertiesShareAndToggles() {
        Dialog dialog = menu(R.id.properties);
        assertEquals("first.mp4", ((TextView) dialog.findViewById(R.id.dlvp_tv_FileName)).getText().toString());
        assertEquals(first.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.dlvp_tv_FileLoc)).getText().toString());
        assertEquals("01:05", ((TextView) dialog.findViewById(R.id.dlvp_tv_FileDuration)).getText().toString());
        // The expected size is formatted by the same helper, so this check does not depend on the
        // format.
        assertEquals(FileUtils.formatFileSize(2048), ((TextView) dialog.findViewById(R.id.dlvp_tv_FileSize)).getText().toString());

        menu(R.id.shareVideo);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri under the app's own provider authority, not a file
        // path.
        assertEquals("com.syreno.maxplayer.videoplayer.provider", stream.getAuthority());
        // a status's lock item sends it to WhatsApp, also as a content uri
        activity.fromWhatsappStatus = true;
        menu(R.id.lockVideo);
        // For a status, the lock item sends the same content uri as the share above.
        assertEquals(stream, shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

        menu(R.id.pureAudioPlayback);
        // Audio-only playback hides the texture view.
        assertFalse(view.textureView.isShown());
        menu(R.id.repeatOne);
        assertTrue(view.mediaPlayer.isLooping());
        // The audio-only item stays checked while other menu items are used.
        assertTrue(view.moreMenu.getMenu().findItem(R.id.pureAudioPlayback).isChecked());
        menu(R.id.pureAudioPlayback);
        assertTrue(view.textureView.isShown());
    }
}
