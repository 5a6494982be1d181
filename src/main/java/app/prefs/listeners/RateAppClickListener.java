package app.prefs.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityThankyou;
import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;

import h.s.a.i_2;

public class RateAppClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ActivityVideoFolderList list;

    public RateAppClickListener(ActivityVideoFolderList list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    /**
     * Dismissing, opening the thank-you screen and finishing the list happen only when the
     * callback runs. Until then the dialog stays open.
     */
    public void onClick(View v) {
        i_2.b(list)
                .a(list, new i_2.f_2() {
                    @Override
                    public void a() {
                        dialog.dismiss();
                        list.startActivity(new Intent(list, ActivityThankyou.class));
                        list.finish();
                    }
                }, i_2.G);
    }

}
