/*
 * Gives AbsTextureVideoView two things it takes from outside the view: the storage path read from
 * PreferenceManager and the hosting activity's window.
 */
package app.prefs.listeners;

import android.view.Window;

import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;
import com.syreno.maxplayer.videoplayer.myplayer.AbsTextureVideoView;

public class TextureVideoSettingsProvider implements AbsTextureVideoView.SettingsProvider {

    public final ActivityTextureVideoView activity;

    public TextureVideoSettingsProvider(ActivityTextureVideoView activity) {
        this.activity = activity;
    }

    public String getPreferenceValue() {
        return PreferenceManager.getStoragePath();
    }

    @Override
    public Window getWindow() {
        return activity.getWindow();
    }

}
