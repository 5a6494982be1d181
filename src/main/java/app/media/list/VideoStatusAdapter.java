/*
 * Shows video statuses from VideoItem paths in the same card layout as the image adapter, but with
 * the play icon visible. Tapping a card opens the player through VideoOpenListener, which also
 * rebuilds the shared playlist. The save, share and repost buttons pass the position to the
 * StatusItemListener callback.
 */
package app.media.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syreno.maxplayer.videoplayer.R;

import app.media.AppPrefs;
import app.media.listener.StatusItemListener;
import app.media.model.VideoItem;
import app.util.AppUtils;

import java.util.ArrayList;

public class VideoStatusAdapter extends RecyclerView.Adapter {
    public String tag = "Adapter";
    /**
     * Each item's path is used for the thumbnail and for the player intent; positions index this
     * list.
     */
    public ArrayList<VideoItem> items;
    public Context context;
    public StatusItemListener callback;
    /**
     * Hides the save button on holders that are created while it is set.
     */
    public boolean isFromSaved;

    public VideoStatusAdapter(ArrayList<VideoItem> items, Context context, StatusItemListener callback, boolean isFromSaved) {
        this.items = items;
        this.context = context;
        this.callback = callback;
        this.isFromSaved = isFromSaved;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = AppUtils.inflate(parent, R.layout.item_layout_whatsapp_status, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        AppUtils.newBuilder("onBindViewHolder: ModelVideoSize: ").append(items.size()).toString();
        String message = "onBindViewHolder: videopath: " + items.get(position).path;
        // Glide loads the thumbnail from the item's path, fitted inside the view.
        Glide.with(context).load(items.get(position).path).fitCenter().into(videoViewHolder.thumbnail);
        // Each listener is created on every bind and keeps this bind's position.
        videoViewHolder.mainBackground.setOnClickListener(new VideoOpenListener(this, position));

        videoViewHolder.downloadButton.setOnClickListener(new VideoDownloadListener(this, position));
        videoViewHolder.shareButton.setOnClickListener(new VideoShareListener(this, position));
        videoViewHolder.repostButton.setOnClickListener(new VideoRepostListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder for one video card; as an inner class it reads isFromSaved and context when it is
     * created, so later changes reach only new holders.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView playIcon;
        public ConstraintLayout mainBackground;


        public ImageView downloadButton;
        public ImageView shareButton;
        public ImageView repostButton;
        public CardView cardView;
        public CardView mainLayout;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ilws_img_WhatsappStatus);
            playIcon = itemView.findViewById(R.id.ilws_img_Play);
            mainBackground = itemView.findViewById(R.id.ilws_cl_MainBackground);
            downloadButton = itemView.findViewById(R.id.ilws_img_download);
            shareButton = itemView.findViewById(R.id.ilws_img_share);
            repostButton = itemView.findViewById(R.id.ilws_img_repost);
            cardView = itemView.findViewById(R.id.cardView);
            mainLayout = itemView.findViewById(R.id.ilws_cv_MainLayout);
            // The play icon marks video cards; the image adapter hides it in the same layout.
            playIcon.setVisibility(View.VISIBLE);

            if (isFromSaved) {
                downloadButton.setVisibility(View.GONE);
            }

            // A non-zero gradient theme value makes the card transparent with corner radius 20.
            if (AppPrefs.getGradientTheme(context)!=0){
                mainLayout.setBackgroundColor(Color.TRANSPARENT);
                cardView.setRadius(20);
            }

        }
    }
}
