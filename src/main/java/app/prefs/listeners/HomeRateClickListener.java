/*
 * Click handler for the home screen's rate dialog. It keeps the HomeActivity and the dialog it was
 * built with in final fields and runs the same two steps on every click.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.HomeActivity;

public class HomeRateClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    public HomeRateClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Closes the dialog, then opens the store page through HomeActivity.openAppStore.
     */
    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.openAppStore();
    }
}
