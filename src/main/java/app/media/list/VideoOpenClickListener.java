/*
 * On a tap, rebuilds the shared ServerConfig.categories list with one map per path in the adapter,
 * holding absolute path, name, formatted duration and size, with resolution, date and id left
 * empty. It then starts ActivityTextureVideoView with the tapped path, its position and a
 * file-manager flag.
 */
package app.media.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syreno.maxplayer.videoplayer.activity.ActivityTextureVideoView;

import app.media.FileUtils;
import app.media.ServerConfig;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

public class VideoOpenClickListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    public VideoOpenClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A null list is not created here, and the loop below adds to it, so it must already exist
        // whenever the adapter has paths.
        if (ServerConfig.categories != null) {
            ServerConfig.categories.clear();
        }
        HashMap<String, String> map = null;
        for (int i = 0; i < adapter.paths.size(); i++) {
            map = new HashMap<String, String>();
            File file = new File(adapter.paths.get(i));
            map.put("videopath", file.getAbsolutePath());
            map.put("videoreso", "");
            map.put("videodate", "");
            Date d = new Date(file.lastModified());
            String datetime = FileUtils.formatDate(d);
            map.put("videoname", file.getName());
            String time =FileUtils.formatVideoDuration(file.getAbsolutePath());

            map.put("videotime", time);

            map.put("videosize", FileUtils.formatFileSize(file.length()));
            map.put("videoid", "");
            ServerConfig.categories.add(map);
        }


        Intent i = new Intent(adapter.context, ActivityTextureVideoView.class);
        i.putExtra("vid", adapter.paths.get(position));
        i.putExtra("isFromFileManager", true);
        // VideoPosition indexes both the paths and the rebuilt categories list, since entries are
        // added in path order.
        i.putExtra("VideoPosition", position);
        ((Activity) adapter.context).startActivity(i);


    }
}
