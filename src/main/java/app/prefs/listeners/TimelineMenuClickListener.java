/*
 * Handles the timeline's popup menu. The share item delegates to ActivityTimeline.runShareApp, and
 * the settings item starts ActivitySettings.
 */
package app.prefs.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivitySettings;
import com.syreno.maxplayer.videoplayer.activity.ActivityTimeline;

public class TimelineMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivityTimeline timeline;

    public TimelineMenuClickListener(ActivityTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_timeline_ShareApp:
                ActivityTimeline.runShareApp(timeline);
                break;
            case R.id.menu_timeline_Setting:
                // The intent's context is timeline.activity, while the launch itself goes through
                // the timeline.
                Intent intent = new Intent(timeline.activity, ActivitySettings.class);
                timeline.startActivity(intent);
                break;
        }
        // True is returned for every item, including ids not listed above, so any click counts as
        // consumed.
        return true;
    }

}
