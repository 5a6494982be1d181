/*
 * Plays a video in a texture-based view, with a playlist drawn from the shared
 * ServerConfig.categories list, screen-orientation tracking, a fullscreen mode and
 * picture-in-picture buttons. onCreate reads the intent extras, restores saved orientation state,
 * sets up the playlist adapter, starts the item at the given position and enters fullscreen.
 * onAttachedToWindow takes the window's handler and starts the sensor and auto-rotate listeners,
 * and these drive changeScreenOrientation, then applyFullscreenState, then updateVideoLayout. The
 * uiFlags bitmask and the two orientation fields are shared by all of these. The static
 * activeInstance lets a newly started player finish one left running in picture-in-picture.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;

import app.media.AppPrefs;
import app.media.FileUtils;
import app.media.FontLoader;
import app.media.OrientationHandler;
import app.media.RotationObserver;
import app.media.ServerConfig;
import app.prefs.listeners.PipModeListener;
import app.prefs.listeners.TextureVideoSettingsProvider;
import app.prefs.listeners.VideoPlayerListener;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ActivityTextureVideoView extends AppCompatActivity {

    /**
     * Points at the instance that is in picture-in-picture. onStart of a different instance
     * finishes the one it points at. It is cleared when picture-in-picture ends, and in onDestroy
     * when it points at the instance being destroyed.
     */
    public static WeakReference<ActivityTextureVideoView> activeInstance;
    // Set when a newer instance finishes this one; the newer one then owns the shared playlist.
    public boolean playlistTaken;

    /**
     * The two payloads are marker objects that onBindViewHolder compares by identity, so a row can
     * be refreshed in part. timePayload rewrites the duration text and selectPayload rewrites the
     * highlight.
     */
    public static final Object timePayload = new Object();
    public static final Object selectPayload = new Object();

    /**
     * Reposts itself on handler while the video plays, so that each run falls on a whole multiple
     * of 1000 in progress units; once playback stops, the chain ends until startProgressUpdates is
     * called again.
     */
    public final class ProgressTicker {

        public final Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                int duration = videoView.getVideoProgress();
                if (videoView.isPlaying()) {
                    // Worked example: with progress 3400, 3400 % 1000 = 400, so the next run comes
                    // 600 later, at 4000.
                    handler.postDelayed(this, 1000 - duration % 1000);
                }
            }
        };

        public void stopProgressUpdates() {
            handler.removeCallbacks(progressTask);
        }

        public void startProgressUpdates() {
            // Any pending post is removed before running, so two chains of the task can never be
            // queued at the same time.
            stopProgressUpdates();
            progressTask.run();
        }

    }

    /**
     * Binds one row for each map in ServerConfig.categories, reading its "videopath", "videoname"
     * and "videotime" entries. The row at currentPosition is highlighted and shows watchingText in
     * place of its time.
     */
    public final class PlaylistAdapter extends AbsTextureVideoView.PlayListAdapter {

        public final class VideoViewHolder extends RecyclerView.ViewHolder {

            public final ImageView thumbnail;
            public final TextView nameText;
            public final TextView durationText;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.image_video);
                nameText = itemView.findViewById(R.id.text_videoName);
                durationText = itemView.findViewById(R.id.text_videoProgressAndDuration);

            }

        }

        public void updateItemSelection(VideoViewHolder holder, int position) {
            // The selected row uses the highlight color for both texts. Other rows get opaque
            // white for the name and half-transparent white (alpha 0x80) for the time.
            boolean selected = position == currentPosition;
            holder.itemView.setSelected(selected);
            holder.nameText.setTextColor(selected ? getResources().getColor(R.color.highlighted) : 0xFFFFFFFF);
            holder.durationText.setTextColor(selected ? getResources().getColor(R.color.highlighted) : 0x80FFFFFF);
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared list, so clearing that list in onDestroy
            // leaves the adapter empty.
            return ServerConfig.categories.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Keeps the RecyclerView so that refreshPlaylist can reach its adapter and layout
            // manager. It stays null until the adapter is attached.
            playlistView = recyclerView;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            updateItemSelection((VideoViewHolder) holder, position);

            // Glide loads the thumbnail from the video's own path and center-crops it into the row
            // image.
            Glide.with(ActivityTextureVideoView.this).load(ServerConfig.categories.get(position).get("videopath")).centerCrop().into((((VideoViewHolder) holder).thumbnail));
            ((VideoViewHolder) holder).nameText.setText(ServerConfig.categories.get(position).get("videoname"));

            if (position == currentPosition) {
                ((VideoViewHolder) holder).durationText.setText(watchingText);
            } else {
                ((VideoViewHolder) holder).durationText.setText(ServerConfig.categories.get(position).get("videotime"));

            }

        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(ActivityTextureVideoView.this).inflate(R.layout.item_video_play_list, parent, false));

        }

        /**
         * Handles partial rebinds: an empty payload list means a full bind, which is handed to the
         * superclass.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {

            if (payloads.isEmpty()) {
                super.onBindViewHolder((VideoViewHolder) holder, position, payloads);

            } else {
                // refreshPlaylist posts the time and select payloads separately. RecyclerView can
                // merge them into one list, so every payload in the list is handled.
                for (Object payload : payloads) {
                    if (payload == timePayload) {
                        if (position == currentPosition) {
                            ((VideoViewHolder) holder).durationText.setText(watchingText);
                        } else {
                            ((VideoViewHolder) holder).durationText.setText(ServerConfig.categories.get(position).
                                    get("videotime"));
                        }
                    } else {
                        if (payload == selectPayload) {
                            updateItemSelection((VideoViewHolder) holder, position);
                        }
                    }
                }
            }
        }

    }

    public ImageView lockButton;
    public String folderName;
    public String videoName;

    public Handler handler;

    public AbsTextureVideoView videoView;
    public ProgressTicker progressTicker;

    public RecyclerView playlistView;

    /**
     * Stays -1 until onCreate reads the "VideoPosition" extra. After that it is the playlist index
     * that is playing and highlighted.
     */
    public int currentPosition = -1;

    /**
     * A value of 0 means the height has not been measured yet. onConfigurationChanged measures it
     * on the first landscape change, and it is restored from saved state.
     */
    public int statusBarHeight;
    /**
     * Used as the margin put on the video view's children in updateVideoLayout. Which margin it
     * fills depends on the requested orientation.
     */
    public int sideInset;

    public int videoWidth;
    public int videoHeight;

    public PictureInPictureParams.Builder pipParamsBuilder;
    public View.OnLayoutChangeListener pipLayoutListener;
    public BroadcastReceiver pipActionReceiver;

    public OrientationHandler orientationListener;
    public RotationObserver rotationObserver;

    public boolean fromPrivateFolder = false, fromRecycleBin = false, fromTimeline = false,
            fromFileManager = false, fromRecentlyPlayed = false, fromWhatsappStatus = false;
    public String videoPath = "", defaultTag = "TextureVideoView", pauseLabel, playLabel,
            lockOrientationLabel, unlockOrientationLabel, fastForwardLabel, fastRewindLabel, unusedLabel, watchingText;

    /**
     * A bitmask of the UI_FLAG_* constants declared at the end of the class.
     */
    public int uiFlags;

    /**
     * lastOrientation holds the last sensor orientation that was acted on. requestedOrientation
     * selects the layout branch in updateVideoLayout.
     */
    public int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public File videoFile;
    public FontLoader videoHelper;
    /**
     * Shows the "level" extra of each battery broadcast, followed by a percent sign. A missing
     * extra shows 0.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            batteryText.setText((level) + "%");
        }
    };
    public ConstraintLayout batteryLayout;
    public TextView batteryText;

    @Override
    public void attachBaseContext(Context newBase) {
        // The labels can be read only after super attaches the base context, because getString
        // needs it.
        super.attachBaseContext(newBase);

        lockOrientationLabel = getString(R.string.lockScreenOrientation);
        unlockOrientationLabel = getString(R.string.unlockScreenOrientation);

        watchingText = getString(R.string.watching);
        // The picture-in-picture labels are loaded only on O and later, where RemoteAction exists.
        // On older versions they stay null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playLabel = getString(R.string.play);
            pauseLabel = getString(R.string.pause);
            fastForwardLabel = getString(R.string.fastForward);
            fastRewindLabel = getString(R.string.fastRewind);
        }
    }

    /**
     * Posted 2500 ms after an orientation change or after leaving picture-in-picture, to hide the
     * lock button again.
     */
    public final Runnable hideLockButtonTask = () -> setLockButtonVisible(false);

    public final void setLockButtonVisible(boolean visible) {
        lockButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With fullscreen true, the layout extends under a transparent status bar, while the flags
     * that would hide the system bars are cleared, so the bars stay visible over the video. With
     * false, the translucent status bar is switched off through AppUtils.
     */
    public final void setFullscreen(boolean fullscreen) {
        Window window = getWindow();
        if (fullscreen) {
            boolean statusBarDrawablePadding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && window.getStatusBarColor() != Color.TRANSPARENT;
            if (statusBarDrawablePadding) {
                WindowManager.LayoutParams attr = window.getAttributes();
                // The status bar color only takes effect when the window draws the system bar
                // backgrounds, so the flag is added first if it is missing.
                if ((attr.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            View decorView = window.getDecorView();
            // Adds LAYOUT_STABLE and LAYOUT_FULLSCREEN to the current flags, and clears
            // FULLSCREEN, HIDE_NAVIGATION, LAYOUT_HIDE_NAVIGATION and IMMERSIVE_STICKY.
            decorView.setSystemUiVisibility(
                    (decorView.getSystemUiVisibility() | (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                            & ~(View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        } else {
            AppUtils.setTranslucentStatusBar(window, false);
        }
    }

    public final void changeScreenOrientation(int orientation) {
        // Stored even while the orientation is locked, so that updateVideoLayout still lays out
        // for the orientation the sensor reported.
        requestedOrientation = orientation;

        // While the orientation is locked (0x20) the screen keeps the orientation it has.
        if ((uiFlags & UI_FLAG_ORIENTATION_LOCKED) == 0) {
            setRequestedOrientation(orientation);
        }

        // Every orientation but portrait, including landscape and reverse landscape, counts as
        // landscape.
        boolean targetLandscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        boolean actualLandscape = videoView.isInFullscreenMode();

        // Nothing needs to switch when the target already matches the current mode. Fullscreen is
        // re-applied only when the status-bar bit is set and the two navigation-bar bits are not
        // both set; otherwise visible controls are just shown again. Example: turning from
        // landscape to reverse landscape while in fullscreen takes this path, so the lock button
        // is not shown.
        if (targetLandscape == actualLandscape) {
            if ((uiFlags & UI_FLAG_STATUS_BAR) != 0
                    && ((uiFlags & UI_FLAG_NAV_BAR) == 0 || (uiFlags & UI_FLAG_NAV_BAR_LEFT) == 0)) {
                applyFullscreenState(targetLandscape);
            } else {
                if (videoView.isControlsShowing()) {
                    videoView.showControls(true, false);
                }
            }
            return;
        }

        applyFullscreenState(targetLandscape);

        // Each orientation change shows the lock button and restarts the 2.5 s timer that hides
        // it; removing the old post first stops hides from stacking.
        setLockButtonVisible(true);
        handler.removeCallbacks(hideLockButtonTask);
        handler.postDelayed(hideLockButtonTask, 2500);

    }

    /**
     * A position past the end is ignored, as is a null list. For a 3-item list, position 0 gives
     * previous=false and next=true, and position 2 gives previous=true and next=false.
     */
    public final void playVideoAt(int position) {
        if (null != ServerConfig.categories) {
            if (ServerConfig.categories.size() > position) {
                videoView.setCanSkipToPrevious(position > 0);
                videoView.setCanSkipToNext(position < ServerConfig.categories.size() - 1);
                videoView.setVideoPath(ServerConfig.categories.get(position).get("videopath"));
            }
        }
    }

    /**
     * Landscape with no measured status-bar height takes the first branch. Every other change
     * takes the second branch, on N and later and only outside picture-in-picture, and re-applies
     * the current mode with the stored height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // statusBarHeight is filled in only once, on the
        // first landscape change while it is still 0.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && statusBarHeight == 0) {
            statusBarHeight = AppUtils.getStatusBarHeight(this);
            if (videoView.isInFullscreenMode()) {
                videoView.setFullscreenMode(true, statusBarHeight);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isInPictureInPictureMode()) {
            if (videoView.isInFullscreenMode()) {
                videoView.setFullscreenMode(true, statusBarHeight);
            } else {
                videoView.setFullscreenMode(false, statusBarHeight);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public final RemoteAction createPipAction(int iconResId, String label, int intentCode, int requestCode) {
        // Every button sends the same "media_control" action and differs only in the PiP_action
        // extra. PendingIntent matching ignores extras, so each button needs its own requestCode
        // to keep its own intent.
        PendingIntent intent = PendingIntent.getBroadcast(this, requestCode,
                new Intent("media_control").putExtra("PiP_action", intentCode), 0);
        // The icon is built through IconCompat and turned into a platform Icon, because
        // RemoteAction takes a platform Icon.
        Icon icon = IconCompat.createWithResource(this, iconResId).toIcon();
        return new RemoteAction(icon, label, label, intent);
    }

    // Mask bits: 1 play, 2 pause, 4 fast forward, 8 rewind.
    @SuppressLint("WrongConstant")
    public final void buildPipActions(int pipActionMask) {

        List<RemoteAction> actions = new LinkedList<>();

        if ((pipActionMask & 8) != 0) {
            actions.add(createPipAction(R.drawable.ic_fast_rewind_white_24dp, fastRewindLabel, 8, 4));
        }

        // Play wins over pause when both bits are set. Example: a mask of 2|4|8 = 14 gives rewind,
        // pause and forward; a mask of 1|8 = 9 gives rewind, play and a greyed forward.
        if ((pipActionMask & 1) != 0) {
            actions.add(createPipAction(R.drawable.ic_play_white_24dp, playLabel, 1, 1));
        } else if ((pipActionMask & 2) != 0) {
            actions.add(createPipAction(R.drawable.ic_pause_white_24dp, pauseLabel, 2, 2));
        }

        if ((pipActionMask & 4) != 0) {
            actions.add(createPipAction(R.drawable.ic_fast_forward_white_24dp, fastForwardLabel, 4, 3));
        } else {
            RemoteAction disabledForwardAction = createPipAction(R.drawable.ic_fast_forward_lightgray_24dp, fastForwardLabel, 4, 3);
            disabledForwardAction.setEnabled(false);
            actions.add(disabledForwardAction);
        }

        // pipParamsBuilder must already have been stored through storePipParamsBuilder before this
        // runs.
        pipParamsBuilder.setActions(actions);
        setPictureInPictureParams(pipParamsBuilder.build());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        View decorView = getWindow().getDecorView();

        applyFullscreenState(videoView.isInFullscreenMode());

        // The decor view hands out its handler only once it is attached, which is why the handler
        // and the listeners that use it are created here and not in onCreate.
        handler = decorView.getHandler();
        rotationObserver = new AutoRotateObserver(handler, this);
        orientationListener = new OrientationHandler(this, lastOrientation) {
            @Override
            public void onOrientationChange(int orientation) {
                // Reverse portrait is ignored. While both video dimensions are still 0, the
                // listener puts its own orientation field back to lastOrientation and does
                // nothing, so rotation is acted on only once the video size is known.
                if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    if (videoWidth == 0 && videoHeight == 0) {
                        this.orientation = lastOrientation;
                    } else {
                        lastOrientation = orientation;
                        changeScreenOrientation(orientation);
                    }
                }
            }
        };

        setRotationListening(true);
    }

    /**
     * The view's existing layout params are changed and set back on the view.
     */
    public final void setVideoSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        videoView.setLayoutParams(layoutParams);
    }

    public final void applyFullscreenState(boolean fullscreen) {
        setFullscreen(fullscreen);

        // Picks the padding passed to the video view. Leaving fullscreen always passes 0. In
        // fullscreen: with the status-bar bit clear it is a fixed 200; with that bit set and bit
        // 0x40 clear it is statusBarHeight; with both set it is 0. Examples: uiFlags 0 gives 200,
        // 0x1 gives statusBarHeight, 0x41 gives 0.
        videoView.setFullscreenMode(fullscreen,
                fullscreen ?
                        (((uiFlags & UI_FLAG_STATUS_BAR) == 0 || (uiFlags & UI_FLAG_ORIENTATION_UNLOCKED) == 0) ?
                                ((uiFlags & UI_FLAG_STATUS_BAR) == 0 ?
                                200 : statusBarHeight) : 0)
                        : 0);

        if (videoView.isControlsShowing()) {
            videoView.showControls(true, false);
        }

        // updateVideoLayout reads bit 0x80 as the previous mode, so the layout has to run before
        // that bit is rewritten below.
        updateVideoLayout();

        // Bit 0x80 is set to match the mode that was just applied.
        uiFlags = (uiFlags & ~UI_FLAG_ORIENTATION_USER)
                | (fullscreen ? UI_FLAG_ORIENTATION_USER : 0);

    }

    public void saveToWhatsappStatus(String videoPath) {
        File file = new File(videoPath);

        // The target folder under the app's storage path is created, parents included, when it
        // does not exist.
        File f = new File(PreferenceManager.getStoragePath() + "/WhatsappStatus");
        if (!f.exists()) {
            f.mkdirs();
        }

        // The copy keeps the source file's name inside that folder.
        String statuspath = f.getAbsolutePath() + "/" + file.getName();
        File statusFile = new File(statuspath);

        // A failed copy is logged and reported with a toast instead of being thrown.
        try {
            org.apache.commons.io.FileUtils.copyFile(file, statusFile);

            Toast.makeText(this, "Video saved...", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareToWhatsapp(String videoPath) {

        // Offered through the app's FileProvider, so WhatsApp can open the file
        Uri imageUri = FileProvider.getUriForFile(this, "com.syreno.maxplayer.videoplayer.provider", new File(videoPath));
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        whatsappIntent.setType("*/*");
        // The read grant lets the receiving app open the content URI from the FileProvider.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void updateVideoLayout() {
        int changeLayout = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // In picture-in-picture the video simply fills its parent, whatever the orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
            setVideoSize(changeLayout, changeLayout);
            return;
        }
        // Requested orientations other than these three match no case, and the size and margins
        // stay as they are.
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                boolean fullscreen = videoView.isInFullscreenMode();
                boolean wasFullscreen = (uiFlags & UI_FLAG_ORIENTATION_USER) != 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The bounds change is animated only when bit 0x40 is set and the mode differs
                    // from the one recorded in bit 0x80.
                    if ((uiFlags & UI_FLAG_ORIENTATION_UNLOCKED) != 0 && fullscreen != wasFullscreen) {

                        TransitionManager.beginDelayedTransition(videoView, new ChangeBounds());

                    }
                }
                if (fullscreen) {
                    setVideoSize(changeLayout, changeLayout);
                    if ((uiFlags & UI_FLAG_STATUS_BAR) != 0) {
                        for (int i = 0, count = videoView.getChildCount(); i < count; i++) {
                            ServerConfig.setViewMargins(videoView.getChildAt(i), 0, sideInset, 0, 0);
                        }
                    }
                } else {
                    PreferenceManager prefs = PreferenceManager.instance;
                    // When no PreferenceManager instance is stored, the application context itself
                    // is used as the PreferenceManager.
                    int screenWidth = (prefs == null ? (PreferenceManager) getApplicationContext() : prefs).getScreenWidth();
                    // The height follows from the screen width at 16:9, rounded. Example: width
                    // 1080 gives 1080 / 16 × 9 = 607.5, and adding 0.5 gives 608.
                    int videoHeight = (int) (screenWidth / 16.f * 9 + 0.5f);
                    setVideoSize(screenWidth, videoHeight);
                    if ((uiFlags & UI_FLAG_STATUS_BAR) != 0) {
                        for (int i = 0, count = videoView.getChildCount(); i < count; i++) {
                            ServerConfig.setViewMargins(videoView.getChildAt(i), 0, 0, 0, 0);
                        }
                    }
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                setVideoSize(changeLayout, changeLayout);
                // When both navigation-bar bits are set, the child margins are cleared. Otherwise,
                // when the status-bar bit is set, sideInset goes into a margin slot; landscape and
                // reverse landscape use different slots.
                if ((uiFlags & (UI_FLAG_NAV_BAR | UI_FLAG_NAV_BAR_LEFT)) == (UI_FLAG_NAV_BAR | UI_FLAG_NAV_BAR_LEFT)) {
                    for (int i = 0, count = videoView.getChildCount(); i < count; i++) {
                        ServerConfig.setViewMargins(videoView.getChildAt(i), 0, 0, 0, 0);
                    }
                } else if ((uiFlags & UI_FLAG_STATUS_BAR) != 0) {
                    for (int i = 0, count = videoView.getChildCount(); i < count; i++) {
                        ServerConfig.setViewMargins(videoView.getChildAt(i), sideInset, 0, 0, 0);
                    }
                }
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                setVideoSize(changeLayout, changeLayout);
                if ((uiFlags & (UI_FLAG_NAV_BAR | UI_FLAG_NAV_BAR_LEFT)) == (UI_FLAG_NAV_BAR | UI_FLAG_NAV_BAR_LEFT)) {
                    for (int i = 0, count = videoView.getChildCount(); i < count; i++) {
                        ServerConfig.setViewMargins(videoView.getChildAt(i), 0, 0, 0, 0);
                    }
                } else if ((uiFlags & UI_FLAG_STATUS_BAR) != 0) {
                    for (int i = 0, count = videoView.getChildCount(); i < count; i++) {
                        ServerConfig.setViewMargins(videoView.getChildAt(i), 0, 0, sideInset, 0);
                    }
                }
                break;
        }
    }

    public final void setRotationListening(boolean listening) {
        if (listening) {
            // The observer is run once before it is registered, so the auto-rotate bit holds the
            // current setting without waiting for a change.
            rotationObserver.onChange(true);
            // Both listeners are created in onAttachedToWindow, so this must not run before the
            // window is attached. Enable and disable undo each other in reverse order.
            rotationObserver.appContext.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
            orientationListener.orientationListener.enable();
        } else {
            orientationListener.orientationListener.disable();
            rotationObserver.appContext.getContentResolver().unregisterContentObserver(rotationObserver);
        }
    }

    /**
     * Refreshes the time and highlight of the row being left (from) and the row being entered
     * (to). Does nothing while playlistView is null, as it is when no adapter was attached.
     */
    public final void refreshPlaylist(int from, int to, boolean scrollTo) {
        final RecyclerView.Adapter adapter;
        if (null != playlistView) {
            adapter = playlistView.getAdapter();
            adapter.notifyItemChanged(from, timePayload);
            adapter.notifyItemChanged(from, selectPayload);
            adapter.notifyItemChanged(to, timePayload);
            adapter.notifyItemChanged(to, selectPayload);
            if (scrollTo) {
                final RecyclerView.LayoutManager layoutManager = playlistView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Scrolls only when the target lies past the last visible row. A target above
                    // the visible rows does not scroll.
                    if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() < to) {
                        ((LinearLayoutManager) layoutManager).scrollToPosition(to);
                    }
                } else {
                    if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last-visible position for each span, and
                        // the largest counts. Example: [5, 7] gives 7, so a target of 9 scrolls.
                        int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                        int maxValue = 0;
                        for (int i : lastPositions) {
                            maxValue = Math.max(maxValue, i);
                        }
                        if (maxValue < to) {
                            ((StaggeredGridLayoutManager) layoutManager).scrollToPosition(to);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // In picture-in-picture, rotation listening stays off and is turned back on when the mode
        // ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode()) {
            setRotationListening(true);
        }
        videoView.onActivityRestart();
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode);
        videoView.setInPictureInPictureMode(inPictureInPictureMode);
        if (inPictureInPictureMode) {
            int pipActions;
            // Picks the button mask: playing gives pause, forward and rewind (14); completed gives
            // play and rewind, plus forward only if canFastForward; any other state gives play,
            // forward and rewind (13).
            switch (videoView.getPlaybackState()) {
                case AbsTextureVideoView.STATE_PLAYING:
                    pipActions = 2 | 4 | 8;
                    break;
                case AbsTextureVideoView.STATE_COMPLETED:
                    pipActions = 1 | 8;
                    pipActions |= videoView.canFastForward() ?
                            4 : 0;
                    break;
                default:
                    pipActions = 1 | 4 | 8;

                    break;
            }

            buildPipActions(pipActions);

            // Turns the PiP_action extra of each button press back into the matching call on the
            // video view. Unknown codes are ignored.
            pipActionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && "media_control".equals(intent.getAction())) {
                        switch (intent.getIntExtra("PiP_action", 0)) {
                            case 2:
                                videoView.pause(true);
                                break;
                            case 1:
                                videoView.play(true);
                                break;
                            case 4:
                                videoView.fastForward(true);
                                break;
                            case 8:
                                videoView.fastRewind(true);
                                break;
                        }
                    }
                }
            };
            registerReceiver(pipActionReceiver, new IntentFilter("media_control"));

            // Recorded so that another instance started while this one is in picture-in-picture
            // can find and finish it in onStart.
            activeInstance = new WeakReference<>(this);

            // In picture-in-picture the window should not rotate, so the sensor and auto-rotate
            // listeners are stopped.
            setRotationListening(false);

            setLockButtonVisible(false);

            (progressTicker = new ProgressTicker()).startProgressUpdates();

            videoView.showControls(false, false);

            videoView.setClipViewBounds(true);

            updateVideoLayout();

            // Keeps the window's aspect ratio in line with the video as the view is resized. Small
            // changes in size are ignored.
            pipLayoutListener = new View.OnLayoutChangeListener() {
                public float lastAspect;
                public int lastArea = -1;

                {
                    // The statics are computed once per process, on the first entry into
                    // picture-in-picture. With density 2, minAspectPx = (int)(3.6 + 0.5) = 4,
                    // maxAspectPx = (int)(5 + 0.5) = 5, and pixelScale = 1 / 24242.4.
                    if (pixelScale == 0) {
                        float density = getResources().getDisplayMetrics().density;

                        pixelScale = 1 / (12121.2f * density);

                        minAspectPx = (int) (1.8f * density + 0.5f);
                        maxAspectPx = (int) (2.5f * density + 0.5f);
                    }
                }

                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Nothing is sent until both video dimensions are known, which also keeps the
                    // division below from using 0.
                    if (videoWidth == 0 || videoHeight == 0) {
                        return;
                    }

                    float aspect = videoWidth / (float) videoHeight;
                    int width = right - left;
                    int height = (int) (width / aspect + 0.5f);

                    int area = width * height;

                    // lastArea starts at -1, so the first ratio is negative, falls below 0.6 and
                    // always forces the first update.
                    float dAreaDiff = area / (float) lastArea;

                    // An update is sent when the aspect changed, or when the area grew past 5/3 or
                    // shrank below 0.6 of the last area sent.
                    if (aspect != lastAspect || dAreaDiff > 5 / 3f || dAreaDiff < 0.6f) {
                        // The height is padded by the area times pixelScale, clamped to the range
                        // minAspectPx to maxAspectPx. Example: with density 2, width 640 and a
                        // 16:9 video, the height is 360 and the area 230400. That gives (int)(9.5
                        // + 0.5) = 10, clamped to 5, so the height becomes 365.
                        height += Math.max(minAspectPx,
                                Math.min(maxAspectPx, (int) (area * pixelScale + 0.5f)));
                        pipParamsBuilder.setAspectRatio(VideoPlayerListener.pipAspectRatio(width, height));
                        setPictureInPictureParams(pipParamsBuilder.build());
                        lastAspect = aspect;
                        lastArea = area;
                    }
                }
            };
            videoView.addOnLayoutChangeListener(pipLayoutListener);
        } else {
            try {
                // Failures are swallowed because the receiver may already have been unregistered,
                // since onStart of a newer instance does that before finishing this one.
                unregisterReceiver(pipActionReceiver);
            } catch (Exception ex) {
            }
            pipActionReceiver = null;

            if (null != activeInstance) {
                activeInstance.clear();
            }
            activeInstance = null;

            // The layout listener is removed, so no further aspect updates are sent once the
            // window is back to normal.
            videoView.removeOnLayoutChangeListener(pipLayoutListener);
            pipLayoutListener = null;

            videoView.restoreControls(true);

            videoView.setClipViewBounds(false);
            updateVideoLayout();

            setRotationListening(true);

            // The lock button hidden on entering picture-in-picture shows again until the timer
            // hides it.
            setLockButtonVisible(true);
            handler.removeCallbacks(hideLockButtonTask);
            handler.postDelayed(hideLockButtonTask, 2500);

            // The ticker exists only while in picture-in-picture, so it is stopped and dropped
            // here.
            if (null != progressTicker) {
                progressTicker.stopProgressUpdates();
            }
            progressTicker = null;
        }
    }

    /**
     * Static, so they are shared by every instance and computed only once.
     */
    public static float pixelScale;
    public static int minAspectPx;
    public static int maxAspectPx;

    @Override
    public void onStart() {
        super.onStart();
        if (null != activeInstance) {
            ActivityTextureVideoView instance = activeInstance.get();
            // Finishes the older player left in picture-in-picture. Its receiver is unregistered
            // here, and playlistTaken keeps its onDestroy from clearing the shared list this
            // instance now plays from.
            if (null != instance && instance != this) {
                instance.unregisterReceiver(instance.pipActionReceiver);
                instance.playlistTaken = true;
                instance.finish();
                activeInstance.clear();
                activeInstance = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On KitKat and later, when resuming in fullscreen mode, setFullscreen(false) switches the
        // translucent status bar off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && videoView.isInFullscreenMode()) {
            setFullscreen(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        isFinishing();
        // Outside picture-in-picture, rotation listening stops while the activity is not visible.
        // onRestart turns it back on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode()) {
            setRotationListening(false);
        }
        videoView.onActivityStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The shared reference is cleared only if it points at this instance, so a newer
        // instance's entry is left alone.
        if (null != activeInstance && activeInstance.get() == this) {
            activeInstance.clear();
            activeInstance = null;
        }

        if (handler != null) {
            handler.removeCallbacks(hideLockButtonTask, null);
        }

        // Balances the registration made in onCreate.
        unregisterReceiver(batteryReceiver);

        // The shared playlist is emptied on destroy; any later reader sees an empty list, not the
        // old items. An instance finished by a newer one leaves it, as the newer one plays from it.
        if (null != ServerConfig.categories && !playlistTaken) {
            ServerConfig.categories.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads the first four of these values back when the activity is recreated.
        outState.putBoolean("kisol", (uiFlags & UI_FLAG_ORIENTATION_LOCKED) != 0);
        outState.putInt("kdo", lastOrientation);
        outState.putInt("kso", requestedOrientation);
        outState.putInt("kshilonsd", statusBarHeight);
        outState.putInt("kvi", 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texture_video_view);

        // The battery receiver is registered here and unregistered in onDestroy.
        FileUtils.videosChanged = false;

        int themeId = AppPrefs.getGradientTheme(this);
        if (themeId != 0) {
            FileUtils.applyWindowBackground(this, themeId);
        }

        videoHelper = new FontLoader(this);

        batteryLayout = findViewById(R.id.atvv_cl_BateryPercentage);
        batteryText = findViewById(R.id.atvv_tv_BatteryPercentage);
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        AppPrefs.prefs = getSharedPreferences("PlayerPrefernces", MODE_PRIVATE);
        boolean isBatteryDisplay = AppPrefs.prefs.getBoolean("IsBatteryDisplay", false);

        if (isBatteryDisplay) {
            batteryLayout.setVisibility(View.VISIBLE);
        } else {
            batteryLayout.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // The "vid" extra is required, because the path is passed straight to new File.
        videoPath = intent.getStringExtra("vid");
        folderName = intent.getStringExtra("Folder");
        videoFile = new File(videoPath);
        videoName = videoFile.getName();

        currentPosition = getIntent().getIntExtra("VideoPosition", 0);
        fromPrivateFolder = getIntent().getBooleanExtra("isFromPrivateFolder", false);
        fromRecycleBin = getIntent().getBooleanExtra("isFromRecycleBin", false);
        fromTimeline = getIntent().getBooleanExtra("isFromTimeline", false);
        fromFileManager = getIntent().getBooleanExtra("isFromFileManager", false);
        fromRecentlyPlayed = getIntent().getBooleanExtra("isFromRecentlyPlayed", false);
        fromWhatsappStatus = getIntent().getBooleanExtra("isFromWhatsappStatus", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (progressTicker != null)
                progressTicker.startProgressUpdates();
        }

        lockButton = findViewById(R.id.bt_lockUnlockOrientation);
        lockButton.setOnClickListener(view -> setLockState((uiFlags & UI_FLAG_ORIENTATION_LOCKED) == 0));

        // setLockState(true) touches only the lock button and uiFlags, so it can run before
        // videoView is looked up. Only locking is restored here.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("kisol", false)) {
                setLockState(true);
            }
            lastOrientation = savedInstanceState.getInt("kdo", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            requestedOrientation = savedInstanceState.getInt("kso", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            statusBarHeight = savedInstanceState.getInt("kshilonsd", 0);
        }

        videoView = findViewById(R.id.video_view);

        videoView.setVideoInfo(videoFile.getName(), fromPrivateFolder, fromWhatsappStatus);
        AppPrefs.setRecentlyPlayed(videoFile.getAbsolutePath(), this);

        // The adapter is attached only for two or more items. With one item playlistView stays
        // null and refreshPlaylist does nothing. The list must not be null at this point.
        if (ServerConfig.categories.size() > 1) {
            videoView.setPlayListAdapter(new PlaylistAdapter());
        }

        // On a fresh start, the highlight moves from row 0 to the starting row and the list
        // scrolls to it.
        if (savedInstanceState == null && currentPosition != 0) {
            refreshPlaylist(0, currentPosition, true);
        }
        playVideoAt(currentPosition);

        // The player always starts in fullscreen mode, whatever the device orientation.
        applyFullscreenState(true);


        videoView.setVideoListener(new PipModeListener(this));

        videoView.setEventListener(new VideoPlayerListener(this));

        videoView.setOpCallback(new TextureVideoSettingsProvider(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);


    }

    /**
     * Locking only sets bit 0x20, after which changeScreenOrientation stops requesting
     * orientations. Unlocking also re-applies lastOrientation, so the screen catches up with the
     * last orientation the sensor reported.
     */
    public final void setLockState(boolean lock) {
        if (lock) {
            uiFlags |= UI_FLAG_ORIENTATION_LOCKED;
            lockButton.setImageResource(R.drawable.ic_unlock);
            lockButton.setContentDescription(unlockOrientationLabel);
        } else {
            uiFlags &= ~UI_FLAG_ORIENTATION_LOCKED;
            lockButton.setImageResource(R.drawable.ic_lock);
            lockButton.setContentDescription(lockOrientationLabel);
            changeScreenOrientation(lastOrientation);
        }
    }

    /**
     * Static helpers that let code outside the class read or set this activity's fields and run
     * its methods. The store helpers return the value they were given.
     */
    public static void updatePipActions(ActivityTextureVideoView activity, int actions) {
        activity.buildPipActions(actions);
    }

    public static int storeRequestedOrientation(ActivityTextureVideoView activity, int orientation) {
        activity.requestedOrientation = orientation;
        return orientation;
    }

    /**
     * Once both the width and the height are nonzero, the orientation listener and the
     * picture-in-picture layout listener start acting.
     */
    public static int storeVideoWidth(ActivityTextureVideoView activity, int width) {
        activity.videoWidth = width;
        return width;
    }

    public static int storeVideoHeight(ActivityTextureVideoView activity, int height) {
        activity.videoHeight = height;
        return height;
    }

    public static ProgressTicker getProgressTicker(ActivityTextureVideoView activity) {
        return activity.progressTicker;
    }

    public static String getWatchingText(ActivityTextureVideoView activity) {
        return activity.watchingText;
    }

    public static void setFullscreenState(ActivityTextureVideoView activity, boolean fullscreen) {
        activity.applyFullscreenState(fullscreen);
    }

    public static PictureInPictureParams.Builder storePipParamsBuilder(ActivityTextureVideoView activity,
            PictureInPictureParams.Builder builder) {
        activity.pipParamsBuilder = builder;
        return builder;
    }

    // Switches fullscreen and, unless bit 0x40 is set, requests the matching screen orientation.
    public static void requestFullscreen(ActivityTextureVideoView activity, boolean fullscreen) {
        // Does nothing when the view is already in the requested mode. Entering fullscreen from
        // portrait requests landscape, while a stored landscape or reverse landscape is kept;
        // leaving fullscreen requests portrait. Example: with lastOrientation at reverse
        // landscape, fullscreen requests reverse landscape.
        if (activity.videoView.isInFullscreenMode() != fullscreen) {
            if ((activity.uiFlags & UI_FLAG_ORIENTATION_UNLOCKED) == 0) {
                int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (fullscreen) {
                    int last = activity.lastOrientation;
                    orientation = last == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : last;
                }
                activity.requestedOrientation = orientation;
                activity.setRequestedOrientation(activity.requestedOrientation);
            }
            activity.applyFullscreenState(fullscreen);
        }
    }

    /**
     * RotationObserver reads the activity through this subclass and keeps the system auto-rotate
     * setting in bit 0x10 of uiFlags.
     */
    public static class AutoRotateObserver extends RotationObserver {
        /**
         * The activity passed in at construction, kept in a final field.
         */
        public final ActivityTextureVideoView activity;

        public AutoRotateObserver(Handler handler, ActivityTextureVideoView activity) {
            super(handler, activity);
            this.activity = activity;
        }
    }

    /**
     * Bits of uiFlags. 0x1 is the status-bar bit, and 0x2 and 0x8 are the navigation-bar bits,
     * which are tested together. 0x20 marks the orientation lock. 0x40 stops requestFullscreen
     * from requesting orientations and turns on the bounds animation. 0x80 records the fullscreen
     * mode last applied.
     */
    private static final int UI_FLAG_STATUS_BAR = 0x1;
    private static final int UI_FLAG_NAV_BAR = 0x2;
    private static final int UI_FLAG_NAV_BAR_LEFT = 0x8;
    private static final int UI_FLAG_ORIENTATION_LOCKED = 0x20;
    private static final int UI_FLAG_ORIENTATION_UNLOCKED = 0x40;
    private static final int UI_FLAG_ORIENTATION_USER = 0x80;


}
