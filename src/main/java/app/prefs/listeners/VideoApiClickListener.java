/*
 * On click, builds an intent for VideoApiActivity with the application context, adds the extra
 * "id" set to "ids", and starts it through the activity's startActivity.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityVideoFolderList;
import com.syreno.maxplayer.videoplayer.activity.VideoApiActivity;

public class VideoApiClickListener implements View.OnClickListener {

    private final ActivityVideoFolderList activity;

    public VideoApiClickListener(ActivityVideoFolderList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity.getApplicationContext(), VideoApiActivity.class);
        intent.putExtra("id", "ids");
        activity.startActivity(intent);
    }
}
