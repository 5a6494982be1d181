/*
 * Lists the videos of one duplicate group as rows with name, duration, path, thumbnail and a
 * checkbox. Each adapter carries its section's index, so checkbox changes reach the shared
 * CheckedItemListener as section plus row through DuplicateCheckListener. Row views are styled
 * once when a holder is created, using the adapter's font loader and the gradient theme setting;
 * binding fills in only item data and the checked state.
 */
package app.timeline;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syreno.maxplayer.videoplayer.R;

import app.util.AppUtils;

import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.listener.CheckedItemListener;
import app.media.model.VideoItem;

import java.util.ArrayList;

public class DuplicateFilesAdapter extends RecyclerView.Adapter {

    /**
     * Used for the theme lookup, colors and Glide requests.
     */
    public Context context;
    /**
     * Used as given; each item's isSelected flag decides its checkbox state on bind.
     */
    public ArrayList<VideoItem> items;
    public FontLoader typefaceProvider;
    public CheckedItemListener checkListener;

    /**
     * Position of this adapter's section in the outer list, sent unchanged with every check
     * change.
     */
    public int sectionIndex;

    /**
     * Inner, non-static class so its constructor can read the adapter's typefaceProvider and
     * context; the adapter constructor sets both before any holder is created.
     */
    public class DuplicateViewHolder extends RecyclerView.ViewHolder {
        public CardView thumbCard;
        public CheckBox checkBox;
        public CardView mainCard;
        public TextView durationText;
        public LinearLayout mainLayout;
        public TextView nameText;
        public TextView sizeText;
        public ImageView thumbImage;
        public TextView modifiedText;

        public DuplicateViewHolder(View view) {
            super(view);
            this.mainLayout = view.findViewById(R.id.ildf_ll_MainBackground);
            this.nameText = view.findViewById(R.id.ildf_tv_VideoName);
            this.sizeText = view.findViewById(R.id.ildf_tv_Size);
            this.modifiedText = view.findViewById(R.id.ildf_tv_ModifiedLabel);
            this.durationText = view.findViewById(R.id.ildf_tv_Duration);
            this.mainCard = view.findViewById(R.id.ildf_cv_MainLayout);
            this.thumbCard = view.findViewById(R.id.ildf_cv_VideoThumb);
            this.thumbImage = view.findViewById(R.id.ildf_img_VideoThumb);
            this.checkBox = view.findViewById(R.id.ildf_chk_CheckForDelete);
            this.nameText.setTypeface(typefaceProvider.createRegularTypeface());
            this.sizeText.setTypeface(typefaceProvider.createRegularTypeface());
            this.modifiedText.setTypeface(typefaceProvider.createRegularTypeface());
            this.durationText.setTypeface(typefaceProvider.createRegularTypeface());
            // A non-zero gradient theme gives transparent backgrounds (color 0), a white checkbox
            // tint, 20-unit thumbnail corners and colorText1 for the size and path text. Because
            // this runs once per holder, later binds never restyle it.
            if (AppPrefs.getGradientTheme(context) != 0) {
                checkBox.setButtonTintList(ContextCompat.getColorStateList(context, R.color.colorWhite));
                mainLayout.setBackgroundColor(0);
                mainCard.setCardBackgroundColor(0);
                thumbCard.setRadius(20.0f);
                modifiedText.setTextColor(context.getResources().getColor(R.color.colorText1));
                sizeText.setTextColor(context.getResources().getColor(R.color.colorText1));
            }
        }

    }

    public DuplicateFilesAdapter(ArrayList<VideoItem> items, Context context, CheckedItemListener checkedItemListener, int sectionIndex) {
        this.items = items;
        this.context = context;
        // One FontLoader per adapter, shared by all of its holders.
        this.typefaceProvider = new FontLoader(context);
        this.checkListener = checkedItemListener;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public DuplicateFilesAdapter.DuplicateViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Not attached here; RecyclerView attaches rows itself.
        View itemView = AppUtils.inflateLayout(container, R.layout.item_layout_duplicate_files, container, false);
        return new DuplicateFilesAdapter.DuplicateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuplicateFilesAdapter.DuplicateViewHolder viewHolder = (DuplicateFilesAdapter.DuplicateViewHolder) holder;
        viewHolder.nameText.setText(this.items.get(position).name);
        viewHolder.durationText.setText(this.items.get(position).duration);
        viewHolder.modifiedText.setText(this.items.get(position).path);
        // Glide loads the thumbnail from the file path, cropped to fill the view.
        Glide.with(this.context).load(this.items.get(position).path).centerCrop().into(viewHolder.thumbImage);
        // The checked state comes from the item's selection flag, so a recycled row doesn't carry
        // another item's check. The last bind's listener is cleared first, or setting the state
        // would report it for the row that holder showed before.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        if (this.items.get(position).isSelected()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // The listener keeps the position from this bind and reports that position with each
        // change.
        viewHolder.checkBox.setOnCheckedChangeListener(new DuplicateCheckListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
