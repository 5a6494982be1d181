/*
 * Click handler for the folder list's rate dialog. Both fields are set once in the constructor and
 * used on every click to close that dialog and pass the list to the static rateAppFromList.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

public class FolderRateClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ActivityVideoFolderList list;

    public FolderRateClickListener(ActivityVideoFolderList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    /**
     * The dialog closes before rateAppFromList runs, whatever that call then does.
     */
    public void onClick(View v) {
        dialog.dismiss();
        ActivityVideoFolderList.rateAppFromList(list);
    }

}
