/*
 * Binds a list of folders into a RecyclerView in which some rows also show a banner ad.
 * getItemViewType picks the row type from the position alone; onCreateViewHolder inflates the
 * plain or ad layout for that type, and onBindViewHolder fills name and count, wires the click
 * and, for ad rows, loads a banner. A click opens ActivityFileManager with the folder path when
 * the folder has no video paths, or ActivityFileManagerVideoList with the paths and name
 * otherwise. The theme preference, read in each holder's constructor, switches rows to a
 * transparent background with colorText1 text and icon and a visible divider.
 */
package app.media.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.activity.ActivityFileManager;
import com.syreno.maxplayer.videoplayer.activity.ActivityFileManagerVideoList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.media.AppPrefs;
import app.media.FontLoader;
import app.media.model.FolderItem;
import app.util.AppUtils;

import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs the rows one to one: every position, ad row or not, is a folder, so an ad never shifts
     * folder indexes.
     */
    public ArrayList<FolderItem> folders;
    public Context context;
    /**
     * Shared by both holder types to give the name and count texts the regular typeface.
     */
    public FontLoader fontHelper;

    public FolderListAdapter(ArrayList<FolderItem> folders, Context context) {
        this.folders = folders;
        this.context = context;
        fontHelper = new FontLoader(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gets the ad layout; any other type, which getItemViewType only returns as 0, gets
        // the plain layout.
        if (viewType == 2) {
            View view = AppUtils.inflate(parent, R.layout.item_layout_file_manager_ads, parent, false);
            FolderAdViewHolder folderAdViewHolder = new FolderAdViewHolder(view);
            return folderAdViewHolder;
        } else {
            View view = AppUtils.inflate(parent, R.layout.item_layout_file_manager, parent, false);
            FolderListAdapter.FolderViewHolder folderViewHolder = new FolderListAdapter.FolderViewHolder(view);
            return folderViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position here, so each cast matches the holder that
        // onCreateViewHolder made for the same type.
        if (getItemViewType(position) == 0) {
            (((FolderListAdapter.FolderViewHolder) holder).nameView).setText(folders.get(position).name);
            (((FolderListAdapter.FolderViewHolder) holder).countView).setText(String.valueOf(folders.get(position).count));

            ((FolderListAdapter.FolderViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A folder with null or empty paths is opened as a directory to browse; one
                    // with video paths opens straight into its video list.
                    if (folders.get(position).paths == null || folders.get(position).paths.size() == 0) {
                        Intent i = new Intent(context, ActivityFileManager.class);
                        i.putExtra("folderPath", folders.get(position).folderPath);
                        ((Activity) context).startActivity(i);
                    } else {
                        Intent i = new Intent(context, ActivityFileManagerVideoList.class);
                        i.putExtra("path", folders.get(position).paths);
                        i.putExtra("Title", folders.get(position).name);
                        ((Activity) context).startActivity(i);
                    }
                }
            });
        } else if (getItemViewType(position) == 2) {

            (((FolderListAdapter.FolderAdViewHolder) holder).nameView).setText(folders.get(position).name);
            (((FolderListAdapter.FolderAdViewHolder) holder).countView).setText(String.valueOf(folders.get(position).count));

            ((FolderListAdapter.FolderAdViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (folders.get(position).paths == null || folders.get(position).paths.size() == 0) {
                        Intent i = new Intent(context, ActivityFileManager.class);
                        i.putExtra("folderPath", folders.get(position).folderPath);
                        ((Activity) context).startActivity(i);
                    } else {
                        Intent i = new Intent(context, ActivityFileManagerVideoList.class);
                        i.putExtra("path", folders.get(position).paths);
                        i.putExtra("Title", folders.get(position).name);
                        ((Activity) context).startActivity(i);
                    }
                }
            });

            // A banner request is built and sent on every bind, so an ad row that is recycled and
            // bound again loads a fresh ad.
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("C6FF9A4BDF653C6C61A2DE6B1C76B374");
            AdRequest request = builder.build();
            ((FolderListAdapter.FolderAdViewHolder) holder).adView.loadAd(request);
        }
    }

    /**
     * Position 1 is an ad row, and so is each other position p except 0 with (p - 1) % 5 == 0,
     * giving 1, 6, 11, 16; for example 11 gives 10 % 5 = 0 and is type 2, while 7 gives 1 and
     * stays type 0.
     */
    @Override
    public int getItemViewType(int position) {

        // type 2 rows also carry a banner ad
        if (position == 1) {
            return 2;
        } else if ((position - 1) % 5 == 0 && position != 0) {
            return 2;
        }

        return 0;

    }

    /**
     * Ads ride on folder rows rather than adding rows of their own, so the count is just the
     * folder count.
     */
    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Looks up the plain row's views and styles them once, when the holder is created; a theme
     * change reaches only holders created after it.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, countView;
        public ConstraintLayout container;
        public ImageView icon;
        public View divider;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.ilfm_tv_FolderName);
            countView = itemView.findViewById(R.id.ilfm_tv_SubFolder);
            container = itemView.findViewById(R.id.ilfm_cl_MainBackgrund);
            icon = itemView.findViewById(R.id.ilfm_img_Folder);
            divider = itemView.findViewById(R.id.ilfm_Seperator);

            nameView.setTypeface(fontHelper.createRegularTypeface());
            countView.setTypeface(fontHelper.createRegularTypeface());

            // A non-zero gradient theme clears the container background, recolors the texts and
            // folder icon with colorText1, and shows the divider line.
            if (AppPrefs.getGradientTheme(context) != 0) {
                container.setBackgroundColor(0x00000000);
                nameView.setTextColor(context.getResources().getColor(R.color.colorText1));
                countView.setTextColor(context.getResources().getColor(R.color.colorText1));
                icon.setColorFilter(context.getResources().getColor(R.color.colorText1));
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the same views as FolderViewHolder plus the AdView that onBindViewHolder loads for
     * type 2 rows; it needs the ad layout, which provides the adView id.
     */
    public class FolderAdViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView, countView;
        public ConstraintLayout container;
        public ImageView icon;
        public View divider;
        public AdView adView;


        public FolderAdViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.ilfm_tv_FolderName);
            countView = itemView.findViewById(R.id.ilfm_tv_SubFolder);
            container = itemView.findViewById(R.id.ilfm_cl_MainBackgrund);
            icon = itemView.findViewById(R.id.ilfm_img_Folder);
            divider = itemView.findViewById(R.id.ilfm_Seperator);
            adView = itemView.findViewById(R.id.adView);

            nameView.setTypeface(fontHelper.createRegularTypeface());
            countView.setTypeface(fontHelper.createRegularTypeface());

            if (AppPrefs.getGradientTheme(context) != 0) {
                container.setBackgroundColor(0x00000000);
                nameView.setTextColor(context.getResources().getColor(R.color.colorText1));
                countView.setTextColor(context.getResources().getColor(R.color.colorText1));
                icon.setColorFilter(context.getResources().getColor(R.color.colorText1));
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
