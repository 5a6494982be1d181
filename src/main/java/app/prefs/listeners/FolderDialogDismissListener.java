/*
 * Click handler that dismisses the dialog it was constructed with. The folder list activity
 * argument is not stored.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

public class FolderDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public FolderDialogDismissListener(ActivityVideoFolderList list, Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
