/*
 * Click handler for the folder list's exit dialog. It asks AdUnitIds for an interstitial tied to
 * the list, and only in that ad's close callback does it tear down the dialog and the list and
 * open the thank-you screen.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityThankyou;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

import app.ads.AdUnitIds;

public class FolderExitClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ActivityVideoFolderList list;

    public FolderExitClickListener(ActivityVideoFolderList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    /**
     * Dismissing, opening the thank-you screen and finishing the list happen only when the
     * callback runs. Until then the dialog stays open.
     */
    public void onClick(View v) {
        AdUnitIds.getInstance(list)
                .showInterstitial(list, new AdUnitIds.AdCallback() {
                    @Override
                    public void onAdClosed() {
                        dialog.dismiss();
                        list.startActivity(new Intent(list, ActivityThankyou.class));
                        // Finishing after the start takes the list off the back stack, so pressing
                        // back on the thank-you screen does not return to it.
                        list.finish();
                    }
                }, AdUnitIds.AD_UNIT);
    }

}
