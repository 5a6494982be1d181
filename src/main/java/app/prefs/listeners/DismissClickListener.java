/*
 * Dismisses the dialog passed in at construction whenever the view it is set on is clicked, and
 * does nothing else.
 */
package app.prefs.listeners;

import android.app.Dialog;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.HomeActivity;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(HomeActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
