/*
 * Lists the image files of one folder, named by the "path" argument, in a two-column grid, and
 * lets each item be shared, sent to WhatsApp or saved. LoadImagesTask scans the folder when the
 * view is created and on each pull-to-refresh, and its result refills imagePaths. itemListener
 * turns a grid position from StatusAdapter into a path from imagePaths, so the two must stay in
 * step. They do, because the list is changed only on the main thread. The isFromSaved argument is
 * only passed on to the adapter.
 */
package app.media.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import app.media.list.StatusAdapter;
import app.media.listener.StatusItemListener;
import app.storage.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class WhatsappStatusImagesFragment extends Fragment {

    /**
     * Set from the "path" argument. The scan passes it to new File, which throws
     * NullPointerException when no arguments were given.
     */
    public String folderPath;
    public RecyclerView recyclerView;
    public TextView notFoundText;
    public FontLoader typefaceHelper;
    public ConstraintLayout notFoundLayout;
    public SwipeRefreshLayout swipeRefresh;
    public StatusItemListener itemListener;
    /**
     * Paths in grid order; an index passed to itemListener is an index into this list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public boolean isFromSaved;
    public String logTag = "FrmWhatsappStatus";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frm_whatsapp_status_images, container, false);

        recyclerView = rootView.findViewById(R.id.fwsi_rc_Images);
        notFoundText = rootView.findViewById(R.id.fwsi_tv_NotFound);
        swipeRefresh = rootView.findViewById(R.id.fwsi_SwipeRefresh);
        notFoundLayout = rootView.findViewById(R.id.fwsi_cl_NotFound);
        typefaceHelper = new FontLoader(getContext());
        notFoundText.setTypeface(typefaceHelper.createRegularTypeface());

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        Bundle bundle = getArguments();
        if (bundle != null) {
            folderPath = bundle.getString("path");
            isFromSaved= bundle.getBoolean("isFromSaved");
        }

        // Each pull starts a new task; onPreExecute shows the spinner and onPostExecute hides it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new LoadImagesTask().execute();
            }
        });

        itemListener = new StatusItemListener() {
            @Override
            public void onShare(int pos) {
                shareFile(getContext(), imagePaths.get(pos));
            }

            @Override
            public void onShareToWhatsapp(int pos) {

                shareToWhatsapp(imagePaths.get(pos));
            }

            @Override
            public void onSave(int pos) {

                saveImage(getContext(), imagePaths.get(pos));
            }
        };

        // First load at view creation. The arguments have been read above, so folderPath is set
        // before the task reads it on its thread.
        new LoadImagesTask().execute();
        return rootView;
    }

    /**
     * Runs in three steps: show the spinner on the main thread, collect the paths on a background
     * thread, then refill the list and bind it or show the empty state on the main thread.
     */
    public class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            swipeRefresh.setRefreshing(true);
        }

        @Override
        public ArrayList<String> doInBackground(Void... voids) {

            // Collected apart: the list the grid shows changes only on the main thread
            ArrayList<String> found = new ArrayList<>();
            File listFile = new File(folderPath);
            // debug message, not written anywhere
            new StringBuilder("------------- ").append(listFile.getAbsolutePath()).toString();
            // list gives null when the folder is missing or unreadable, which leaves found empty
            // and the empty state shown.
            String fnames[] = listFile.list();
            if (fnames != null) {
                for (String fileName : fnames) {
                    if (new File(fileName).isHidden()) continue; // skip hidden files
                    // The test gets only the name, so it goes by file name, not content. A match
                    // is stored as the folder's absolute path, "/" and the name, e.g. "/a/b" and
                    // "x.jpg" give "/a/b/x.jpg".
                    if (FileUtils.isImageFile(fileName)) {
                        found.add(listFile.getAbsolutePath() + "/" + fileName);
                        // debug message, not written anywhere
                        new StringBuilder("doInBackground: LoadImagesFromStatus: ").append(fileName).toString();
                    }

                }

            }

            return found;
        }

        @Override
        public void onPostExecute(ArrayList<String> found) {
            super.onPostExecute(found);

            // The existing list is cleared instead of replaced, so the reference held by the last
            // adapter stays the same object; that adapter is told, as it may stay bound.
            if (imagePaths != null) {
                imagePaths.clear();
            } else {
                imagePaths = new ArrayList<>();
            }
            imagePaths.addAll(found);
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            if (imagePaths != null && imagePaths.size() != 0) {
                notFoundText.setVisibility(View.GONE);
                notFoundLayout.setVisibility(View.GONE);
                recyclerView.setAdapter(new StatusAdapter(imagePaths, getContext(), itemListener, isFromSaved));
            } else {
                // With no images, the last adapter, if any, stays bound to the now empty list it
                // was notified about above.
                notFoundText.setVisibility(View.VISIBLE);
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            // Reached in both branches, so the spinner is cleared whether or not anything was
            // found.
            if (swipeRefresh.isRefreshing()){
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Hands the file to AppUtils.shareFile with the app's FileProvider authority and a wildcard
     * MIME type, so any app may accept it.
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
        // setPackage limits the send to WhatsApp. When it is absent, startActivity throws
        // ActivityNotFoundException, caught below as a toast.
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // This second setType replaces the first, so the intent carries the wildcard type.
        waIntent.setType("*/*");
        // Without this flag the receiving app could not read the content URI.
        waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(waIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the file to a Bitmap and writes it again as JPEG at quality 100, under the storage
     * path's WhatsappStatus folder with the source's file name. The image is therefore re-encoded,
     * not copied byte for byte.
     */
    public void saveImage(Context context, String imgPath) {
        File sourceFile = new File(imgPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);

        // saveBitmap gives null when nothing was written, e.g. for an image that can't be decoded
        File saved = StorageUtils.saveBitmap(getContext(), bitmap, Bitmap.CompressFormat.JPEG, 100,
                (PreferenceManager.getStoragePath() + "/WhatsappStatus"), sourceFile.getName());

        Toast.makeText(context, saved != null ? "Photo saved in to gallery" : "Oops! Error Occurred", Toast.LENGTH_SHORT).show();

    }
}
