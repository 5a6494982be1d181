/*
 * Shows a list of images in zoomable views, each with the same title and a button that sets the
 * image as the device wallpaper. A tap on that button runs LoadImageTask. It downloads and decodes
 * the image off the main thread while a progress dialog shows, then passes the bitmap to
 * showWallpaperDialog for a preview. Confirming the preview calls setAsWallpaper, which scales the
 * bitmap to the display and applies it. The paths list comes from the caller and is read by
 * position at bind time and at click time.
 */
package app.media.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syreno.maxplayer.videoplayer.R;
import com.jsibbold.zoomage.ZoomageView;

import app.media.ServerConfig;
import app.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageZoomAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Image URLs, one per page. getItemCount and every click read this list by index, so its order
     * defines the positions.
     */
    public ArrayList<String> paths;
    public LayoutInflater inflater;

    public ImageZoomAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_zoom_view, parent, false);
        return new ZoomHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ZoomHolder zoomHolder = (ZoomHolder) holder;
        // Glide loads into the holder's zoom view, so a recycled holder is refilled with the image
        // for the new position.
        Glide.with(context).load(paths.get(position)).apply(new RequestOptions().centerCrop()).into(zoomHolder.zoomImage);
        // Every page shows the same title, ServerConfig.categoryTitle.
        zoomHolder.titleText.setText(AppUtils.newBuilder("").append(ServerConfig.categoryTitle).toString());
        // A new listener is attached on every bind, so the button carries the position this holder
        // currently shows.
        zoomHolder.setWallButton.setOnClickListener(new ImageLoadClickListener(this, position));
    }

    /**
     * ctx must be an Activity, because the display size is read from its window manager; any other
     * Context fails the cast.
     */
    public final void setAsWallpaper(Context ctx, Bitmap imgBitmap) {
        WallpaperManager wallpaperMgr = WallpaperManager.getInstance(ctx);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        // The target is twice the screen width and the full screen height, whatever the source's
        // aspect ratio. For example, a 1080 by 2340 display gives a 2160 by 2340 bitmap.
        int width = metrics.widthPixels << 1;
        Bitmap wallpaper = Bitmap.createScaledBitmap(imgBitmap, width, height, true);
        try {
            // Only an IOException from the wallpaper service is caught and reported in a toast;
            // other exceptions reach the caller.
            wallpaperMgr.setBitmap(wallpaper);
            Toast.makeText(ctx, "Wallpaper set!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(ctx, "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a preview dialog for the loaded bitmap. The builder and the set action use the
     * adapter's context, while the layout inflater comes from the parameter.
     */
    public void showWallpaperDialog(Context context, Bitmap imgBitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater1.inflate(R.layout.setwallpaper, null);

        ImageView img = layout.findViewById(R.id.image_view);
        TextView cancel_btn = layout.findViewById(R.id.cancel_btn);
        TextView set_wall_btn = layout.findViewById(R.id.set_wall_btn);
        img.setImageBitmap(imgBitmap);

        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wall_gb));
        dialog.show();

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        set_wall_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAsWallpaper(ImageZoomAdapter.this.context, imgBitmap);
                dialog.dismiss();
            }
        });
    }

    public class ZoomHolder extends RecyclerView.ViewHolder {
        public ZoomageView zoomImage;
        public TextView titleText;
        public TextView setWallButton;

        public ZoomHolder(@NonNull View itemView) {
            super(itemView);
            zoomImage = itemView.findViewById(R.id.myZoomageView);
            titleText = itemView.findViewById(R.id.text_title);
            setWallButton = itemView.findViewById(R.id.setWall_btn);
        }
    }

    /**
     * Raw AsyncTask that takes one URL string as its first parameter and yields a Bitmap or null.
     * As an inner class it can reach the adapter's context and dialog methods.
     */
    public class LoadImageTask extends AsyncTask {
        public ProgressDialog progressDialog;

        public LoadImageTask() {
            progressDialog = new ProgressDialog(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.getWindow().setTitleColor(context.getResources().getColor(R.color.gnt_black));
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            Bitmap bm = null;
            // openStream fetches the URL, and try-with-resources closes the stream even when
            // decoding fails.
            try (InputStream in = new URL(url).openStream()) {
                bm = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        public void onPostExecute(Object object) {
            Bitmap bitmap = (Bitmap) object;
            // An image that could not be loaded has nothing to preview or set. The progress dialog
            // is closed after the wallpaper dialog is shown.
            if (bitmap == null) {
                Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();
            } else {
                showWallpaperDialog(context, bitmap);
            }
            progressDialog.dismiss();
        }

    }

}
