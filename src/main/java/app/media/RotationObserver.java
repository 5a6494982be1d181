/*
 * Watches the system auto-rotate setting and, on each change, copies it into bit 0x10 of the
 * owning video activity's uiFlags, leaving the other bits as they are: for example, flags 0x13
 * with auto-rotate off become 0x03. Instances must be ActivityTextureVideoView.AutoRotateObserver,
 * because that subclass supplies the activity.
 */
package app.media;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;

public abstract class RotationObserver extends ContentObserver {
    public final Context appContext;

    public RotationObserver(final Handler handler, final Context context) {
        super(handler);
        // Keeps the application context rather than the one passed in, so the observer holds no
        // activity through this field.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        // If the setting cannot be read, auto-rotate counts as on.
        boolean isAutoRotate = true;
        try {
            isAutoRotate = Settings.System.getInt(appContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        ActivityTextureVideoView activity = ((ActivityTextureVideoView.AutoRotateObserver) this).activity;
        // Bit 0x10 of the activity's flags mirrors the system auto-rotate setting.
        activity.uiFlags = (isAutoRotate ? 0x10 : 0) | activity.uiFlags & ~0x10;
    }
}
