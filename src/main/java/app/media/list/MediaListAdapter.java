/*
 * Shows a list or grid of videos in which some rows become native ads and null entries become
 * loading rows. getItemViewType picks each row's type from the layout mode, the item and its
 * position. onCreateViewHolder inflates a matching layout and holder, and onBindViewHolder casts
 * the holder back and fills it. Ad rows request a fresh native ad on every bind and reveal their
 * card when the ad loads. Clicks on video cards and their options icons go to the AdapterCallback
 * with the position captured at bind time. Gradient-theme styling is applied once, when each
 * holder is built.
 */
package app.media.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syreno.maxplayer.videoplayer.R;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ads.AdUnitIds;
import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.listener.AdapterCallback;
import app.media.model.VideoItem;
import app.util.AppUtils;
import common.checks.NullChecks;

import java.util.ArrayList;

public class MediaListAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 2 and grows by 5 on each ad-row bind; the type rule in getItemViewType does not
     * read it, and only the log string there does.
     */
    public int adPositionCounter = 2;
    public Context context;
    public ArrayList<VideoItem> mediaItems;
    public FontLoader fontHelper;
    /**
     * Set at construction and read by each holder as it is built, so a holder created under one
     * mode keeps that mode's views.
     */
    public boolean isGridLayout;
    /**
     * May be null; every click handler checks it before calling.
     */
    public AdapterCallback itemListener;

    public MediaListAdapter(ArrayList<VideoItem> mediaItems, Context context, boolean isGridLayout, AdapterCallback itemListener) {
        this.mediaItems = mediaItems;
        this.context = context;
        fontHelper = new FontLoader(context);
        this.isGridLayout = isGridLayout;
        this.itemListener = itemListener;
    }

    public int getViewTypeAt(int position) {
        // Returns exactly getItemViewType's result; the value of the concat call is not used.
        int type = getItemViewType(position);
        AppUtils.concat("getTypeForPosition: ", type);
        return type;
    }

    public int getItemCount() {
        // A list size is never negative, so this is simply the list size, and 0 for an empty list.
        return mediaItems.size() > 0 ? mediaItems.size() : 0;
    }

    // 1 marks a loading row, 2 a native ad slot, 0 a video
    public int getItemViewType(int position) {
        // Grid rule: a null item becomes a loading row first. Otherwise positions where position %
        // 5 == 2 (that is 2, 7 and 12) become ad rows, and every other position is a video. So a
        // null at position 7 shows a loader, not an ad.
        if (isGridLayout) {
            AppUtils.newStringBuilder("getItemViewType:ADPOS: ").append(adPositionCounter).toString();
            if (mediaItems.get(position) == null) {
                return 1;
            }
            // Already covered by the modulo test below, since 2 % 5 == 2.
            if (position == 2) {
                return 2;
            }
            if (position % 5 == 2) {
                return 2;
            }
            return 0;
        } else if (mediaItems.get(position) == null) {
            return 1;
        } else {
            if (position == 1) {
                return 2;
            }
            // For a position p above 1, (p - 1) % 2 is 0 only when p is odd. So odd positions are
            // ads and even ones are videos: 0 video, 1 ad, 2 video, 3 ad, 4 video. The mediaItems
            // entry at an ad position is still indexed.
            if ((position - 1) % 2 != 0 || position == 0) {
                return 0;
            }
            return 2;
        }
    }

    /**
     * Type 1 rows bind nothing. The casts below must match onCreateViewHolder: AdViewHolder for type
     * 2, VideoViewHolder for type 0.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int currentViewType = getItemViewType(position);
        if (currentViewType == 2) {
            // Incremented on every bind of an ad row, including rebinds while scrolling.
            adPositionCounter += 5;
            final AdViewHolder viewHolder = (AdViewHolder) holder;
            // In list mode an ad row also shows the video stored at its position, so that entry
            // still appears beside the ad; in grid mode that entry's data is not displayed.
            if (!isGridLayout) {
                viewHolder.videoNameText.setText(mediaItems.get(position).name);
                viewHolder.durationText.setText(mediaItems.get(position).duration);
                viewHolder.modifiedText.setText(mediaItems.get(position).modified);
                viewHolder.sizeText.setText(AppUtils.newStringBuilder("Size: ").append(mediaItems.get(position).size).toString());
                Glide.with(context)
                        .load(mediaItems.get(position).path)
                        .centerCrop().into(viewHolder.thumbImage);

                viewHolder.mainCard.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onVideoSelected(position);
                        }
                    }
                });

                viewHolder.moreOptionsImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.showVideoMenu(position, viewHolder.moreOptionsImage);
                        }
                    }
                });
            }
            // Everything below runs on each bind of an ad row, so scrolling a row back into view
            // builds a new AdLoader and sends a new request.
            final NativeTemplateStyle adOptions = new NativeTemplateStyle();

            Context context = this.context;
            String adUnitId = AdUnitIds.NATIVE_AD_UNIT_ID;
            NullChecks.requireNonNull(context, "context cannot be null");
            AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

            // Receives the loaded native ad and hands it to the holder's TemplateView, together
            // with a default-constructed NativeTemplateStyle.
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                    // Show the ad.
                    viewHolder.nativeAdView.setStyles(adOptions);
                    viewHolder.nativeAdView.setNativeAd(nativeAd);
                }
            };

            builder.forUnifiedNativeAd(adLoadedListener);

            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Grid ad holders look up only mainCard, while list ad holders keep the video
                    // in mainCard and the ad in adCard, so list mode reveals adCard.
                    if (isGridLayout) {
                        viewHolder.mainCard.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.adCard.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // A failed load only builds a message string, and the card's visibility is
                    // left unchanged.
                    AppUtils.newStringBuilder("onAdFailedToLoad: ").append(error.getMessage()).toString();
                }
            };

            builder.withAdListener(adListener);

            AdLoader adLoader = builder.build();

            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");

            // Loading completes asynchronously, and the two listeners above act on the holder's
            // views later.
            adLoader.loadAd(requestBuilder.build());
        } else if (getItemViewType(position) != 1) {
            final VideoViewHolder viewHolder2 = (VideoViewHolder) holder;
            // Grid video holders have no modified or size views, so only the name, duration and
            // thumbnail are set; the list branch fills all five fields.
            if (isGridLayout) {
                viewHolder2.nameText.setText(mediaItems.get(position).name);
                viewHolder2.durationText.setText(mediaItems.get(position).duration);
                // Glide loads the thumbnail from the item's path and center-crops it to fill the
                // image view.
                Glide.with(context)
                        .load(mediaItems.get(position).path)
                        .centerCrop().into(viewHolder2.thumbImage);
            } else {
                viewHolder2.nameText.setText(mediaItems.get(position).name);
                viewHolder2.durationText.setText(mediaItems.get(position).duration);
                viewHolder2.modifiedText.setText(mediaItems.get(position).modified);
                viewHolder2.sizeText.setText(AppUtils.newStringBuilder("Size: ").append(mediaItems.get(position).size).toString());
                Glide.with(context)
                        .load(mediaItems.get(position).path)
                        .centerCrop().into(viewHolder2.thumbImage);
            }

            // Listeners are replaced on each bind, so a recycled holder reports its new position
            // rather than the old row's.
            viewHolder2.mainCard.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onVideoSelected(position);
                    }
                }
            });

            viewHolder2.moreOptionsImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (itemListener != null) {
                        itemListener.showVideoMenu(position, viewHolder2.moreOptionsImage);
                    }
                }
            });
        }
    }

    /**
     * Type 2 maps to an ad holder and type 1 to a progress holder; any other value, including 0,
     * yields a VideoViewHolder. The casts in onBindViewHolder therefore hold as long as
     * getItemViewType returns only 0, 1 or 2.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isGridLayout) {
            if (viewType == 2) {
                // Grid mode uses grid layouts for ads and videos, and the progress layout is
                // shared by both modes.
                view = AppUtils.inflate(parent, R.layout.item_layout_native_ad_grid_default_theme, parent, false);
                return new AdViewHolder(view);
            } else if (viewType == 1) {
                view = AppUtils.inflate(parent, R.layout.item_layout_progress, parent, false);
                return new ProgressViewHolder(view);
            } else {
                view = AppUtils.inflate(parent, R.layout.item_layout_grid_video, parent, false);
                return new VideoViewHolder(view);
            }
        } else if (viewType == 2) {
            view = AppUtils.inflate(parent, R.layout.item_layout_native_ad_list_default_theme, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == 1) {
            view = AppUtils.inflate(parent, R.layout.item_layout_progress, parent, false);
            return new ProgressViewHolder(view);
        } else {
            view = AppUtils.inflate(parent, R.layout.item_layout_list_video, parent, false);
            return new VideoViewHolder(view);
        }
    }

    /**
     * Holds the ad TemplateView and, in list mode, the fields of the video shown beside the ad. In
     * grid mode only nativeAdView and mainCard are looked up, and the other fields stay null.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public CardView adCard;
        public CardView mainCard;
        public TemplateView nativeAdView;
        public TextView modifiedText;
        public TextView modifiedLabelText;
        public TextView durationText;
        public TextView sizeText;
        public CardView thumbCard;
        public ImageView thumbImage;
        public TextView videoNameText;
        public ImageView moreOptionsImage;

        public AdViewHolder(View view) {
            super(view);
            nativeAdView = (TemplateView) view.findViewById(R.id.my_template);
            // isGridLayout is the outer adapter's field, so the mode at construction time decides
            // which ids are looked up.
            if (isGridLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.ilnagdt_cl_MainLayout);
                mainCard = (CardView) view.findViewById(R.id.ilgv_cv_MainLayout);
            } else {
                adCard = (CardView) view.findViewById(R.id.cv_Ads);
                ConstraintLayout constraintLayout2 = (ConstraintLayout) view.findViewById(R.id.ilnaldt_cl_MainLayout);
                videoNameText = (TextView) view.findViewById(R.id.ilv_tv_VideoName);
                modifiedText = (TextView) view.findViewById(R.id.ilv_tv_Modified);
                sizeText = (TextView) view.findViewById(R.id.ilv_tv_Size);
                modifiedLabelText = (TextView) view.findViewById(R.id.ilv_tv_ModifiedLabel);
                durationText = (TextView) view.findViewById(R.id.ilv_tv_Duration);
                mainCard = (CardView) view.findViewById(R.id.illv_cv_MainLayout);
                thumbImage = (ImageView) view.findViewById(R.id.ilv_img_VideoThumb);
                moreOptionsImage = (ImageView) view.findViewById(R.id.ilv_img_MoreOptions);
                thumbCard = (CardView) view.findViewById(R.id.illv_cv_VideoThumb);
                videoNameText.setTypeface(fontHelper.createRegularTypeface());
                sizeText.setTypeface(fontHelper.createRegularTypeface());
                modifiedText.setTypeface(fontHelper.createRegularTypeface());
                modifiedLabelText.setTypeface(fontHelper.createRegularTypeface());
                durationText.setTypeface(fontHelper.createRegularTypeface());
            }

            // Gradient styling is applied only to list-mode ad holders, the only ones whose
            // thumbCard, adCard and text views were looked up.
            if (AppPrefs.getGradientTheme(context) != 0) {
                if (!isGridLayout) {
                    // Colour 0 is fully transparent in ARGB.
                    mainCard.setBackgroundColor(0);
                    thumbCard.setRadius(20.0f);
                    moreOptionsImage.setColorFilter(context.getResources().getColor(R.color.colorText1));
                    if (!isGridLayout) {
                        modifiedLabelText.setTextColor(context.getResources().getColor(R.color.colorText1));
                        modifiedText.setTextColor(context.getResources().getColor(R.color.colorText1));
                        sizeText.setTextColor(context.getResources().getColor(R.color.colorText1));
                    }
                    adCard.setBackgroundColor(0);
                    adCard.setRadius(20.0f);
                }
            }
        }
    }

    /**
     * Video row holder: grid layouts provide the name, thumbnail, duration, card and options
     * views, and list layouts add the modified date, its label and the size.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public CardView mainCard;
        public TextView modifiedText;
        public TextView modifiedLabelText;
        public TextView durationText;
        public TextView sizeText;
        public CardView thumbCard;
        public ImageView thumbImage;
        public TextView nameText;
        public ImageView moreOptionsImage;

        public VideoViewHolder(View view) {
            super(view);
            if (isGridLayout) {
                nameText = (TextView) view.findViewById(R.id.ilgv_tv_VideoName);
                thumbImage = (ImageView) view.findViewById(R.id.ilgv_img_VideoThumb);
                durationText = (TextView) view.findViewById(R.id.ilgv_tv_Duration);
                mainCard = (CardView) view.findViewById(R.id.ilgv_cv_MainLayout);
                nameText.setTypeface(fontHelper.createRegularTypeface());
                moreOptionsImage = (ImageView) view.findViewById(R.id.ilgv_img_MoreOptions);
                thumbCard = (CardView) view.findViewById(R.id.ilgv_cv_VideoThumb);
            } else {
                nameText = (TextView) view.findViewById(R.id.ilv_tv_VideoName);
                modifiedText = (TextView) view.findViewById(R.id.ilv_tv_Modified);
                sizeText = (TextView) view.findViewById(R.id.ilv_tv_Size);
                modifiedLabelText = (TextView) view.findViewById(R.id.ilv_tv_ModifiedLabel);
                durationText = (TextView) view.findViewById(R.id.ilv_tv_Duration);
                mainCard = (CardView) view.findViewById(R.id.illv_cv_MainLayout);
                thumbImage = (ImageView) view.findViewById(R.id.ilv_img_VideoThumb);
                moreOptionsImage = (ImageView) view.findViewById(R.id.ilv_img_MoreOptions);
                thumbCard = (CardView) view.findViewById(R.id.illv_cv_VideoThumb);
                nameText.setTypeface(fontHelper.createRegularTypeface());
                sizeText.setTypeface(fontHelper.createRegularTypeface());
                modifiedText.setTypeface(fontHelper.createRegularTypeface());
                modifiedLabelText.setTypeface(fontHelper.createRegularTypeface());
                durationText.setTypeface(fontHelper.createRegularTypeface());
            }

            // A non-zero gradient theme makes the card transparent, rounds the thumbnail to radius
            // 20 and tints the options icon with colorText1. The text-colour step runs only in
            // list mode, because grid holders leave those views null.
            if (AppPrefs.getGradientTheme(context) != 0) {
                mainCard.setBackgroundColor(0);
                thumbCard.setRadius(20.0f);
                moreOptionsImage.setColorFilter(context.getResources().getColor(R.color.colorText1));
                if (!isGridLayout) {
                    modifiedLabelText.setTextColor(context.getResources().getColor(R.color.colorText1));
                    modifiedText.setTextColor(context.getResources().getColor(R.color.colorText1));
                    sizeText.setTextColor(context.getResources().getColor(R.color.colorText1));
                }
            }
        }
    }

    /**
     * Loading row holder with no fields; onBindViewHolder sets nothing on it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }
}
