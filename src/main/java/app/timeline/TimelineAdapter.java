/*
 * Shows a list of videos as cards with a name and a thumbnail. Tapping a card goes to
 * TimelineItemClickListener, which reads this adapter's items and context to build the playlist
 * and open the player. Cards are styled once per holder from the font loader and the gradient
 * theme setting.
 */
package app.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syreno.maxplayer.videoplayer.R;

import app.util.AppUtils;

import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.listener.AdapterCallback;
import app.media.model.VideoItem;

import java.util.ArrayList;

public class TimelineAdapter extends RecyclerView.Adapter {

    public Context context;
    public String logTag = "TimelineItemAdapter";
    /**
     * TimelineItemClickListener builds the playlist from this list in order, so its order must
     * match the card positions.
     */
    public ArrayList<VideoItem> items;
    public FontLoader typefaceProvider;

    /**
     * Inner class so its constructor can use the adapter's typefaceProvider and context.
     */
    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        public CardView mainCard;
        public TextView nameText;
        public CardView thumbCard;
        public ImageView thumbImage;

        public TimelineViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.ilt_tv_VideoName);
            this.mainCard = view.findViewById(R.id.ilt_cv_MainLayout);
            this.thumbCard = view.findViewById(R.id.ilt_cv_VideoThumb);
            this.thumbImage = view.findViewById(R.id.ilt_img_VideoThumb);
            this.nameText.setTypeface(typefaceProvider.createRegularTypeface());
            // A non-zero gradient theme makes the card transparent and rounds the thumbnail
            // corners to 20.
            if (AppPrefs.getGradientTheme(context) != 0) {
                this.mainCard.setCardBackgroundColor(0);
                this.thumbCard.setRadius(20.0f);
            }
        }
    }

    public TimelineAdapter(ArrayList<VideoItem> items, Context context, AdapterCallback mAdapterCallback, int clickViewType) {
        this.items = items;
        // The click listener casts this context to Activity to start the player, so it must be an
        // Activity.
        this.context = context;
        this.typefaceProvider = new FontLoader(context);
    }

    @Override
    public TimelineAdapter.TimelineViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View itemView = AppUtils.inflateLayout(container, R.layout.item_layout_timeline, container, false);
        return new TimelineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder viewHolder = (TimelineViewHolder) holder;
        AppUtils.newBuilder("onBindViewHolder: Video Name: ").append(this.items.get(position).name).toString();
        // String.valueOf turns a null name into the text "null" instead of passing null to
        // setText.
        viewHolder.nameText.setText(String.valueOf(this.items.get(position).name));
        // Glide loads the thumbnail from the file path, cropped to fill the view.
        Glide.with(this.context).load(this.items.get(position).path).centerCrop().into(viewHolder.thumbImage);
        // The position is fixed at bind time and later becomes the player's start index.
        viewHolder.mainCard.setOnClickListener(new TimelineItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
