/*
 * Binds a list of FileSection rows in a RecyclerView, each showing a title and a three-column grid
 * of that section's files through a nested TimelineAdapter. Position 1 is the ad row:
 * getItemViewType returns 2 there and 0 elsewhere, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder also requests a native ad whose listeners fill and reveal that
 * holder's template view. Both holder kinds reach the adapter's context, callback and innerAdapter
 * through their enclosing-adapter reference and the static accessors. innerAdapter is overwritten
 * on every bind, so it holds only the nested adapter of the most recently bound row.
 */
package app.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppPrefs;
import app.media.listener.AdapterCallback;

import app.ads.AdUnitIds;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class TimelineSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced on each bind; it refers to the nested adapter of whichever row was bound last, not
     * to a particular row.
     */
    public TimelineAdapter innerAdapter;
    /**
     * Handed unchanged to every nested TimelineAdapter that a bind creates.
     */
    public AdapterCallback callback;
    /**
     * Backing rows; the list size is the row count, and each bind reads the element at the bound
     * position.
     */
    public List<FileSection> items;
    /**
     * Read by NativeAdListener when an ad fails to load.
     */
    public String tag = "TimelineSectionAdapter";

    public TimelineSectionAdapter(Context context, List<FileSection> items, AdapterCallback callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Used for the theme lookup, colour resources, grid layout managers, nested adapters and the
     * ad loader.
     */
    public Context context;

    /**
     * Holder for ordinary section rows (view type 0); it looks up its child views once, when it is
     * created.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;
        public View lineView;
        public LinearLayout backgroundView;
        public ImageView roundImageView;
        // enclosing adapter that created this holder
        final TimelineSectionAdapter adapter = TimelineSectionAdapter.this;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ilts_tv_Title);
            recyclerView = itemView.findViewById(R.id.item_timeline_recycler_view);
            lineView = itemView.findViewById(R.id.ilts_view_line);
            backgroundView = itemView.findViewById(R.id.ilts_ll_MainBackground);
            roundImageView = itemView.findViewById(R.id.ilts_img_Round);
        }
    }

    /**
     * Holder for the ad row (view type 2): the same views as a section row, plus the native ad
     * template.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;
        public View lineView;
        public LinearLayout backgroundView;
        public ImageView roundImageView;
        // enclosing adapter that created this holder
        final TimelineSectionAdapter adapter = TimelineSectionAdapter.this;
        /**
         * Filled by NativeAdLoadedListener and made visible by NativeAdListener.onAdLoaded.
         */
        public TemplateView templateView;


        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ilts_tv_Title);
            recyclerView = itemView.findViewById(R.id.item_timeline_recycler_view);
            lineView = itemView.findViewById(R.id.ilts_view_line);
            backgroundView = itemView.findViewById(R.id.ilts_ll_MainBackground);
            roundImageView = itemView.findViewById(R.id.ilts_img_Round);
            templateView = itemView.findViewById(R.id.iltsa_Template);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 2 or 0, and these match the two branches here.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_timeline_section_ads, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_layout_timeline_section, parent, false);
            return new SectionViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            AdViewHolder viewHolder = (AdViewHolder) holder;
            FileSection section = items.get(position);
            // When a gradient theme is selected (any nonzero value), the row background becomes
            // transparent, and the line, round image and title switch to the text colour and the
            // white round drawable.
            if (AppPrefs.getGradientTheme(viewHolder.adapter.context) != 0) {
                viewHolder.backgroundView.setBackgroundColor(0);
                viewHolder.lineView.setBackgroundColor(viewHolder.adapter.context.getResources().getColor(R.color.colorText1));
                viewHolder.roundImageView.setBackgroundResource(R.drawable.bg_splash_play_white);
                viewHolder.titleView.setTextColor(viewHolder.adapter.context.getResources().getColor(R.color.colorText1));
            }
            viewHolder.titleView.setText(section.title);
            // Each bind builds a new three-column grid and a new nested adapter over this
            // section's files, passing it the shared callback and the row position.
            GridLayoutManager gridManager = new GridLayoutManager(viewHolder.adapter.context, 3);
            viewHolder.recyclerView.setLayoutManager(gridManager);

            TimelineAdapter inner = new TimelineAdapter(section.files, viewHolder.adapter.context, TimelineSectionAdapter.getCallback(viewHolder.adapter), position);
            // The new nested adapter is stored on the outer adapter and read back at once, so
            // innerAdapter ends as the adapter of the row bound last.
            TimelineSectionAdapter.setInnerAdapter(viewHolder.adapter, inner);
            viewHolder.recyclerView.setAdapter(TimelineSectionAdapter.getInnerAdapter(viewHolder.adapter));

            Context context = viewHolder.adapter.context;
            // A new ad load is requested every time the ad row is bound; the loaded ad is handed
            // to NativeAdLoadedListener.
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, AdUnitIds.NATIVE_AD_ID);
            adLoaderBuilder.forUnifiedNativeAd(new NativeAdLoadedListener(viewHolder));
            // NativeAdListener makes the template visible from its onAdLoaded callback.
            adLoaderBuilder.withAdListener(new NativeAdListener(viewHolder));
            AdLoader adLoader = adLoaderBuilder.build();
            AdRequest.Builder builder = new AdRequest.Builder();
            // Uses a default request with no extra targeting; results arrive later through the two
            // listeners registered above.
            adLoader.loadAd(builder.build());


        } else if (getItemViewType(position) == 0) {
            // Same binding as the ad row, except that no ad is requested.
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            FileSection section = items.get(position);
            if (AppPrefs.getGradientTheme(viewHolder.adapter.context) != 0) {
                viewHolder.backgroundView.setBackgroundColor(0);
                viewHolder.lineView.setBackgroundColor(viewHolder.adapter.context.getResources().getColor(R.color.colorText1));
                viewHolder.roundImageView.setBackgroundResource(R.drawable.bg_splash_play_white);
                viewHolder.titleView.setTextColor(viewHolder.adapter.context.getResources().getColor(R.color.colorText1));
            }
            viewHolder.titleView.setText(section.title);
            GridLayoutManager gridManager = new GridLayoutManager(viewHolder.adapter.context, 3);
            viewHolder.recyclerView.setLayoutManager(gridManager);

            TimelineAdapter inner = new TimelineAdapter(section.files, viewHolder.adapter.context, TimelineSectionAdapter.getCallback(viewHolder.adapter), position);
            TimelineSectionAdapter.setInnerAdapter(viewHolder.adapter, inner);
            viewHolder.recyclerView.setAdapter(TimelineSectionAdapter.getInnerAdapter(viewHolder.adapter));
        }
    }

    // the section at position 1 is shown together with a native ad
    @Override
    public int getItemViewType(int position) {
        // The ad row still shows items[1], so a list with fewer than two items has no ad row.
        if (position == 1) {
            return 2;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Counts the items only, because the ad row reuses the section at position 1 instead of
        // adding a row.
        return items.size();
    }

    /**
     * Static accessors used through a holder's adapter reference.
     */
    public static TimelineAdapter getInnerAdapter(TimelineSectionAdapter sectionAdapter) {
        return sectionAdapter.innerAdapter;
    }

    /**
     * Returns the adapter it stores so that a caller can assign and use it in one expression; this
     * class does not use the return value.
     */
    public static TimelineAdapter setInnerAdapter(TimelineSectionAdapter sectionAdapter, TimelineAdapter adapter) {
        sectionAdapter.innerAdapter = adapter;
        return adapter;
    }

    public static AdapterCallback getCallback(TimelineSectionAdapter sectionAdapter) {
        return sectionAdapter.callback;
    }

}
