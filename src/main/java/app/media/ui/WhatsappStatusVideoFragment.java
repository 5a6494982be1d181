/*
 * Lists the video files of one folder, named by the "path" argument, in a two-column grid, and
 * lets each item be shared, sent to WhatsApp or copied into the WhatsappStatus folder.
 * LoadVideosTask scans the folder when the view is created and on each pull-to-refresh. It builds
 * a VideoItem with name, date, size, path and duration for each video and refills videoItems.
 * itemListener maps a grid position from VideoStatusAdapter to videoItems.get(pos).path, so both
 * read the same list, which changes only on the main thread.
 */
package app.media.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syreno.maxplayer.videoplayer.PreferenceManager;
import com.syreno.maxplayer.videoplayer.R;

import app.media.FontLoader;
import app.media.FileUtils;
import app.media.list.VideoStatusAdapter;
import app.media.listener.StatusItemListener;
import app.media.model.VideoItem;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class WhatsappStatusVideoFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Set from the "path" argument. The task passes it to new File, which throws
     * NullPointerException if it is null.
     */
    public String folderPath;
    public TextView notFoundText;
    public FontLoader typefaceHelper;
    public ConstraintLayout notFoundLayout;
    public SwipeRefreshLayout swipeRefresh;
    public StatusItemListener itemListener;
    /**
     * Items in grid order; positions given to itemListener index this list.
     */
    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    public boolean isFromSaved;
    public String logTag = "FrmWhatsappStatusVideo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frm_whatsapp_status_video, container, false);

        recyclerView = rootView.findViewById(R.id.fwsv_rc_Video);
        notFoundText = rootView.findViewById(R.id.fwsv_tv_NotFound);
        swipeRefresh = rootView.findViewById(R.id.fwsv_SwipeRefresh);
        notFoundLayout = rootView.findViewById(R.id.fwsv_cl_NotFound);
        typefaceHelper = new FontLoader(getContext());
        notFoundText.setTypeface(typefaceHelper.createRegularTypeface());

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        Bundle bundle = getArguments();
        if (bundle != null) {
            folderPath = bundle.getString("path");
            isFromSaved = bundle.getBoolean("isFromSaved");
        }

        itemListener = new StatusItemListener() {
            @Override
            public void onShare(int pos) {
                shareFile(getContext(), videoItems.get(pos).path);
            }

            @Override
            public void onShareToWhatsapp(int pos) {

                shareToWhatsapp(videoItems.get(pos).path);
            }

            @Override
            public void onSave(int pos) {

                saveVideo(videoItems.get(pos).path);
            }
        };

        // execute runs onPreExecute right away, which shows the spinner. The result is delivered
        // later on the main thread, so only after onCreateView has set the refresh listener below.
        new LoadVideosTask().execute();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new LoadVideosTask().execute();
            }
        });

        return rootView;

    }

    /**
     * Collects the videos on a background thread, then refills videoItems on the main thread and
     * binds it or shows the empty state.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, ArrayList<VideoItem>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            swipeRefresh.setRefreshing(true);
        }

        @Override
        public ArrayList<VideoItem> doInBackground(Void... voids) {

            // Collected apart: the list the grid shows changes only on the main thread
            ArrayList<VideoItem> found = new ArrayList<>();
            String root = folderPath;
            File listFile = new File(root);
            // debug message, not written anywhere
            new StringBuilder("------------- ").append(listFile.getAbsolutePath()).toString();
            String fnames[] = listFile.list();
            // listFiles gives null when the folder is missing or unreadable; the loop is then
            // skipped and an empty list is returned.
            File[] files = listFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File mFile = files[i];
                    // debug message, not written anywhere
                    new StringBuilder("doInBackground: ").append(mFile.getAbsolutePath()).toString();
                    // Hidden files are left out, and of the rest only names that
                    // FileUtils.isVideoFile accepts are listed.
                    if (!mFile.isHidden()) {

                        // debug message, not written anywhere
                        new StringBuilder("doInBackground: fileName").append(mFile.getName()).toString();
                        if (FileUtils.isVideoFile(mFile.getName())) {

                            // lastModified is in milliseconds since the epoch, as Date expects. It
                            // is 0 if the file cannot be read, which yields the epoch date.
                            long date = mFile.lastModified();
                            Date dates = new Date(date);
                            found.add(new VideoItem(mFile.getName(), FileUtils.formatDate(dates),
                                    FileUtils.formatFileSize(mFile.length()), mFile.getAbsolutePath(), mFile,
                                    null,
                                    FileUtils.formatVideoDuration(String.valueOf(Uri.fromFile(mFile))),
                                    FileUtils.getVideoDurationMillis(String.valueOf(Uri.fromFile(mFile)))));

                        }
                    }
                }
            }
            return found;
        }

        @Override
        public void onPostExecute(ArrayList<VideoItem> found) {
            super.onPostExecute(found);

            // The list is refilled in place so the adapter's reference stays the same object;
            // that adapter is told, as it may stay bound.
            if (videoItems != null) {
                videoItems.clear();
            } else {
                videoItems = new ArrayList<>();
            }
            videoItems.addAll(found);
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            if (videoItems != null && videoItems.size() != 0) {
                notFoundText.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.GONE);


                recyclerView.setAdapter(new VideoStatusAdapter(videoItems, getContext(), itemListener, isFromSaved));
            } else {
                notFoundText.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.VISIBLE);
            }


            // Reached in both branches, so the spinner never stays on after a load finishes.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Shares through AppUtils.shareFile with the app's FileProvider authority and a wildcard MIME
     * type.
     */
    public void shareFile(Context context, String filepath) {
        File file = new File(filepath);
        AppUtils.shareFile(context,
                "com.syreno.maxplayer.videoplayer.provider", file, "*/*");
    }

    public void shareToWhatsapp(String link) {
        // Offered through the app's FileProvider, as shareFile does, so WhatsApp can open it
        Uri imageUri = FileProvider.getUriForFile(getContext(),
                "com.syreno.maxplayer.videoplayer.provider", new File(link));
        // setPackage targets WhatsApp alone. If it is not installed, startActivity throws
        // ActivityNotFoundException, which becomes a toast.
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Replaces the text/plain type set above, so the wildcard type is what is sent.
        waIntent.setType("*/*");
        // Lets WhatsApp read the content URI it receives.
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the file byte for byte into the WhatsappStatus folder under the storage path, keeping
     * its name, e.g. ".../Statuses/x.mp4" goes to "<storage>/WhatsappStatus/x.mp4".
     */
    public void saveVideo(String videoPath) {
        File videoFile = new File(videoPath);

        File targetParentFolder = new File(PreferenceManager.getStoragePath() + "/WhatsappStatus");
        // The folder is created on first save, with any missing parents.
        if (!targetParentFolder.exists()) {
            targetParentFolder.mkdirs();

        }

        String targetPath = targetParentFolder.getAbsolutePath() + "/" + videoFile.getName();
        File targetFile = new File(targetPath);
        // The toast appears only after the copy returns without an exception. An IOException is
        // printed and told to the user.
        try {
            // Commons IO copyFile replaces a file of the same name already in the target folder.
            org.apache.commons.io.FileUtils.copyFile(videoFile, targetFile);
            Toast.makeText(getContext(), "Video saved...", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Oops! Error Occurred", Toast.LENGTH_SHORT).show();
        }

    }

}
