/*
 * Shows a grid of image strings loaded with Glide, with a native ad cell at position 0 and at
 * every seventh position after it. getItemCount adds one ad cell per started group of six images,
 * getItemViewType and onBindViewHolder both use position % 7 to tell ads from images, and the bind
 * step maps a grid position back to an item index. Tapping an image opens ApiActivity with that
 * index, the category, the whole list and the total. Each bind of an ad cell builds and sends a
 * fresh native ad request whose result NativeAdLoadListener puts into the cell.
 */
package app.media.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syreno.maxplayer.videoplayer.ApiActivity;
import com.syreno.maxplayer.videoplayer.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdUnitIds;
import app.util.AppUtils;
import common.checks.NullChecks;

import java.util.ArrayList;

public class ThumbnailAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> items;
    public String category;
    /**
     * Passed through untouched to ApiActivity as "count"; it is separate from the list's size.
     */
    public int total;

    public ThumbnailAdsAdapter(Context context, ArrayList<String> items, int total, String category) {
        this.context = context;
        this.items = items;
        this.total = total;
        this.category = category;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * For 13 items, (13 + 5) / 6 is 3, giving 16 cells: ads at 0, 7 and 14 and images at the other
     * 13; an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        if (items == null) return 0;

        // Each run of up to six images follows an ad cell.
        return items.size() + (items.size() + 5) / 6;
    }

    /**
     * Image cells get types 1 to 6 rather than one shared type, so RecyclerView pools their
     * holders separately; onCreateViewHolder treats every non-zero type alike.
     */
    @Override
    public int getItemViewType(int position) {

        // every seventh row (type 0) holds a native ad
        return position % 7;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = AppUtils.inflate(parent, R.layout.native_ads_temp, parent, false);
            return new AdViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.image_view, parent, false);
            return new ThumbnailViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // For position 9, 9 / 7 is 1, so itemPosition is 9 - 1 - 1 = 7, the eighth image, since
        // positions 1 to 6 hold items 0 to 5 and position 7 is an ad.
        if (position % 7 != 0) {
            // The ad cells at and before this position hold no image.
            int itemPosition = position - position / 7 - 1;
            // Any exception while loading or wiring the image, such as an index past the list, is
            // only printed, and the cell may keep no new image or click listener.
            try {
                Glide.with(context)
                        .load(items.get(itemPosition))
                        .into(((ThumbnailViewHolder) holder).thumbnail);
                ((ThumbnailViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent carries the item index, not the grid position, together with
                        // the category, the full list and the total.
                        Intent i = new Intent(context, ApiActivity.class);
                        i.putExtra("pos", itemPosition);
                        i.putExtra("cat", category);
                        i.putExtra("list", items);
                        i.putExtra("count", total);
                        context.startActivity(i);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A new AdLoader and request are built on every bind of an ad cell, so binding the
            // same cell again loads another ad into its TemplateView.
            final TemplateView nativeAdView = ((AdViewHolder) holder).nativeAdView;
            final NativeTemplateStyle styles = new NativeTemplateStyle();
            String adUnitId = AdUnitIds.nativeAdUnitId;

            final Context context = this.context;
            NullChecks.requireNonNull(context, "context cannot be null");
            AdLoader.Builder loader = new AdLoader.Builder(
                    context, adUnitId);
            // The load listener applies this freshly made default style and then the ad to this
            // cell's view, while AdFailureListener receives load failures.
            final NativeAdLoadListener listener = new NativeAdLoadListener(this,
                    nativeAdView, styles);
            loader.forUnifiedNativeAd(listener);

            AdFailureListener adListener = new AdFailureListener(this);
            loader.withAdListener(adListener);

            AdLoader adLoader = loader.build();

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("C6FF9A4BDF653C6C61A2DE6B1C76B374");
            AdRequest request = requestBuilder.build();
            adLoader.loadAd(request);

        }
    }


    /**
     * Holds the TemplateView from the native ad layout that the ad branch of onBindViewHolder
     * fills.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TemplateView nativeAdView;

        public AdViewHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.my_templatess);
        }
    }

    /**
     * Wraps the single ImageView of the image layout, inflated with the inflater fetched in the
     * constructor.
     */
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }
}
