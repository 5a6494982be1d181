package app.media.list;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.ApiActivity;
import com.syreno.maxplayer.videoplayer.R;
import com.google.android.ads.nativetemplates.TemplateViewss;

import app.ads.AdUnitIds;
import app.util.AppUtils;
import h.k.b.a.a.a;
import h.k.b.d.a.f_2;
import h.k.b.d.e.o.e_2;
import h.k.b.d.h.a.hk2;
import h.k.b.d.h.a.jl2;
import h.k.b.d.h.a.p5;
import h.k.b.d.h.a.ul2;
import h.k.b.d.h.a.ya;

import java.util.ArrayList;

/**
 * Grid adapter that puts a native ad row wherever position % 7 == 0 (positions 0, 7, 14, ...) and
 * an image from items in every other row.
 */
public class ThumbnailAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> items;
    public String category;
    public int total;

    /**
     * total and category are not used for layout; they are only passed on to ApiActivity as
     * "count" and "cat".
     */
    public ThumbnailAdsAdapter(Context context, ArrayList<String> items, int total, String category) {
        this.context = context;
        this.items = items;
        this.total = total;
        this.category = category;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null items list shows an empty grid instead of failing.
        if (items == null) return 0;

        return items.size();
    }

    /**
     * View types run from 0 to 6, but only 0 is treated differently. For example, position 9 gives
     * type 2 and still gets the thumbnail layout.
     */
    @Override
    public int getItemViewType(int position) {

        // every seventh row (type 0) holds a native ad
        return position % 7;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type except 0 shares the thumbnail holder, so onBindViewHolder can cast on the
        // same modulo test.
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
        // This test must match getItemViewType exactly, or the holder casts below will fail.
        if (position % 7 != 0) {
            int itemPosition = position + 1;
            // Any exception from loading the image or casting the holder is printed, and the row
            // is left as it was.
            try {
                h.f.a.b.b(context)
                        .a(items.get(itemPosition))
                        .a(((ThumbnailViewHolder) holder).thumbnail);
                ((ThumbnailViewHolder) holder).thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
            // Each bind of an ad row starts a new load, so scrolling an ad row back into view
            // requests again.
            final TemplateViewss nativeAdView = ((AdViewHolder) holder).nativeAdView;
            final a styles = new a();
            String adUnitId = AdUnitIds.nativeAdUnitId;

            // This local copy is the context captured by the loader and listener calls below.
            final Context context = this.context;
            f.d0.w.a((Object) context, (Object) "context cannot be null");
            ul2 loader = jl2.j.b.a(
                    context, adUnitId, new ya());
            final NativeAdLoadListener listener = new NativeAdLoadListener(this,
                    nativeAdView, styles);
            // If a RemoteException occurs it is only logged, and the load continues without this
            // listener.
            try {
                loader.a(new p5(listener));
            } catch (RemoteException e) {
                e_2.c("Failed to add google native ad listener", e);
            }

            AdFailureListener adListener = new AdFailureListener(this);
            try {
                loader.b(new hk2(adListener));
            } catch (RemoteException e) {
                e_2.c("Failed to set AdListener.", e);
            }

            h.k.b.d.a.e_2 adLoader = null;
            try {
                adLoader = new h.k.b.d.a.e_2(context, loader.F0());
            } catch (RemoteException e) {
                e_2.b("Failed to build AdLoader.", e);
            }

            f_2.a builder1 = new f_2.a();
            builder1.a.a("C68053D076017E2F8591897B2342DF90");
            f_2 addRequest = new f_2(builder1);
            adLoader.a(addRequest);

        }
    }


    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TemplateViewss nativeAdView;

        public AdViewHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.my_templatess);
        }
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image_view);
        }
    }
}
