/*
 * Opens the video player for a tapped video status, after refilling the shared
 * ServerConfig.categories list with one entry for each video in the adapter.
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

public class VideoOpenListener implements View.OnClickListener {
    public final VideoStatusAdapter adapter;
    public final int position;

    public VideoOpenListener(VideoStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // rebuild the shared playlist from all status videos before opening the player
        if (ServerConfig.categories!=null) {
            ServerConfig.categories.clear();
        }
        // Entries are added in adapter order, so the index sent as VideoPosition points at the
        // tapped video in the rebuilt list.
        for (int j = 0; j < adapter.items.size(); j++) {
            HashMap<String, String> hashMap = new HashMap<>();
            File file= new File(adapter.items.get(j).path);
            hashMap.put("videopath", file.getAbsolutePath());
            hashMap.put("videoreso", "");
            hashMap.put("videodate", "");
            // videoname holds the file's last-modified date as formatted by FileUtils; the
            // resolution, date and id entries are left empty.
            hashMap.put("videoname", FileUtils.formatDate(new Date(file.lastModified())));
            // Duration and size are computed for every video on each tap, on the main thread.
            hashMap.put("videotime", FileUtils.formatVideoDuration(file.getAbsolutePath()));
            hashMap.put("videosize", FileUtils.formatFileSize(file.length()));
            hashMap.put("videoid", "");
            ServerConfig.categories.add(hashMap);
        }

        Intent intent = new Intent(adapter.context, ActivityTextureVideoView.class);
        intent.putExtra("vid",adapter.items.get(position).path);
        intent.putExtra("isFromWhatsappStatus", true);
        intent.putExtra("VideoPosition",position);
        ((Activity) adapter.context).startActivity(intent);
    }

}
