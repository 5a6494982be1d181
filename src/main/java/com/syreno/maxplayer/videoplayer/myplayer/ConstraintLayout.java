/*
 * Extends the AndroidX constraint layout so that, once a touch interceptor is set, the video view
 * it carries decides interception: all touches are taken when that view asks for them, and while
 * its overlay shows, only touches outside the overlay are taken. Without an interceptor the stock
 * behavior applies.
 */
package com.syreno.maxplayer.videoplayer.myplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {

	public TouchInterceptor interceptor;

	public ConstraintLayout(Context context) {
		super(context);
	}

	public ConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final TouchInterceptor interceptor = this.interceptor;
		if (interceptor == null) {
			return super.onInterceptTouchEvent(ev);
		}

		// The interceptor must be an AbsTextureVideoView.LayoutTouchInterceptor, because this cast
		// is the only way to reach the video view.
		final AbsTextureVideoView videoView = ((AbsTextureVideoView.LayoutTouchInterceptor)interceptor).videoView;
		if (AbsTextureVideoView.interceptsAllTouches(videoView)) {
			return true;
		}
		if (videoView.isOverlayShowing()) {
			// Intercept touches that land outside the overlay view
			final float x = ev.getX();
			final float y = ev.getY();
			final View overlay = AbsTextureVideoView.getOverlayView(videoView);
			// Points exactly on an overlay edge count as inside, so they still reach the overlay.
			return x < overlay.getLeft() || x > overlay.getRight() || y < overlay.getTop() || y > overlay.getBottom();
		}
		// With no overlay showing, touches pass through to the children.
		return false;
	}

	/**
	 * Sets the interceptor consulted by {@link #onInterceptTouchEvent(MotionEvent)}.
	 */
	public void setTouchInterceptor(TouchInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public interface TouchInterceptor {
	}
}
