/*
 * Lists selectable themes as cards, each showing the theme's background resource and name. Tapping
 * a card passes its position to the ThemeSelectListener given at construction, through a
 * ThemeClickListener created at bind time.
 */
package app.media.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;

import app.media.listener.ThemeSelectListener;
import app.media.model.ThemeItem;
import app.util.AppUtils;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Positions handed to the listener index into this list, so it must match what the cards show.
     */
    public ArrayList<ThemeItem> themes;
    public Context context;
    public ThemeSelectListener listener;

    public ThemeAdapter(ArrayList<ThemeItem> themes, Context context, ThemeSelectListener listener) {
        this.themes = themes;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = AppUtils.inflate(parent, R.layout.item_layout_gradient_theme, parent, false);

        ThemeAdapter.ThemeViewHolder themeViewHolder = new ThemeViewHolder(view);
        return themeViewHolder;
    }

    /**
     * Each bind replaces the card's click listener with one holding the current position, so a
     * recycled card reports the theme it now shows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        ((ThemeViewHolder) holder).background.setBackgroundResource(themes.get(position).getBackgroundResource());
        ((ThemeViewHolder)holder).nameView.setText(themes.get(position).name);

        ((ThemeViewHolder)holder).card.setOnClickListener(new ThemeClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * Caches the background image, name text and clickable card of one theme row.
     */
    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        public ImageView background;
        public TextView nameView;
        public CardView card;

        public ThemeViewHolder(@NonNull View view) {
            super(view);

            background = view.findViewById(R.id.ilgt_img_ThemeBackground);
            nameView = view.findViewById(R.id.ilgt_tv_ThemeName);
            card = view.findViewById(R.id.ilgt_cv_MainLayout);

            // The name uses the JosefinSans-Regular font from the app's assets, set once when the
            // holder is created.
            nameView.setTypeface(Typeface.createFromAsset(context.getAssets(), "JosefinSans-Regular.ttf"));
        }
    }
}
