/*
 * Hosts a MediaPlayer that draws into a TextureView, together with the controls around it, and
 * reports mode changes, skips and playlist taps to the host's OnStateChangedListener. Playback
 * runs from setVideoPath to openVideo, which releases any old player and calls prepareAsync, then
 * to onPrepared and on to play. playbackState and playRequested are shared by all the playback
 * methods, and playRequested keeps the wish to play so that onPrepared and onActivityRestart can
 * honour it later. The TextureView callbacks create and destroy the Surface independently of the
 * player, so whichever of the two appears second attaches to the other. Posted runnables time the
 * controls and the progress label, and the static accessors let ConstraintLayout, SeekPreview and
 * ScreenshotAnimationListener read and set state.
 */
package com.syreno.maxplayer.videoplayer.myplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.player.menu.PlayerMenuClickListener;
import app.player.menu.ScreenshotAnimationListener;
import app.storage.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The player view of the texture-video screen: a MediaPlayer drawing into a TextureView, with its
 * controls, seek preview, playlist, screenshot and "more" menu inside the content layout. It is
 * concrete because the activity's layout inflates it.
 */
public class AbsTextureVideoView extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    // Playback states, as getPlaybackState reports them.
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    // View modes reported to OnStateChangedListener; 4 and 6 are the locked ones, 2 asks for
    // picture-in-picture.
    public static final int MODE_NORMAL = 1;
    public static final int MODE_PICTURE_IN_PICTURE = 2;
    public static final int MODE_FULLSCREEN = 3;
    /**
     * getViewMode derives a locked mode by adding 1 to FULLSCREEN or STRETCHED, so each locked
     * value has to stay exactly one above its unlocked value.
     */
    public static final int MODE_FULLSCREEN_LOCKED = 4;
    public static final int MODE_STRETCHED = 5;
    public static final int MODE_STRETCHED_LOCKED = 6;

    /**
     * These are milliseconds: shown controls hide again after 3 s, and fast forward and rewind
     * jump by 10 s.
     */
    public static final int CONTROLS_TIMEOUT = 3000;
    public static final int SEEK_STEP = 10000;

    /**
     * Static so the activity's inner adapter needs no view instance; setPlayListAdapter hands it
     * the view. A tapped row asks the host to play that item.
     */
    public static abstract class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public AbsTextureVideoView videoView;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // The position is read when the tap happens, not when the row is bound, so a row that
            // has moved since binding reports its current place. NO_POSITION, the value for a row
            // being removed, is ignored.
            holder.itemView.setOnClickListener(v -> {
                int clicked = holder.getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION) {
                    videoView.onPlaylistItemClick(clicked);
                }
            });
            // The base implementation forwards to the two-argument onBindViewHolder, which
            // subclasses implement for the row content once the click listener is set.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public interface PipActionListener {
        /** Playback stopped, paused, completed or is about to start. */
        void updatePipActions();

        /** Playback is running. */
        default void onVideoStarted() {
        }
    }

    public interface SettingsProvider {
        Window getWindow();

        /** Base folder of what the player writes (screenshots). */
        String getPreferenceValue();
    }

    public interface OnStateChangedListener {
        /**
         * skipPictureInPicture is true only from setInPictureInPictureMode, where the window is
         * already in picture-in-picture; every other caller passes false.
         */
        void onStateChanged(int oldMode, int newMode, boolean skipPictureInPicture);

        default void onVideoSizeChanged(int width, int height) {
        }

        default void onSkipToPrevious() {
        }

        default void onSkipToNext() {
        }

        default void onPlaylistItemClick(int position) {
        }
    }

    /** Hands ConstraintLayout the video view whose state decides its touch interception. */
    public static class LayoutTouchInterceptor implements ConstraintLayout.TouchInterceptor {
        public final AbsTextureVideoView videoView;

        public LayoutTouchInterceptor(AbsTextureVideoView videoView) {
            this.videoView = videoView;
        }
    }

    public Context context;
    public Resources resources;

    public String videoPath;
    public Uri videoUri;
    /** File name without extension; screenshots start with it. */
    public String videoName;
    public int videoDuration;
    /**
     * Starts as a formatted 0 ms, so the duration label has text before any video is prepared.
     */
    public String videoDurationString = AppUtils.formatTime(0);
    public int videoWidth;
    public int videoHeight;

    public int highlightColor;
    /** Flag 2: the user is dragging the seek bar. */
    public int stateFlags;

    public MediaPlayer mediaPlayer;
    public Surface surface;
    public int playbackState = STATE_IDLE;
    /**
     * Holds the wish to play, kept apart from playbackState. setVideoPath and play set it, a user
     * pause and completion clear it, and onPrepared, onActivityRestart and the play/pause button
     * read it.
     */
    public boolean playRequested;

    public boolean fullscreen;
    public boolean controlsLocked;
    public boolean videoStretched;
    public boolean inPictureInPicture;
    public boolean controlsShowing = true;
    /**
     * When set, the player gets no Surface, so only sound plays.
     */
    public boolean pureAudioPlayback;
    public boolean singleVideoLoop;
    public boolean canSkipToNext;
    public boolean fromPrivateFolder;
    public boolean fromWhatsappStatus;

    public OnStateChangedListener videoListener;
    public PipActionListener pipActionListener;
    public SettingsProvider settingsProvider;

    public ConstraintLayout contentView;
    public TextureView textureView;
    public View flashView;
    public ProgressBar loadingView;
    public View topControls;
    public View centerControls;
    public View bottomControls;
    public TextView titleText;
    public ImageView playlistButton;
    public ImageView moreButton;
    public ImageView skipPreviousButton;
    public ImageView playPauseButton;
    public ImageView skipNextButton;
    public TextView progressText;
    public SeekBar seekBar;
    public TextView durationText;
    public ImageView fullscreenButton;
    public ImageView unlockButton;
    public RecyclerView playlistView;
    public PopupMenu moreMenu;

    public View thumbBackground;
    public TextView thumbText;
    public float thumbSlideDistance;
    public float thumbCornerRadius;
    public View seekProgressPanel;
    public TextView seekProgressText;
    public ProgressBar seekProgressBar;

    public FrameLayout screenshotContainer;
    /**
     * Non-null while a screenshot is being saved, and captureScreenshot refuses a new capture for
     * as long as it is.
     */
    public AsyncTask<Void, Void, File> screenshotTask;
    public File screenshotFile;
    public View screenshotView;
    public Bitmap screenshot;
    /**
     * Shares the saved screenshot as a PNG, passing a provider authority built from the package
     * name plus ".provider".
     */
    public View.OnClickListener shareClickListener = v -> AppUtils.shareFile(context,
            context.getPackageName() + ".provider", screenshotFile, "image/png");

    /**
     * showControls(int, boolean) posts this, and every new show or hide removes it first, so only
     * the most recent timeout hides the controls.
     */
    public final Runnable hideControlsRunnable = () -> showControls(false, true);

    /**
     * Assumes the screenshot view's tag holds a Transition; the fade runs with that transition
     * before the view goes GONE.
     */
    public final Runnable screenshotHider = () -> {
        TransitionManager.beginDelayedTransition(screenshotContainer, (Transition) screenshotView.getTag());
        screenshotView.setVisibility(GONE);
    };

    /** Moves the time and the seek bar along while playing. */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int progress = getVideoProgress();
            // Skips the update while flag 2 is set, so the position the user is dragging to is not
            // overwritten.
            if ((stateFlags & 2) == 0) {
                refreshVideoProgress(AbsTextureVideoView.this, progress, true);
            }
            if (isPlaying()) {
                // The next run lands on the next whole second of playback: at 12,350 ms it waits
                // 650 ms, so the label changes right when the second ticks over.
                postDelayed(this, 1000 - progress % 1000);
            }
        }
    };

    /**
     * Only this AttributeSet constructor exists, so the view comes from a layout. The child views
     * are looked up after layout_texture_video_view is inflated into this view.
     */
    public AbsTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = getResources();
        highlightColor = resources.getColor(R.color.highlighted);
        float density = resources.getDisplayMetrics().density;
        // These are 24 dp and 4 dp in pixels; at density 3 they are 72 px and 12 px.
        thumbSlideDistance = 24 * density;
        thumbCornerRadius = 4 * density;

        LayoutInflater.from(context).inflate(R.layout.layout_texture_video_view, this, true);
        contentView = findViewById(R.id.cl_videoContent);
        textureView = findViewById(R.id.texture_video);
        flashView = findViewById(R.id.view_screenshotFlash);
        loadingView = findViewById(R.id.pb_loading);
        topControls = findViewById(R.id.ll_topControls);
        centerControls = findViewById(R.id.ll_centerControls);
        bottomControls = findViewById(R.id.ll_bottomControls);
        titleText = findViewById(R.id.text_videoTitle);
        playlistButton = findViewById(R.id.bt_playlist);
        moreButton = findViewById(R.id.bt_moreOptions);
        skipPreviousButton = findViewById(R.id.bt_skipPrevious);
        playPauseButton = findViewById(R.id.bt_playPause);
        skipNextButton = findViewById(R.id.bt_skipNext);
        progressText = findViewById(R.id.text_videoProgress);
        seekBar = findViewById(R.id.seekbar_videoProgress);
        durationText = findViewById(R.id.text_videoDuration);
        fullscreenButton = findViewById(R.id.bt_fullscreen);
        unlockButton = findViewById(R.id.bt_unlockControls);
        playlistView = findViewById(R.id.rv_playlist);
        thumbBackground = findViewById(R.id.view_seekThumbBackground);
        thumbText = findViewById(R.id.text_seekThumb);
        seekProgressPanel = findViewById(R.id.ll_seekProgress);
        seekProgressText = findViewById(R.id.text_seekProgress);
        seekProgressBar = findViewById(R.id.pb_seekProgress);
        screenshotContainer = findViewById(R.id.fl_screenshotPreview);

        contentView.setTouchInterceptor(new LayoutTouchInterceptor(this));
        contentView.setOnClickListener(this);
        // Each of these buttons routes to onClick, which branches on the view id.
        for (View button : new View[]{playlistButton, findViewById(R.id.bt_pictureInPicture),
                moreButton, skipPreviousButton, findViewById(R.id.bt_fastRewind), playPauseButton,
                findViewById(R.id.bt_fastForward), skipNextButton, findViewById(R.id.bt_lockControls),
                findViewById(R.id.bt_videoScale), findViewById(R.id.bt_captureScreenshot),
                fullscreenButton, unlockButton}) {
            button.setOnClickListener(this);
        }
        seekBar.setOnSeekBarChangeListener(new SeekPreview(this));
        playlistView.setLayoutManager(new LinearLayoutManager(context));
        textureView.setSurfaceTextureListener(this);
        // Fits the picture again whenever the texture view's bounds change, because the scale
        // matrix depends on both the view's size and the video's size.
        textureView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> applyVideoScale());
        // Both skip buttons start disabled and dimmed until the host enables them.
        setCanSkipToPrevious(false);
        setCanSkipToNext(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_videoContent) {
            // A tap on the picture toggles the controls, or the unlock button while locked.
            if (playlistView.getVisibility() == VISIBLE) {
                // An open playlist takes the tap first: it closes, and the controls keep their
                // state.
                playlistView.setVisibility(GONE);
            } else {
                showControls(!controlsShowing, true);
            }
        } else if (id == R.id.bt_playPause) {
            // This branches on playRequested rather than isPlaying. A tap while the video is still
            // preparing therefore clears the wish, and onPrepared will not start playback.
            if (playRequested) {
                pause(true);
            } else {
                play(true);
            }
            // Restarts the hide timer, so the controls stay up for 3 s after the tap.
            showControls(true, false);
        } else if (id == R.id.bt_skipPrevious) {
            if (videoListener != null) {
                videoListener.onSkipToPrevious();
            }
        } else if (id == R.id.bt_skipNext) {
            if (videoListener != null) {
                videoListener.onSkipToNext();
            }
        } else if (id == R.id.bt_fastForward) {
            fastForward(true);
        } else if (id == R.id.bt_fastRewind) {
            fastRewind(true);
        } else if (id == R.id.bt_playlist) {
            playlistView.setVisibility(playlistView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        } else if (id == R.id.bt_pictureInPicture) {
            if (videoListener != null) {
                videoListener.onStateChanged(getViewMode(), MODE_PICTURE_IN_PICTURE, false);
            }
        } else if (id == R.id.bt_moreOptions) {
            showMoreMenu();
        } else if (id == R.id.bt_lockControls || id == R.id.bt_unlockControls) {
            // Lock and unlock share one branch; the id decides which way it goes.
            setControlsLocked(id == R.id.bt_lockControls);
        } else if (id == R.id.bt_videoScale) {
            int oldMode = getViewMode();
            // The old mode is taken before the flag flips, so reportViewMode can compare the two;
            // fullscreen and unlocked, for example, goes from 3 to 5.
            videoStretched = !videoStretched;
            applyVideoScale();
            reportViewMode(oldMode);
        } else if (id == R.id.bt_fullscreen) {
            // The host switches the screen; setFullscreenMode follows from there.
            if (videoListener != null) {
                // The fullscreen flag is not changed here. The host only receives the wanted mode:
                // NORMAL when leaving fullscreen, STRETCHED or FULLSCREEN when entering it.
                videoListener.onStateChanged(getViewMode(), fullscreen ? MODE_NORMAL
                        : videoStretched ? MODE_STRETCHED : MODE_FULLSCREEN, false);
            }
        } else if (id == R.id.bt_captureScreenshot) {
            captureScreenshot();
        }
    }

    /**
     * Picture-in-picture outranks every other flag. Otherwise, stretched and locked gives 5 + 1 =
     * 6, and locked alone, neither fullscreen nor stretched, gives 3 + 1 = 4.
     */
    public int getViewMode() {
        if (inPictureInPicture) {
            return MODE_PICTURE_IN_PICTURE;
        }
        if (!fullscreen && !controlsLocked && !videoStretched) {
            return MODE_NORMAL;
        }
        return (videoStretched ? MODE_STRETCHED : MODE_FULLSCREEN) + (controlsLocked ? 1 : 0);
    }

    /**
     * Notifies only on a real change. Callers therefore take the old mode first, then change their
     * flags, then call this.
     */
    public void reportViewMode(int oldMode) {
        int newMode = getViewMode();
        if (videoListener != null && newMode != oldMode) {
            videoListener.onStateChanged(oldMode, newMode, false);
        }
    }

    public void setControlsLocked(boolean locked) {
        int oldMode = getViewMode();
        controlsLocked = locked;
        if (locked) {
            playlistView.setVisibility(GONE);
        }
        // Shows the controls for 3 s so the result is visible: the full controls after unlocking,
        // only the unlock button after locking.
        showControls(true, true);
        reportViewMode(oldMode);
    }

    public void showMoreMenu() {
        // A new menu is built on each opening, so its checks and titles match the flags at that
        // moment. The reference is kept so that picture-in-picture can dismiss it.
        moreMenu = new PopupMenu(context, moreButton);
        moreMenu.inflate(R.menu.menu_player_more);
        Menu menu = moreMenu.getMenu();
        // The toggles show the current modes; PlayerMenuClickListener flips them from there.
        MenuItem pureAudioItem = menu.findItem(R.id.pureAudioPlayback).setChecked(pureAudioPlayback);
        MenuItem repeatOneItem = menu.findItem(R.id.repeatOne).setChecked(singleVideoLoop);
        if (fromPrivateFolder) {
            menu.findItem(R.id.lockVideo).setTitle(R.string.unlockVideo);
        }
        // For a status video both items take new titles, and lockVideo gets this title even when
        // fromPrivateFolder has already set another.
        if (fromWhatsappStatus) {
            menu.findItem(R.id.renameVideo).setTitle(R.string.saveVideo);
            menu.findItem(R.id.lockVideo).setTitle(R.string.shareToWhatsapp);
        }
        moreMenu.setOnMenuItemClickListener(new PlayerMenuClickListener(this, repeatOneItem, pureAudioItem));
        moreMenu.show();
    }

    // ----- what the activity and the listeners drive -----

    public void setVideoInfo(String title, boolean fromPrivateFolder, boolean fromWhatsappStatus) {
        titleText.setText(title);
        this.fromPrivateFolder = fromPrivateFolder;
        this.fromWhatsappStatus = fromWhatsappStatus;
    }

    public void setPlayListAdapter(PlayListAdapter adapter) {
        // The adapter receives this view before it is attached, so row taps can reach
        // onPlaylistItemClick. The playlist button is made visible only here.
        adapter.videoView = this;
        playlistView.setAdapter(adapter);
        playlistButton.setVisibility(VISIBLE);
    }

    /**
     * Stores the PipActionListener that setPlaybackState notifies on every state change.
     */
    public void setVideoListener(PipActionListener listener) {
        pipActionListener = listener;
    }

    public void setEventListener(OnStateChangedListener listener) {
        videoListener = listener;
    }

    /**
     * The provider supplies the window for keep-screen-on and the screenshot folder.
     * getStorageDirectory calls it directly, so it has to be set before that is used.
     */
    public void setOpCallback(SettingsProvider provider) {
        settingsProvider = provider;
    }

    public void onPlaylistItemClick(int position) {
        if (videoListener != null) {
            videoListener.onPlaylistItemClick(position);
        }
    }

    /**
     * A disabled button is dimmed to 40% opacity. Only the "next" flag is stored, because
     * onCompletion reads it for auto-play.
     */
    public void setCanSkipToPrevious(boolean can) {
        skipPreviousButton.setEnabled(can);
        skipPreviousButton.setAlpha(can ? 1f : 0.4f);
    }

    public void setCanSkipToNext(boolean can) {
        canSkipToNext = can;
        skipNextButton.setEnabled(can);
        skipNextButton.setAlpha(can ? 1f : 0.4f);
    }

    /** Opens the file and starts it once prepared. */
    public void setVideoPath(String path) {
        File file = new File(path);
        videoPath = path;
        videoUri = Uri.fromFile(file);
        videoName = StorageUtils.getBaseName(file.getName());
        titleText.setText(file.getName());
        // Set before opening so that onPrepared starts playback without another call.
        playRequested = true;
        openVideo();
    }

    public void openVideo() {
        // Releasing the old player also stops the progress updates and resets the state to IDLE.
        // The times are then zeroed so the old video's values don't show while the new one
        // prepares.
        releasePlayer();
        videoDuration = 0;
        videoDurationString = AppUtils.formatTime(0);
        durationText.setText(videoDurationString);
        refreshVideoProgress(this, 0, true);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        setPlaybackState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(videoPath);
            // Without a surface yet, onSurfaceTextureAvailable attaches it later; in sound-only
            // mode no surface is attached at all.
            if (surface != null && !pureAudioPlayback) {
                mediaPlayer.setSurface(surface);
            }
            // Looping is set before preparing, so repeat-one carries over when a video is
            // reopened.
            mediaPlayer.setLooping(singleVideoLoop);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A synchronous failure of setDataSource or prepareAsync takes the same path as an
            // asynchronous player error: state ERROR and a toast.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void releasePlayer() {
        removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackState = STATE_IDLE;
    }

    public void setPlaybackState(int state) {
        playbackState = state;
        // Every state change passes through here, which keeps the spinner, the play/pause icon,
        // keep-screen-on and the picture-in-picture actions in step. The spinner shows only while
        // PREPARING, and the screen stays on only while PLAYING.
        loadingView.setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
        boolean playing = state == STATE_PLAYING;
        playPauseButton.setImageResource(playing ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_white_24dp);
        playPauseButton.setContentDescription(resources.getString(playing ? R.string.pause : R.string.play));
        if (settingsProvider != null) {
            if (playing) {
                settingsProvider.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                settingsProvider.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        if (pipActionListener != null) {
            if (playing) {
                pipActionListener.onVideoStarted();
            } else {
                pipActionListener.updatePipActions();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The seek bar's maximum is the duration in ms, so its progress equals the playback
        // position.
        videoDuration = mp.getDuration();
        videoDurationString = AppUtils.formatTime(videoDuration);
        durationText.setText(videoDurationString);
        seekBar.setMax(videoDuration);
        // Reads the size directly as well; onVideoSizeChanged ignores a repeat of the size it
        // already has.
        onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
        setPlaybackState(STATE_PREPARED);
        if (playRequested) {
            play(false);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero size and an unchanged size are both ignored, so the listener hears only actual
        // changes.
        if (width == 0 || height == 0 || width == videoWidth && height == videoHeight) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        applyVideoScale();
        if (videoListener != null) {
            videoListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clearing the wish stops onActivityRestart from restarting a finished video, and play()
        // from COMPLETED seeks back to 0 first.
        playRequested = false;
        removeCallbacks(progressUpdater);
        // Shows the full duration even when the last progress tick fell short of the end.
        refreshVideoProgress(this, videoDuration, true);
        // Auto-advance needs a next item, the auto-play preference and a listener. Without them
        // the controls come up instead, except in picture-in-picture.
        setPlaybackState(STATE_COMPLETED);
        // Repeat-one loops inside the player and never gets here.
        if (canSkipToNext && AppPrefs.isAutoPlay(context) && videoListener != null) {
            videoListener.onSkipToNext();
        } else if (!inPictureInPicture) {
            showControls(true, true);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(progressUpdater);
        setPlaybackState(STATE_ERROR);
        Toast.makeText(context, R.string.cannotPlayVideo, Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean isPlaying() {
        return playbackState == STATE_PLAYING;
    }

    public boolean isPlayRequested() {
        return playRequested;
    }

    public boolean isVideoPrepared() {
        // Relies on the order of the state values: PREPARED, PLAYING, PAUSED and COMPLETED (2 to
        // 5) count as prepared, while ERROR, IDLE and PREPARING do not.
        return mediaPlayer != null && playbackState >= STATE_PREPARED;
    }

    /** No frames to show while only the sound plays. */
    public boolean isFramePreviewDisabled() {
        return pureAudioPlayback;
    }

    public int getVideoProgress() {
        // Returns 0 before preparation, so callers never ask a player for a position it cannot
        // report.
        return isVideoPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean canFastForward() {
        // Returns false at the very end, for example at 60,000 of 60,000 ms.
        return isVideoPrepared() && getVideoProgress() < videoDuration;
    }

    /** fromUser also drops the wish to play, so a restart of the activity keeps it paused. */
    public void play(boolean fromUser) {
        // The wish is recorded even when playback cannot start yet, so onPrepared starts it later.
        playRequested = true;
        if (!isVideoPrepared() || isPlaying()) {
            return;
        }
        // After completion the player sits at the end, so it returns to 0 before restarting.
        if (playbackState == STATE_COMPLETED) {
            mediaPlayer.seekTo(0);
        }
        mediaPlayer.start();
        setPlaybackState(STATE_PLAYING);
        // Removing the runnable first leaves only one chain of progress updates queued.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void pause(boolean fromUser) {
        // Only a user pause clears the wish. onActivityStop passes false, so onActivityRestart
        // resumes whatever was playing.
        if (fromUser) {
            playRequested = false;
        }
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        removeCallbacks(progressUpdater);
        setPlaybackState(STATE_PAUSED);
    }

    public void resumePlayback(boolean fromUser) {
        play(fromUser);
    }

    public void fastForward(boolean fromUser) {
        // Clamped to the duration: at 55 s of a 60 s video it goes to 60 s, not 65 s.
        seekTo(Math.min(getVideoProgress() + SEEK_STEP, videoDuration), fromUser);
    }

    public void fastRewind(boolean fromUser) {
        // Clamped at 0: at 4 s it goes to 0.
        seekTo(Math.max(getVideoProgress() - SEEK_STEP, 0), fromUser);
    }

    public void seekTo(int ms, boolean fromUser) {
        if (!isVideoPrepared()) {
            return;
        }
        mediaPlayer.seekTo(ms);
        // Seeking back from the end turns COMPLETED into PAUSED, so the next play keeps this
        // position instead of jumping to 0.
        if (playbackState == STATE_COMPLETED && ms < videoDuration) {
            setPlaybackState(STATE_PAUSED);
        }
        // Updates the label and the bar at once rather than waiting for the next progress tick.
        refreshVideoProgress(this, ms, true);
    }

    public void onActivityStop() {
        pause(false);
    }

    public void onActivityRestart() {
        if (playRequested) {
            play(false);
        }
    }

    public void setPureAudioPlayback(boolean pureAudio) {
        pureAudioPlayback = pureAudio;
        // INVISIBLE keeps the texture view's space in the layout. The player loses its surface
        // while sound-only is on and gets it back when it is switched off.
        textureView.setVisibility(pureAudio ? INVISIBLE : VISIBLE);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(pureAudio ? null : surface);
        }
    }

    public void setSingleVideoLoopPlayback(boolean loop) {
        // Applied to a live player at once; openVideo applies it to every new player.
        singleVideoLoop = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    // ----- layout modes -----

    public boolean isInFullscreenMode() {
        return fullscreen;
    }

    /** topInset keeps the title clear of the status bar the activity draws over the video. */
    public void setFullscreenMode(boolean fullscreen, int topInset) {
        // Only the flag, the top padding and the button's label change here; getViewMode reads the
        // flag.
        this.fullscreen = fullscreen;
        topControls.setPadding(topControls.getPaddingLeft(), topInset, topControls.getPaddingRight(),
                topControls.getPaddingBottom());
        fullscreenButton.setContentDescription(resources.getString(fullscreen ? R.string.exitFullscreen : R.string.enterFullscreen));
    }

    public void setInPictureInPictureMode(boolean inPictureInPicture) {
        // Leaving picture-in-picture only clears the flag, and no mode change is reported for it
        // here.
        int oldMode = getViewMode();
        this.inPictureInPicture = inPictureInPicture;
        if (inPictureInPicture) {
            playlistView.setVisibility(GONE);
            if (moreMenu != null) {
                moreMenu.dismiss();
            }
            // The window is already in picture-in-picture: nothing left to enter.
            if (videoListener != null) {
                videoListener.onStateChanged(oldMode, MODE_PICTURE_IN_PICTURE, true);
            }
        }
    }

    public void setClipViewBounds(boolean clip) {
        // Clips to the view's rectangular bounds when clip is true.
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        setClipToOutline(clip);
    }

    /** Fits the picture into the texture view, or stretches it over the whole view. */
    public void applyVideoScale() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        // Nothing happens until both the view is laid out and the video size is known; the layout
        // listener and onVideoSizeChanged call this again once they are.
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (!videoStretched) {
            // A TextureView spreads the frame over its whole area, so the matrix shrinks one axis
            // back to the video's aspect around the centre, and an identity matrix gives the
            // stretched look. For a 1000×1000 view and a 1600×900 video, scale = min(0.625, 1.11)
            // = 0.625, which gives an x factor of 1 and a y factor of 0.5625.
            float scale = Math.min(width / (float) videoWidth, height / (float) videoHeight);
            matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f);
        }
        textureView.setTransform(matrix);
    }

    // ----- controls -----

    public boolean isControlsShowing() {
        return controlsShowing;
    }

    public boolean isOverlayShowing() {
        // The overlay is the unlock button while the controls are locked.
        return controlsLocked && unlockButton.getVisibility() == VISIBLE;
    }

    public void showControls(boolean show, boolean animate) {
        if (show) {
            showControls(CONTROLS_TIMEOUT, animate);
        } else {
            removeCallbacks(hideControlsRunnable);
            setControlsVisible(false, animate);
        }
    }

    /** timeoutMs -1 keeps them up until told otherwise. */
    public void showControls(int timeoutMs, boolean animate) {
        removeCallbacks(hideControlsRunnable);
        setControlsVisible(true, animate);
        // A negative timeout posts nothing, so the controls stay up until they are hidden
        // explicitly.
        if (timeoutMs >= 0) {
            postDelayed(hideControlsRunnable, timeoutMs);
        }
    }

    public void setControlsVisible(boolean visible, boolean animate) {
        controlsShowing = visible;
        if (animate) {
            TransitionManager.beginDelayedTransition(contentView, new Fade());
        }
        // While locked only the unlock button comes up; in picture-in-picture nothing does.
        int controls = visible && !controlsLocked && !inPictureInPicture ? VISIBLE : GONE;
        topControls.setVisibility(controls);
        centerControls.setVisibility(controls);
        bottomControls.setVisibility(controls);
        unlockButton.setVisibility(visible && controlsLocked && !inPictureInPicture ? VISIBLE : GONE);
    }

    public void restoreControls(boolean show) {
        restoreControls(show, true);
    }

    public void restoreControls(boolean show, boolean animate) {
        showControls(show, animate);
    }

    // ----- screenshot -----

    public void captureScreenshot() {
        // One capture at a time: the container holds the flash while it runs, the task the save.
        if (screenshotContainer.getTag() != null || screenshotTask != null) {
            // When not stretched, only the area the picture fills is captured.
            return;
        }
        removeCallbacks(screenshotHider);
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        if (!videoStretched && videoWidth != 0 && videoHeight != 0) {
            // The picture as shown: the video's aspect inside the view.
            if (width * videoHeight > height * videoWidth) {
                // The cross-multiplied comparison avoids dividing. For a 2000×1000 view and a
                // 1280×720 video, 2000·720 > 1000·1280, so the width becomes 1000·1280/720 = 1777
                // by integer division.
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
        }
        // A zero-sized view gives no bitmap; both ratios then default to 1, and the listener
        // receives null.
        Bitmap bitmap = width > 0 && height > 0 ? textureView.getBitmap(width, height) : null;
        float aspectRatio = bitmap == null ? 1f : bitmap.getWidth() / (float) bitmap.getHeight();
        // dimensionRatio is this whole view's width over its height, passed alongside the bitmap's
        // own ratio.
        float dimensionRatio = getHeight() == 0 ? 1f : getWidth() / (float) getHeight();
        Animation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        flash.setAnimationListener(new ScreenshotAnimationListener(this, bitmap,
                screenshotView != null, screenshotContainer, aspectRatio, dimensionRatio));
        // The tag marks a capture in progress, so no other capture starts until the tag is back to
        // null.
        screenshotContainer.setTag(flash);
        flashView.startAnimation(flash);
    }

    public void setScreenshotViewShowing(boolean showing) {
        if (screenshotView != null) {
            screenshotView.setVisibility(showing ? VISIBLE : GONE);
        }
    }

    // ----- surface -----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface can arrive before or after the player. It is attached here when a player
        // exists and sound-only mode is off; otherwise openVideo attaches it.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null && !pureAudioPlayback) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            // The player lets go of the surface before the surface is released.
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending callbacks are dropped and the player released when the view leaves the window.
        removeCallbacks(hideControlsRunnable);
        removeCallbacks(screenshotHider);
        releasePlayer();
    }

    // ----- accessors for ConstraintLayout, SeekPreview and ScreenshotAnimationListener -----

    public static boolean interceptsAllTouches(AbsTextureVideoView videoView) {
        // While the controls are locked, every touch is intercepted unless the unlock button is
        // showing.
        return videoView.controlsLocked && !videoView.isOverlayShowing();
    }

    public static View getOverlayView(AbsTextureVideoView videoView) {
        return videoView.unlockButton;
    }

    /** updateSeekBar is false while the user drags it. */
    public static void refreshVideoProgress(AbsTextureVideoView videoView, int ms, boolean updateSeekBar) {
        // The seek bar's maximum is the duration in ms, so ms maps straight onto its progress.
        videoView.progressText.setText(AppUtils.formatTime(ms));
        if (updateSeekBar) {
            videoView.seekBar.setProgress(ms);
        }
    }

    public static String getStorageDirectory(AbsTextureVideoView videoView) {
        return videoView.settingsProvider.getPreferenceValue();
    }

    public static void applyFullscreen(AbsTextureVideoView videoView, boolean showing) {
        // Only toggles the screenshot preview view.
        videoView.setScreenshotViewShowing(showing);
    }

    public static void setScreenshot(AbsTextureVideoView videoView, Bitmap bitmap) {
        videoView.screenshot = bitmap;
    }

    public static Runnable getScreenshotHider(AbsTextureVideoView videoView) {
        return videoView.screenshotHider;
    }

    public static void setScreenshotTask(AbsTextureVideoView videoView, AsyncTask<Void, Void, File> task) {
        videoView.screenshotTask = task;
    }
}
