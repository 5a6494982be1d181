/*
 * Draws a white arc of 270 degrees with rounded ends and advances it 10 degrees on each frame
 * while started. start() and stop() set the flag and the visibility together. onDraw both paints
 * the arc and schedules the next frame, so the spin lasts only as long as drawing goes on.
 */
package com.syreno.maxplayer.videoplayer.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner of the online video pages: an arc that turns while started. stop() hides it
 * again.
 */
public class RotateLoading extends View {
    // degrees the arc turns per frame
    public static final int STEP = 10;
    public static final int SWEEP = 270;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int angle;
    public boolean started;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // The stroke is 3 dp converted to pixels by the screen density; at density 2 it is 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        started = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        // The stroke is centred on the oval's path, so insetting by a full stroke width keeps the
        // outer half of it inside the view's edges.
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, SWEEP, false, paint);
        // The modulo keeps the start angle in 0..350; at 350, adding 10 wraps it to 0.
        angle = (angle + STEP) % 360;
        // This queues the next frame. After stop() clears the flag, the next onDraw returns early,
        // posts nothing and so ends the loop.
        postInvalidateOnAnimation();
    }
}
