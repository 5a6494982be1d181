/*
 * Shows image statuses as thumbnails, each with save, share and repost buttons that pass the
 * tapped position to a StatusItemListener callback. Tapping a thumbnail opens a full-screen image
 * viewer with the whole path list and the position. When isFromSaved is set, the save button is
 * hidden. A non-zero gradient theme makes the card background transparent with rounded corners.
 */
package app.media.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.syreno.maxplayer.videoplayer.activity.ActivityDisplayImage;

import app.media.AppPrefs;
import app.media.listener.StatusItemListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter {
    public String tag = "Adapter";
    /**
     * Image paths, used for Glide and sent whole to the image viewer; the callbacks receive
     * indexes into this list.
     */
    public ArrayList<String> paths;
    public Context context;
    public StatusItemListener callback;

    /**
     * Each holder reads this when it is created, so a later change affects only new holders. It is
     * also sent to the viewer on every tap.
     */
    public boolean isFromSaved;

    public StatusAdapter(ArrayList<String> paths, Context context, StatusItemListener callback,boolean isFromSaved) {
        this.paths = paths;
        this.context = context;
        this.callback = callback;
        this.isFromSaved = isFromSaved;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = AppUtils.inflate(parent, R.layout.item_layout_whatsapp_status, parent, false);
        return new StatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
        AppUtils.newBuilder("onBindViewHolder: path: ").append(paths.get(position)).toString();
        // fitCenter keeps the whole image visible inside the thumbnail.
        Glide.with(context).load(paths.get(position)).fitCenter().into(statusViewHolder.thumbnail);
        // The lambda captures the bind-time position. context must be an Activity for the cast to
        // succeed.
        statusViewHolder.mainBackground.setOnClickListener(view -> {
            Intent intent= new Intent(context, ActivityDisplayImage.class);
            intent.putExtra("paths", paths);
            intent.putExtra("pos", position);
            intent.putExtra("isFromSaved",isFromSaved);
            ((Activity)context).startActivity(intent);
        });

        statusViewHolder.downloadButton.setOnClickListener(new StatusDownloadListener(this, position));
        statusViewHolder.shareButton.setOnClickListener(new StatusShareListener(this, position));
        statusViewHolder.repostButton.setOnClickListener(new StatusRepostListener(this, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Holder for one status card; as an inner class it reads the adapter's isFromSaved and context
     * when it is built.
     */
    public class StatusViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView playIcon;
        public ConstraintLayout mainBackground;
        public CardView cardView;

        public ImageView downloadButton;
        public ImageView shareButton;
        public ImageView repostButton;
        public CardView mainLayout;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ilws_img_WhatsappStatus);
            playIcon = itemView.findViewById(R.id.ilws_img_Play);
            mainLayout = itemView.findViewById(R.id.ilws_cv_MainLayout);
            downloadButton = itemView.findViewById(R.id.ilws_img_download);
            shareButton = itemView.findViewById(R.id.ilws_img_share);
            repostButton = itemView.findViewById(R.id.ilws_img_repost);
            // Image cards hide the play icon, which the same layout shows for video cards.
            playIcon.setVisibility(View.GONE);
            mainBackground = itemView.findViewById(R.id.ilws_cl_MainBackground);
            cardView=itemView.findViewById(R.id.cardView);

            if (isFromSaved) {
                downloadButton.setVisibility(View.GONE);
            }
            // Any non-zero gradient theme value gives a transparent card with corner radius 20;
            // zero keeps the layout's own look.
            if (AppPrefs.getGradientTheme(context)!=0){
                mainLayout.setBackgroundColor(Color.TRANSPARENT);
                cardView.setRadius(20);
            }
        }
    }
}
