// Stand-in for the colour-picker library's ColorPickerView (com.flask.colorpicker), which no
// registry here serves. A wheel of dots: `density` rings from white in the centre to full
// saturation at the rim, hue going round; a touch picks the dot nearest the finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    /** FLOWER: dots grow towards the rim; CIRCLE: all dots the same size. */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    public int density = 10;
    // brightness of the whole wheel, taken from the initial colour (no lightness slider here)
    public float lightness = 1f;
    public int selectedColor = Color.WHITE;
    public OnColorSelectedListener listener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        lightness = hsv[2];
        invalidate();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    // Dots on ring `ring`: one in the centre, then more the further out, so they stay apart.
    public int dotsOnRing(int ring) {
        return ring == 0 ? 1 : 6 * ring;
    }

    public int colorOf(int ring, int dot) {
        float hue = 360f * dot / dotsOnRing(ring);
        float saturation = (float) ring / (density - 1);
        return Color.HSVToColor(new float[]{hue, saturation, lightness});
    }

    public float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    public float dotRadius(int ring) {
        float step = wheelRadius() / density;
        return wheelType == WHEEL_TYPE.FLOWER ? step * (0.3f + 0.2f * ring / (density - 1)) : step * 0.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square, as wide as allowed
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = (int) (300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float step = (wheelRadius() - dotRadius(density - 1)) / (density - 1);
        for (int ring = 0; ring < density; ring++) {
            for (int dot = 0; dot < dotsOnRing(ring); dot++) {
                double angle = 2 * Math.PI * dot / dotsOnRing(ring);
                paint.setColor(colorOf(ring, dot));
                canvas.drawCircle(cx + (float) (Math.cos(angle) * ring * step),
                        cy + (float) (Math.sin(angle) * ring * step), dotRadius(ring), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
            float step = (wheelRadius() - dotRadius(density - 1)) / (density - 1);
            int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step));
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            int dot = (int) Math.round(angle / 360 * dotsOnRing(ring)) % dotsOnRing(ring);
            selectedColor = colorOf(ring, dot);
            if (listener != null) {
                listener.onColorSelected(selectedColor);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
