/*
 * Plays the video named by the "vid" intent extra in a VideoView, using custom play and pause
 * buttons, two time labels and a 0–100 seek bar instead of a media controller. It also runs three
 * background actions on that same string. onCreate wires the views, starts playback and starts a
 * Handler loop that repaints the times and the seek position every 100 ms. A seek-bar drag stops
 * that loop, seeks when the finger lifts, and then restarts the loop. The download, share and
 * single-app share buttons each start a new AsyncTask: it streams the video over HTTP into a file,
 * reports percent progress to its own progress bar, and the two share tasks then hand a
 * FileProvider URI to a share chooser.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.syreno.maxplayer.videoplayer.R;

import app.timeline.TimeFormatter;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is the listener for its three action buttons and its seek bar. The tasks are inner,
 * non-static classes, so they use the activity's progress bars, cache directory and package name
 * directly.
 */
public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Raw string from the "vid" extra, either a URL or a local file path. Every task receives it
     * unchanged.
     */
    public String video;
    public ImageView playButton, pauseButton;
    public ImageView share,downloadView,whatsAppView;
    public VideoView mVideoView;
    public MediaController mc;
    public ProgressBar progressBar = null;
    public SeekBar progressSeekBar;
    public boolean videoPrepared;
    public TextView currentTimeText, durationText;
    public TimeFormatter timeHelper;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main thread and may update views.
     */
    public Handler handler = new Handler();
    public ProgressBar mProgressBarDownload,mProgressBarWhatsapp,mProgressBarShare;
    /**
     * Binds the action buttons, time labels and seek bar and makes this activity their listener.
     * It must run after setContentView, because findViewById searches the inflated layout.
     */
    public void initViews() {

        downloadView = findViewById(R.id.down_load);
        downloadView.setOnClickListener(this);
        mProgressBarWhatsapp = findViewById(R.id.progress_ba);
        whatsAppView = findViewById(R.id.whats_btn);
        whatsAppView.setOnClickListener(this);
        share = findViewById(R.id.share_social);
        share.setOnClickListener(this);
        currentTimeText = findViewById(R.id.star_count);
        durationText = findViewById(R.id.total_count);
        progressSeekBar = findViewById(R.id.seekBar_btn);
        progressSeekBar.setOnSeekBarChangeListener(this);

    }


    // refreshes the time labels and the seek bar every 100 ms
    public Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            long totalDuration = mVideoView.getDuration();
            long currentDuration = mVideoView.getCurrentPosition();

            durationText.setText("" + AppUtils.createBuilder("").append(timeHelper.formatDuration(totalDuration)).toString());
            currentTimeText.setText("" + AppUtils.createBuilder("").append(timeHelper.formatDuration(currentDuration)).toString());
            // onCreate sets the seek bar's maximum to 100, and the value returned here is written
            // straight into the bar as its position.
            int percent = timeHelper.calculatePercent(currentDuration, totalDuration);
            progressSeekBar.setProgress(percent);
            // Reposting itself keeps the loop alive until removeCallbacks is called, from
            // onDestroy or when a seek-bar drag begins.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Each call starts a separate self-repeating chain. onStopTrackingTouch removes the old chain
     * before calling this, and onCreate calls it once.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        mVideoView = findViewById(R.id.video_view);
        playButton = findViewById(R.id.play);
        pauseButton = findViewById(R.id.pause);
        progressBar = findViewById(R.id.progressbar);
        mProgressBarDownload = findViewById(R.id.progress_down);
        mProgressBarShare = findViewById(R.id.progress_share);

        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        initViews();
        timeHelper = new TimeFormatter();
        final Intent intent = getIntent();
        // The extra must be present, because Uri.parse throws on a null string and nothing here
        // catches that.
        video = intent.getStringExtra("vid");
        Uri videoUri = Uri.parse(video);
        mc = new MediaController(this);
        mc.setAnchorView(mVideoView);

        // The controller is attached before the URI is set and detached right after start, so no
        // MediaController remains attached. The bar is reset to 0 of 100 before the updater loop
        // begins.
        try {
            progressBar.setVisibility(View.VISIBLE);
            mVideoView.setMediaController(mc);
            mVideoView.setVideoURI(videoUri);
            mVideoView.requestFocus();
            mVideoView.start();
            mVideoView.setMediaController(null);
            progressSeekBar.setProgress(0);
            progressSeekBar.setMax(100);
            startProgressUpdates();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        }

        // The same URI is set a second time whatever the try block did, followed by a seek to 5 ms
        // and another start.
        mVideoView.setVideoURI(videoUri);
        mVideoView.seekTo(5);
        mVideoView.requestFocus();
        mVideoView.start();

        // The loading spinner stays visible until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
        // When playback ends, the play button is shown, and a tap on it calls start() again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                videoPrepared = true;
            }
        });

        // The play and pause buttons share one toggle. What a tap does depends on isPlaying, not
        // on which button was tapped, and each tap swaps the visible button.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    if (mVideoView != null) {
                        mVideoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }

                } else {
                    if (mVideoView != null) {
                        mVideoView.start();
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    if (mVideoView != null) {
                        mVideoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }

                } else {
                    if (mVideoView != null) {
                        mVideoView.start();
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the updater here ends the repost chain, so it no longer reads the player or
        // writes labels after destruction.
        handler.removeCallbacks(progressUpdater);

        if (mVideoView.isPlaying()) {
            if (mVideoView != null) {
                mVideoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing when the activity leaves the foreground and showing the play button keeps the
        // icon in step with the player.
        if (mVideoView.isPlaying()) {
            if (mVideoView != null) {
                mVideoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If playback is still running when the activity returns to the foreground, it is paused
        // and the play button is shown. The user resumes playback by tapping play.
        if (mVideoView.isPlaying()) {
            if (mVideoView != null) {
                mVideoView.pause();
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moving the thumb does nothing until the drag ends; the seek happens in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Halting the updater during a drag stops it from moving the thumb under the finger.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing the chain again right before the restart below keeps at most one updater chain
        // pending.
        handler.removeCallbacks(progressUpdater);
        int totalDuration = mVideoView.getDuration();
        // The bar position, 0 to 100, is mapped back to a player position using the total duration
        // that getDuration reports in milliseconds.
        int currentPosition = timeHelper.scaleValue(seekBar.getProgress(), totalDuration);
        mVideoView.seekTo(currentPosition);
        startProgressUpdates();
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a new task, because an AsyncTask instance can be executed only once.
        // Tasks started with execute run one after another on AsyncTask's serial executor, so a
        // second tap queues behind the first.
        switch (v.getId()) {
            case R.id.down_load:

                DownloadVideoTask downloadVideoTask = new DownloadVideoTask(VideoPlayerActivity.this);
                // The download task always treats the string as a URL. A local file path fails in
                // new URL and ends as an error toast.
                downloadVideoTask.execute(video);
                break;
            case R.id.whats_btn:
                new WhatsAppShareTask(VideoPlayerActivity.this).execute(video);
                break;
            case R.id.share_social:
                ShareVideoTask task= new ShareVideoTask(VideoPlayerActivity.this);
                task.execute(video);
                break;

        }
    }

    /**
     * Fetches the video into a cache file, or uses an existing local file as it is, and shares it
     * through a chooser limited to one target package. The file field is written on the background
     * thread and read in onPostExecute on the main thread.
     */
    public class WhatsAppShareTask extends AsyncTask<String, Integer, Object> {
        public Context context;
        public File file;
        public PowerManager.WakeLock mWakeLock;
        public Uri uri=null;
        public WhatsAppShareTask(Context context) {
            this.context = context;
        }

        @Override
        public Object doInBackground(String... videoUrl) {

            FileOutputStream out = null;
            Object output = null;
            HttpURLConnection connection = null;
            InputStream input=null;
            try {
                // A file on the device (a saved download) is shared as it is; a URL is fetched.
                if (new File(videoUrl[0]).isFile()) {
                    file = new File(videoUrl[0]);
                    return null;
                }
                URL url=new URL(videoUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // Any status other than 200 becomes the error message, and no file is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    output = "Server returned HTTP " + connection.getResponseCode()

                            + " " + connection.getResponseMessage();
                }
                else {
                    // A File built with an empty child name is the cache directory itself. The
                    // millisecond timestamp gives each share its own file, and nothing here
                    // deletes these files.
                    File shareFolder = new File(getCacheDir(),"");
                    file = new File(shareFolder, "share_video_" + System.currentTimeMillis() + ".mp4");
                    // getContentLength returns -1 when the server sends no length, and that turns
                    // off the progress updates below.
                    int videoLength = connection.getContentLength();

                    // download the file
                   input = connection.getInputStream();
                    out = new FileOutputStream(file);

                    // The stream is copied in 4096-byte chunks. Each chunk is checked for
                    // cancellation before it is written.
                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            // Returning here skips the write and makes AsyncTask call onCancelled
                            // instead of onPostExecute. The finally block still closes the streams
                            // and disconnects.
                            input.close();
                            return null;
                        }
                        // Example: with videoLength 2,000,000 and total 500,000, progress is
                        // 500,000 * 100 / 2,000,000 = 25. total is a long, so total * 100 cannot
                        // overflow an int.
                        total += count;
                        // publishing the progress....
                        if (videoLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / videoLength));
                        out.write(data, 0, count);
                    }

                }

            } catch (Exception e) {
                // Any failure, such as a malformed URL, a network error or an unwritable file, is
                // turned into its toString text for the toast.
                output = e.toString();
            } finally {
                // Cleanup sits in finally, so every path out of the try, including the early
                // returns, closes the streams and the connection. Errors from close are ignored.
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
        public void onPreExecute() {
            super.onPreExecute();
            // A partial wake lock keeps the CPU running while the screen is off, so the transfer
            // continues. It is acquired without a timeout and released at the top of
            // onPostExecute.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WhatsAppShareTask.class.getName());
            mWakeLock.acquire();
            mProgressBarWhatsapp.setVisibility(View.VISIBLE);
        }
        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The bar leaves indeterminate mode on the first update. Updates arrive only when the
            // content length is known; otherwise the bar keeps its initial mode.
            mProgressBarWhatsapp.setIndeterminate(false);
            mProgressBarWhatsapp.setMax(100);
            mProgressBarWhatsapp.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            mWakeLock.release();
            mProgressBarWhatsapp.setVisibility(View.GONE);

            if (result != null) {
                // This cast holds because doInBackground returns only Strings or null.
                AppUtils.logError("", (String) result);
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // getUriForFile needs a provider registered with the authority package name
                    // plus ".provider" whose paths include this file. That covers both the cache
                    // directory and any local path passed in; otherwise the call throws
                    // IllegalArgumentException.
                    uri = FileProvider.getUriForFile(VideoPlayerActivity.this,getPackageName()+".provider",file);
                    intent.setType("video/*");      //set Mime type

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n" + getPackageName());
                    // Setting a package limits the intent to that single app, so the chooser lists
                    // only its share targets.
                    intent.setPackage("com.whatsapp");
                    context.startActivity(Intent.createChooser(intent,"Share to"));

            }
        }
    }
    /**
     * Works like the single-app share task but reports to the share progress bar and offers every
     * app that accepts a video to share.
     */
    public class ShareVideoTask extends AsyncTask<String, Integer, Object> {
        public Context context;
        public File shareFile;
        public PowerManager.WakeLock mWakeLock;
        public  Uri shareUri =null;

        public ShareVideoTask(Context context) {
            this.context = context;
        }

        @Override
        public Object doInBackground(String... videoUrl) {

            FileOutputStream out = null;
            Object output = null;
            HttpURLConnection connection = null;
            InputStream input=null;
            try {
                // A file on the device (a saved download) is shared as it is; a URL is fetched.
                if (new File(videoUrl[0]).isFile()) {
                    shareFile = new File(videoUrl[0]);
                    return null;
                }
                URL url=new URL(videoUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    output = "Server returned HTTP " + connection.getResponseCode()

                            + " " + connection.getResponseMessage();
                }
                else {
                    File shareFolder = new File(getCacheDir(),"");
                    // A new timestamped file is created in the cache directory for every fetch.
                    shareFile = new File(shareFolder, "share_video_" + System.currentTimeMillis() + ".mp4");
                    int videoLength = connection.getContentLength();

                    input = connection.getInputStream();
                    out = new FileOutputStream(shareFile);

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (videoLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / videoLength));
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
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ShareVideoTask.class.getName());
            mWakeLock.acquire();
            mProgressBarShare.setVisibility(View.VISIBLE);
        }
        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressBarShare.setIndeterminate(false);
            mProgressBarShare.setMax(100);
            mProgressBarShare.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            mWakeLock.release();
            mProgressBarShare.setVisibility(View.GONE);

            // The error path logs the message and shows it in a toast. No chooser opens.
            if (result != null) {
                AppUtils.logError("", (String) result);
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);

                // Needs the same provider authority and path configuration as the single-app
                // share.
                shareUri = FileProvider.getUriForFile(VideoPlayerActivity.this,getPackageName()+".provider",shareFile);
                intent.setType("video/*");      //set Mime type

                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.putExtra(Intent.EXTRA_TEXT, "More Video Download this app \n" + getPackageName());
                context.startActivity(Intent.createChooser(intent,"Share to"));

            }
        }
    }

    /**
     * Saves the video into a named subfolder of the public Downloads directory. No share step
     * follows, and onPostExecute reports only failures.
     */
    public class DownloadVideoTask extends AsyncTask<String, Integer, Object> {
        public Context context;
        public android.os.PowerManager.WakeLock mWakeLock;

        public DownloadVideoTask(Context context) {
            this.context = context;
        }
        @Override
        public Object doInBackground(String... videoUrl) {

            FileOutputStream out = null;
            Object output = null;
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                // There is no local-file check here; the string must be a URL the connection can
                // fetch.
                URL url = new URL(videoUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    output = "Server returned HTTP " + connection.getResponseCode()

                            + " " + connection.getResponseMessage();
                } else {
                    // Date and time to the second, so each download gets its own file.
                    String timeStap = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
                    String fileName = "Video" + timeStap + ".mp4";

                    // The target path is built from the public Downloads directory plus the folder
                    // name.
                    String downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "HdPlay_Video";
                    File folder = new File(downloadFolder);
                    // mkdir creates only the last path level, and it returns false, which is not
                    // checked, when the folder already exists.
                    folder.mkdir();

                    int videoLength = connection.getContentLength();

                    input = connection.getInputStream();
                    // FileOutputStream replaces an existing file, so two downloads finishing
                    // within the same second write to one name and the later one wins.
                    out = new FileOutputStream(new File(folder, fileName));

                    byte data[] = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // stop if the task was cancelled
                        if (isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // publishing the progress....
                        if (videoLength > 0) // only if total length is known
                            publishProgress((int) (total * 100 / videoLength));
                        // Progress uses the same percent formula as the share tasks, published
                        // only when the length is known.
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
        public void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadVideoTask.class.getName());
            mWakeLock.acquire();
            mProgressBarDownload.setVisibility(View.VISIBLE);
        }
        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressBarDownload.setIndeterminate(false);
            mProgressBarDownload.setMax(100);
            mProgressBarDownload.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            // The wake lock is released before the result is examined, on both success and
            // failure.
            mWakeLock.release();
            mProgressBarDownload.setVisibility(View.GONE);

            // Success shows no message; the download bar disappearing is the only sign that the
            // download finished.
            if (result != null) {
                AppUtils.logError("", (String) result);
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            }

        }
    }

}
