/*
 * Drives the preview shown while the seek bar is dragged. Starting a drag records the start
 * position, shows the controls and ends any animators still running. It then either opens a
 * MediaMetadataRetriever and starts a background task that decodes thumbnails at the dragged
 * position, or falls back to a text progress panel, and a fade-in show animator runs. Each user
 * move stores the pending position for the task, and the first move starts a slide animator.
 * Stopping seeks if the position changed, cancels the task and reverses both animators, and their
 * ControlFadeListener then removes the preview.
 */
package com.syreno.maxplayer.videoplayer.myplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;

import com.syreno.maxplayer.videoplayer.R;

import app.player.menu.BitmapUtils;
import app.player.menu.LayoutUtils;
import app.util.AppUtils;

import java.io.IOException;

public class SeekPreview implements SeekBar.OnSeekBarChangeListener {

	public final AbsTextureVideoView videoView;
	public ValueAnimator hideAnimator;
	/**
	 * One ControlFadeListener shared by both animators; it sets this to null after both have ended
	 * in reverse.
	 */
	public Animator.AnimatorListener listener;
	public MediaMetadataRetriever retriever;
	public AsyncTask<Void, Object, Void> frameTask;
	/**
	 * Position at drag start; it sets the slide direction and decides whether stopping seeks.
	 */
	public int startProgress;
	/**
	 * Written on the UI thread and polled by FrameGrabTask on a worker thread, hence volatile.
	 */
	public volatile int pendingProgress;
	public ValueAnimator showAnimator;
	public ParcelableSpan timeSpan;

	public SeekPreview(AbsTextureVideoView tvv) {
		videoView = tvv;
	}

	public void setControlsVisible(boolean visible) {
		if (visible) {
			videoView.thumbBackground.setVisibility(View.VISIBLE);
			videoView.thumbText.setVisibility(View.VISIBLE);
		} else {
			videoView.thumbBackground.setVisibility(View.GONE);
			videoView.thumbText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags matter; programmatic progress changes are ignored.
		if (!fromUser) {
			return;
		}

		pendingProgress = progress;
		// With no retriever the text panel shows the position; in thumbnail mode the task supplies
		// the text.
		if (retriever == null) {
			videoView.seekProgressText.setText(formatTime(progress));
			videoView.seekProgressBar.setProgress(progress);
		}
		AbsTextureVideoView.refreshVideoProgress(videoView, progress, false);

		// The slide animator is created only once per drag, on the first move.
		if (hideAnimator != null) {
			return;
		}

		final View target = retriever == null ? videoView.seekProgressPanel : videoView.thumbText;
		final boolean rtl = LayoutUtils.isRtl(videoView.contentView);
		// Slides toward the drag direction. In a left-to-right layout, a start of 10000 and a
		// progress of 12000 give +thumbSlideDistance; in right-to-left the sign flips, and an
		// equal progress slides negative.
		hideAnimator = ValueAnimator.ofFloat(0f, !rtl && progress > startProgress || rtl && progress < startProgress ?
				videoView.thumbSlideDistance : -videoView.thumbSlideDistance);
		hideAnimator.addListener(listener);
		hideAnimator.addUpdateListener(animation -> target.setTranslationX((Float)animation.getAnimatedValue()));
		hideAnimator.setDuration(800);
		// RESTART marks this as a forward run, so the listener does not treat its end as reversed.
		hideAnimator.setRepeatMode(ValueAnimator.RESTART);
		hideAnimator.start();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		pendingProgress = startProgress = seekBar.getProgress();
		// Bit 2 marks a drag in progress; onStopTrackingTouch clears it.
		videoView.stateFlags |= 2;
		videoView.showControls(-1, true);
		// Removing the pending hide keeps the controls on screen for the whole drag.
		videoView.removeCallbacks(videoView.hideControlsRunnable);

		final Animator.AnimatorListener listener = this.listener;

		// End any animators still in flight; ending a reversed one clears the listener, so it is restored afterwards
		ValueAnimator animator = showAnimator;
		if (animator != null) {
			animator.end();
		}
		final ValueAnimator runningHideAnimator = hideAnimator;
		if (runningHideAnimator != null) {
			runningHideAnimator.end();
		}
		this.listener = listener;

		if (videoView.videoUri != null && videoView.isVideoPrepared() && !videoView.isFramePreviewDisabled()) {
			retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(videoView.context, videoView.videoUri);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				release(retriever);
				retriever = null;
				setPreviewVisible(true);
			}
			if (retriever != null) {
				// A source with no video track also falls back to the panel.
				if (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == null) {
					release(retriever);
					retriever = null;
					setPreviewVisible(true);
				} else {
					frameTask = new FrameGrabTask();
					frameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					setControlsVisible(true);
				}
			}
		} else {
			setPreviewVisible(true);
		}

		// The local variable still holds an ended show animator even when its end callback nulled
		// the field, so that animator is reused and put back in the field.
		if (animator == null) {
			if (listener == null) {
				this.listener = new ControlFadeListener(this);
			}
			showAnimator = animator = ValueAnimator.ofFloat(0f, 1f);
			animator.addListener(this.listener);
			animator.addUpdateListener(animation -> {
				final float value = (float)animation.getAnimatedValue();
				if (videoView.thumbText.getVisibility() == View.VISIBLE) {
					videoView.thumbBackground.setAlpha(value);
					videoView.thumbText.setAlpha(value);
				} else {
					videoView.seekProgressPanel.setAlpha(value);
				}
			});
		} else {
			showAnimator = animator;
		}
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.start();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (pendingProgress != startProgress) {
			// The drag seeks only if the position actually changed.
			videoView.seekTo(pendingProgress, true);
		}
		videoView.stateFlags &= ~2;
		videoView.restoreControls(true, false);

		if (retriever != null) {
			// cancel(false) does not interrupt the worker; the loop sees isCancelled and exits,
			// and onCancelled releases the retriever.
			frameTask.cancel(false);
			frameTask = null;
			retriever = null;
		}

		final ValueAnimator animator = hideAnimator;
		if (animator != null) {
			// REVERSE lets the listener's repeat-mode check see these ends as reversed.
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.reverse();
		}
		// Assumes onStartTrackingTouch ran, since it always sets showAnimator.
		showAnimator.setRepeatMode(ValueAnimator.REVERSE);
		showAnimator.reverse();
	}

	@SuppressLint("StaticFieldLeak")
	public final class FrameGrabTask extends AsyncTask<Void, Object, Void> {

		/**
		 * -1 matches no position, so the first position is always decoded.
		 */
		public int lastProgress = -1;
		// This drag's retriever: the field is nulled at the drag's end while a frame may still be decoding.
		public final MediaMetadataRetriever frameRetriever = retriever;

		@Override
		public Void doInBackground(Void... params) {
			// The loop polls until cancelled and skips work while the position is unchanged.
			for (; ; ) {
				if (isCancelled()) {
					return null;
				}

				final int progress = pendingProgress;
				if (progress == lastProgress) {
					continue;
				}
				lastProgress = progress;

				final View decorView = videoView.textureView;
				// The thumbnail is a quarter of the displayed texture size, rounded; for example,
				// 1920 px at scale 1 gives 480.
				final int width = (int)(decorView.getWidth() * decorView.getScaleX() * .25f + .5f);
				final int height = (int)(decorView.getHeight() * decorView.getScaleY() * .25f + .5f);

				// Milliseconds are converted to microseconds, and the nearest sync frame is taken.
				Bitmap bitmap = frameRetriever.getFrameAtTime(progress * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				if (bitmap != null) {
					bitmap = BitmapUtils.scale(bitmap, width, height, true);
				}

				if (bitmap != null) {
					bitmap = BitmapUtils.roundCorners(bitmap, videoView.thumbCornerRadius, true);
				} else {
					// A failed frame is skipped and is not retried until the position changes.
					continue;
				}

				// Both the text and the drawable go to onProgressUpdate on the UI thread.
				publishProgress(formatTime(progress), new BitmapDrawable(videoView.resources, bitmap));
			}
		}

		@Override
		public void onCancelled() {
			// Runs once doInBackground has returned (or never started), so no decode is still using it.
			release(frameRetriever);
		}

		@Override
		public void onProgressUpdate(Object... values) {
			// The previous thumbnail's bitmap is recycled before the new one replaces it.
			clearThumbnail();
			videoView.thumbText.setText((CharSequence)values[0]);
			videoView.thumbText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, (Drawable)values[1]);
		}
	}

	public void setPreviewVisible(boolean show) {
		if (show) {
			final int progress = pendingProgress;
			videoView.seekProgressText.setText(formatTime(progress));
			// The bar's maximum tracks the video duration, so the progress maps onto the whole
			// video.
			videoView.seekProgressBar.setMax(videoView.videoDuration);
			videoView.seekProgressBar.setProgress(progress);
			videoView.seekProgressPanel.setVisibility(View.VISIBLE);
		} else {
			videoView.seekProgressPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * The span is created once and reused; it colors only the first time.length() characters, so
	 * the time is expected at the start of progress_duration.
	 */
	public CharSequence formatTime(int progress) {
		if (timeSpan == null) {
			timeSpan = new ForegroundColorSpan(videoView.highlightColor);
		}
		final String time = AppUtils.formatTime(progress);
		final SpannableString text = new SpannableString(videoView.resources.getString(R.string.progress_duration, time, videoView.videoDurationString));
		text.setSpan(timeSpan, 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/**
	 * release() is declared to throw IOException from API 29 on; a retriever that fails to release
	 * has nothing left to give.
	 */
	public static void release(MediaMetadataRetriever retriever) {
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void clearThumbnail() {
		// Index 3 is the bottom drawable, where onProgressUpdate puts the thumbnail.
		final Drawable thumbnail = videoView.thumbText.getCompoundDrawables()[3];
		videoView.thumbText.setCompoundDrawables(null, null, null, null);
		// The bitmap is recycled only after it is detached from the view.
		if (thumbnail instanceof BitmapDrawable) {
			((BitmapDrawable)thumbnail).getBitmap().recycle();
		}
	}
}
