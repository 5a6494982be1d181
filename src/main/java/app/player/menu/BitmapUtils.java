package app.player.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Bitmap copies for the seek preview's frame thumbnail. */
public class BitmapUtils {

    /** A copy scaled to width x height; recycleSource frees the original once copied. */
    public static Bitmap scale(Bitmap source, int width, int height, boolean recycleSource) {
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (recycleSource && scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    /** A copy with corners rounded by radius px; recycleSource frees the original once copied. */
    public static Bitmap roundCorners(Bitmap source, float radius, boolean recycleSource) {
        Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (recycleSource) {
            source.recycle();
        }
        return rounded;
    }
}
