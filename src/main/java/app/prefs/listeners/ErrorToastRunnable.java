/*
 * Holds a scan task and an exception; when run, it shows the exception message as a short toast on
 * the activity reached through owner.outer.activity.
 */
package app.prefs.listeners;

import android.widget.Toast;

import com.syreno.maxplayer.videoplayer.activity.ActivityFilterDuplicate;

public class ErrorToastRunnable implements Runnable {

    private final ActivityFilterDuplicate.DuplicateScanTask owner;
    private final Exception error;

    public ErrorToastRunnable(ActivityFilterDuplicate.DuplicateScanTask owner, Exception e) {
        this.owner = owner;
        this.error = e;
    }

    @Override
    public void run() {
        Toast.makeText(owner.outer.activity,error.getMessage(),Toast.LENGTH_SHORT).show();

    }
}
