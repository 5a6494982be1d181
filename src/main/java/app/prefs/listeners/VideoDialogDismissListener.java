/*
 * Dismisses the given dialog on click. The player listener argument is accepted but not stored.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.View;

public class VideoDialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public VideoDialogDismissListener(final VideoPlayerListener videoPlayerListener, final Dialog dialog1) {
        dialog = dialog1;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
