/*
 * Lists video files by name from a list of paths, one row per path. Each row's click goes to a
 * VideoOpenClickListener holding its position, which reads this adapter's paths and context back
 * to start playback. Holders get the regular font and, under a non-zero gradient theme, a
 * transparent background, a tinted icon and a visible divider.
 */
package app.media.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FontLoader;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter {

    /**
     * Also read by VideoOpenClickListener, which turns every path here into a playlist entry, not
     * just the tapped one.
     */
    public ArrayList<String> paths;
    public Context context;
    public FontLoader fontHelper;


    public VideoListAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
        this.fontHelper = new FontLoader(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_layout_file_manager_video_list, parent, false);
        VideoViewHolder pathHolder = new VideoViewHolder(view);
        return pathHolder;
    }

    /**
     * A fresh click listener is attached on each bind so a recycled row carries its current
     * position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only the last path segment is shown; getName works on the path string alone, so a path
        // to a missing file still gets a named row.
        File file = new File(paths.get(position));

        (((VideoViewHolder) holder).nameView).setText(file.getName());
        ((VideoViewHolder) holder).container.setOnClickListener(new VideoOpenClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ConstraintLayout container;
        public ImageView icon;
        public View divider;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.ilfmvl_tv_VideoName);
            container = itemView.findViewById(R.id.ilfmvl_cl_MainBackground);
            icon = itemView.findViewById(R.id.ilfmvl_img_Icon);
            divider = itemView.findViewById(R.id.ilfmvl_Seperator);

            nameView.setTypeface(fontHelper.createRegularTypeface());

            // Unlike folder rows, the name's text color is left unchanged here; only the
            // background, icon tint and divider follow the theme.
            if (AppPrefs.getGradientTheme(context) != 0) {
                container.setBackgroundColor(0x00000000);
                icon.setColorFilter(context.getResources().getColor(R.color.colorText1));
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
