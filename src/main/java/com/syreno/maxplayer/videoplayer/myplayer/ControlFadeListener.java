/*
 * Listens to the seek preview's show and hide animators. While an animation runs, it puts the
 * thumbnail views on hardware layers, and it drops those layers when the animation ends, unless
 * the other animator is still running. A reversed end removes that animator from the SeekPreview.
 * Once both are gone, it clears the shared listener and hides whichever preview was on screen, the
 * thumbnail or the progress panel. It also picks the show animator's duration as it starts.
 */
package com.syreno.maxplayer.videoplayer.myplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ControlFadeListener extends AnimatorListenerAdapter {

	public final SeekPreview seekPreview;

	public ControlFadeListener(SeekPreview sp) {
		seekPreview = sp;
	}

	/**
	 * Does nothing unless the thumbnail preview is visible. buildLayer is called only on attached
	 * views, because it throws on a view with no window.
	 */
	public void applyLayerType(int layerType, boolean preview) {
		if (!preview) {
			return;
		}

		seekPreview.videoView.thumbText.setLayerType(layerType, null);
		if (ViewCompat.isAttachedToWindow(seekPreview.videoView.thumbText)) {
			seekPreview.videoView.thumbText.buildLayer();
		}
		seekPreview.videoView.thumbBackground.setLayerType(layerType, null);
		if (ViewCompat.isAttachedToWindow(seekPreview.videoView.thumbBackground)) {
			seekPreview.videoView.thumbBackground.buildLayer();
		}
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// This callback carries no reversed flag, so the flag is inferred from the repeat mode.
		// SeekPreview sets that mode to REVERSE just before it reverses an animator.
		onAnimationEnd(animator, ((ValueAnimator)animator).getRepeatMode() == ValueAnimator.REVERSE);
	}

	@Override
	public void onAnimationStart(Animator animator) {
		onAnimationStart(animator, ((ValueAnimator)animator).getRepeatMode() == ValueAnimator.REVERSE);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.O)
	public void onAnimationEnd(Animator animator, boolean reversed) {
		final boolean preview = seekPreview.videoView.thumbText.getVisibility() == View.VISIBLE;
		final boolean show = animator == seekPreview.showAnimator;
		final ValueAnimator nextAnimator = show ? seekPreview.hideAnimator : seekPreview.showAnimator;
		// Layers stay while the other animator still runs, so one animation's end does not strip
		// layers the other still needs.
		if (nextAnimator == null || !nextAnimator.isRunning()) {
			applyLayerType(View.LAYER_TYPE_NONE, preview);
		}
		// A forward end, such as the show fade reaching 1, keeps all state; only reversed ends
		// tear the preview down.
		if (!reversed) {
			return;
		}

		// The field is nulled only for the animator that ended, so teardown waits until both have
		// finished reversing.
		if (show) {
			seekPreview.showAnimator = null;
		} else {
			seekPreview.hideAnimator = null;
		}
		if (seekPreview.showAnimator != null || seekPreview.hideAnimator != null) {
			return;
		}

		seekPreview.listener = null;
		if (preview) {
			seekPreview.clearThumbnail();
			seekPreview.videoView.thumbText.setText("");
			seekPreview.setControlsVisible(false);
		} else {
			seekPreview.setPreviewVisible(false);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.O)
	public void onAnimationStart(Animator animator, boolean reversed) {
		final boolean preview = seekPreview.videoView.thumbText.getVisibility() == View.VISIBLE;
		final boolean show = animator == seekPreview.showAnimator;
		final ValueAnimator nextAnimator = show ? seekPreview.hideAnimator : seekPreview.showAnimator;
		if (nextAnimator == null || !nextAnimator.isRunning()) {
			applyLayerType(View.LAYER_TYPE_HARDWARE, preview);
		}
		if (!show) {
			return;
		}

		// The show animator takes 800 ms when reversing or fading the thumbnail, and 533 ms for a
		// forward fade of the progress panel.
		animator.setDuration(reversed || preview ? 800 : 533);
	}
}
