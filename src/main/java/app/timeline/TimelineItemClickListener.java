/*
 * On a timeline card tap, replaces the shared ServerConfig.categories playlist with one map per
 * adapter item, then starts ActivityTextureVideoView at the tapped item's path and index.
 */
package app.timeline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;

import app.media.ServerConfig;

import java.util.HashMap;

public class TimelineItemClickListener implements View.OnClickListener {
    public final TimelineAdapter adapter;
    public final int position;

    public TimelineItemClickListener(TimelineAdapter timelineItemAdapter, int position) {
        this.adapter = timelineItemAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Rebuild the shared playlist from this timeline's videos
        if (ServerConfig.categories != null) {
            // Clearing first leaves only this timeline's videos in the shared list.
            ServerConfig.categories.clear();
        }
        for (int i = 0; i < this.adapter.items.size(); i++) {
            // Path, name, time and size come from the item; the resolution, date and id keys hold
            // empty strings.
            HashMap<String, String> map = new HashMap<>();
            map.put("videopath", this.adapter.items.get(i).path);
            map.put("videoreso", "");
            map.put("videodate", "");
            map.put("videoname", this.adapter.items.get(i).name);
            map.put("videotime", this.adapter.items.get(i).time);
            map.put("videosize", this.adapter.items.get(i).size);
            map.put("videoid", "");
            ServerConfig.categories.add(map);
        }
        Intent intent = new Intent(this.adapter.context, ActivityTextureVideoView.class);
        intent.putExtra("vid", this.adapter.items.get(this.position).path);
        intent.putExtra("isFromTimeline", true);
        // This index points into the list just rebuilt, since both follow the adapter's item
        // order.
        intent.putExtra("VideoPosition", this.position);
        ((Activity) this.adapter.context).startActivity(intent);
    }
}
