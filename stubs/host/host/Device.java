/*
 * The phone's side of a fresh start: every test is a new app process on a phone with its own
 * storage, so what one process kept in static fields (the file provider's storage roots, the app's
 * storage path, the player held in picture-in-picture) is forgotten before the next test starts.
 * As on a phone, the public folders (Download) lie in the shared storage.
 */
package host;

import android.os.Environment;

import androidx.core.content.FileProvider;

import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.shadows.ShadowEnvironment;

public final class Device {
    public static void fresh() throws Exception {
        PreferenceManager.storagePath = null;
        ActivityTextureVideoView.activeInstance = null;
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
