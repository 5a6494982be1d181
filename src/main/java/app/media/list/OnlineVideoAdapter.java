package app.media.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.model.RotateLoading;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdUnitIds;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Pages of the online video screens: one full-screen page per feed URL, played in a VideoView
 * that starts once prepared and moves the pager on when it ends. Each page also downloads, shares
 * or sends its video to WhatsApp the way VideoPlayerActivity does, and carries a native ad.
 */
public class OnlineVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<String> videoPaths;
    public ViewPager2 viewPager;
    /**
     * Shared by all pages: the controls a touch shows follow the last play or pause.
     */
    public boolean paused;
    /**
     * Page whose video was prepared last; the completion listener advances from it.
     */
    public int position;

    public OnlineVideoAdapter(Context context, ArrayList<String> videoPaths, ViewPager2 viewPager) {
        this.context = context;
        this.videoPaths = videoPaths;
        this.viewPager = viewPager;
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        holder.loadingView.start();
        holder.playButton.setVisibility(View.GONE);
        holder.pauseButton.setVisibility(View.GONE);
        // VideoView opens the URL once its surface exists, i.e. when the page is shown.
        holder.videoView.setVideoPath(videoPaths.get(pos));
        holder.videoView.setOnPreparedListener(new PlaybackPreparedListener(this, holder, pos));
        holder.videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        holder.videoView.setOnTouchListener(new ControlsTouchListener(this, holder));
        holder.pauseButton.setOnClickListener(new PauseClickListener(this, holder));
        holder.playButton.setOnClickListener(new PlayClickListener(this, holder));
        holder.whatsappButton.setOnClickListener(new WhatsappShareClickListener(this, pos));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, pos));
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, pos));

        // Each bind requests a new native ad for the page, as ThumbnailAdsAdapter does for its ad rows.
        AdLoader.Builder builder = new AdLoader.Builder(context, AdUnitIds.nativeAdUnitId);
        builder.forUnifiedNativeAd(new NativeAdStyleListener(this, holder.nativeAdView, new NativeTemplateStyle()));
        builder.withAdListener(new AdLoadListener(this));
        builder.build().loadAd(new AdRequest.Builder().addTestDevice("C6FF9A4BDF653C6C61A2DE6B1C76B374").build());
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoView videoView;
        public RotateLoading loadingView;
        public View playButton, pauseButton;
        public View downloadButton, whatsappButton, shareButton;
        public TemplateView nativeAdView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.iov_video_view);
            loadingView = itemView.findViewById(R.id.iov_loading);
            playButton = itemView.findViewById(R.id.iov_play);
            pauseButton = itemView.findViewById(R.id.iov_pause);
            downloadButton = itemView.findViewById(R.id.iov_download);
            whatsappButton = itemView.findViewById(R.id.iov_whatsapp);
            shareButton = itemView.findViewById(R.id.iov_share);
            nativeAdView = itemView.findViewById(R.id.iov_template);
        }
    }

    /**
     * Fetches the page's video into the file target() names (a cached copy unless a task names
     * another), holding a partial wake lock like
     * VideoPlayerActivity's tasks; then onFetched(), or the same "Download error: " toast.
     */
    public abstract class FetchTask extends AsyncTask<String, Integer, Object> {
        public Context context;
        public File file;
        public PowerManager.WakeLock wakeLock;

        public FetchTask(Context context) {
            this.context = context;
        }

        public File target() {
            return new File(context.getCacheDir(), "share_video_" + System.currentTimeMillis() + ".mp4");
        }

        public abstract void onFetched();

        @Override
        public void onPreExecute() {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
        }

        @Override
        public Object doInBackground(String... videoUrl) {
            FileOutputStream out = null;
            Object output = null;
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                connection = (HttpURLConnection) new URL(videoUrl[0]).openConnection();
                connection.connect();
                if (connection.getResponseCode() != 200) {
                    output = "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                } else {
                    file = target();
                    input = connection.getInputStream();
                    out = new FileOutputStream(file);
                    byte[] data = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled()) {
                            return null;
                        }
                        out.write(data, 0, count);
                    }
                }
            } catch (Exception e) {
                output = e.toString();
            } finally {
                try {
                    if (out != null)
                        out.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return output;
        }

        @Override
        public void onPostExecute(Object result) {
            wakeLock.release();
            if (result != null) {
                AppUtils.logError("", (String) result);
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                onFetched();
            }
        }

        /**
         * A cached copy offered through the app's FileProvider; pkg limits the chooser to one app.
         */
        public void share(String pkg) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n" + context.getPackageName());
            intent.setPackage(pkg);
            context.startActivity(Intent.createChooser(intent, "Share to"));
        }
    }

    /**
     * Sends the video to WhatsApp through a cached copy.
     */
    public class WhatsAppShareTask extends FetchTask {
        public WhatsAppShareTask(Context context) {
            super(context);
        }

        @Override
        public void onFetched() {
            share("com.whatsapp");
        }
    }

    /**
     * Offers the video to any app that takes ACTION_SEND, through a cached copy.
     */
    public class ShareVideoTask extends FetchTask {
        public ShareVideoTask(Context context) {
            super(context);
        }

        @Override
        public void onFetched() {
            share(null);
        }
    }

    /**
     * Saves the video under Downloads/HdPlay_Video (the folder the downloads screen lists), then
     * asks the media scanner to add it, so the phone's video lists show it too.
     */
    public class DownloadVideoTask extends FetchTask {
        public DownloadVideoTask(Context context) {
            super(context);
        }

        @Override
        public File target() {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "HdPlay_Video");
            folder.mkdirs();
            return new File(folder, "Video" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".mp4");
        }

        @Override
        public void onFetched() {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
