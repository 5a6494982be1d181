/*
 * Lists video folders, one row per VideoFolder, showing the folder name and how many videos it
 * holds. Each bind attaches two small listener objects that carry the row position back to the
 * adapter's FolderClickListener, one for the row itself and one for its options icon. Holders pick
 * up gradient-theme colours when they are created.
 */
package app.media.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.listener.FolderClickListener;
import app.media.model.VideoFolder;
import app.util.AppUtils;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter {

    public ArrayList<VideoFolder> folders;
    public Context context;
    public FolderClickListener listener;
    public FontLoader fontHelper;

    public VideoFolderAdapter(ArrayList<VideoFolder> folders, Context context, FolderClickListener listener) {
        this.folders = folders;
        this.context = context;
        this.listener = listener;
        fontHelper = new FontLoader(context);
    }

    public int getItemCount() {
        return folders.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        holder.folderNameText.setText(folders.get(position).name);
        // The count is the size of the folder's videos list, then a space, then the videos string
        // resource; for example, 12 videos give "12 " followed by that string.
        holder.countText.setText(String.valueOf(folders.get(position).videos.size()) + " " + context.getResources().getString(R.string.videos));
        // Typefaces are requested from FontLoader on every bind rather than once per holder.
        holder.folderNameText.setTypeface(this.fontHelper.createRegularTypeface());
        holder.countText.setTypeface(this.fontHelper.createRegularTypeface());

        // New listeners on each bind capture the current position, so a recycled holder reports
        // its new row rather than the one it showed before.
        holder.folderLayout.setOnClickListener(new FolderOpenClickListener(this, position));

        holder.optionsImage.setOnClickListener(new FolderOptionsClickListener(this, position, holder));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.item_layout_video_folder, parent, false);
        return new FolderViewHolder(view);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView folderNameText;
        public ImageView folderImage;
        public ConstraintLayout folderLayout;
        public ImageView optionsImage;

        public FolderViewHolder(View view) {
            super(view);
            folderNameText = (TextView) view.findViewById(R.id.ilvf_tv_FolderName);
            countText = (TextView) view.findViewById(R.id.ilvf_tv_Count);
            optionsImage = (ImageView) view.findViewById(R.id.ilvf_img_Options);
            folderLayout = (ConstraintLayout) view.findViewById(R.id.ilvf_cl_MainLayout);
            folderImage = (ImageView) view.findViewById(R.id.ilvf_img_Folder);

            // Any non-zero gradient theme clears the row background and tints the folder icon, the
            // options icon and the count text with colorText1; the folder name keeps its layout
            // colour.
            if (AppPrefs.getGradientTheme(context) != 0) {
                folderLayout.setBackgroundColor(Color.TRANSPARENT);
                folderImage.setColorFilter(context.getResources().getColor(R.color.colorText1));
                optionsImage.setColorFilter(context.getResources().getColor(R.color.colorText1));
                countText.setTextColor(context.getResources().getColor(R.color.colorText1));
            }

        }
    }
}
