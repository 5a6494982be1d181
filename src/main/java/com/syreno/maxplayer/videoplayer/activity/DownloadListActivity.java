/*
 * Lists the files in the HdPlay_Video subfolder of the public Downloads directory in a vertical
 * list. onCreate sets up the banner ad and finds the views, then calls loadVideos. loadVideos
 * clears the shared filePaths list, refills it through scanFolder, and attaches a new
 * SavedVideosAdapter over it. A swipe-to-refresh gesture repeats that call and then hides the
 * spinner. recyclerView must be assigned before loadVideos runs, because loadVideos sets its
 * layout manager and adapter.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syreno.maxplayer.videoplayer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ads.AdUnitIds;
import app.media.list.SavedVideosAdapter;

import java.io.File;
import java.util.ArrayList;

public class DownloadListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public SavedVideosAdapter adapter;
    /**
     * Paths of the listed files, in the reverse of the order listFiles returned them. It is
     * created in the constructor, so loadVideos can test and clear it on its first call.
     */
    public ArrayList<String> filePaths;
    public SwipeRefreshLayout swipeRefreshLayout;


    public DownloadListActivity() {
        filePaths = new ArrayList<>();
    }


    /**
     * Method Name : loadVideos
     * <p>
     * Load all the local Videos
     */
    public void loadVideos() {


        // On a refresh the old adapter still shows this list, so it is told about the clear before
        // the rescan refills it. On the first call the list is empty and adapter is still null, so
        // this branch is skipped.
        if (!filePaths.isEmpty()) {
            filePaths.clear();
            adapter.notifyDataSetChanged();
        }

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "HdPlay_Video";

        File directory = new File(path);

        scanFolder(new File(directory.getAbsolutePath()));

        // A new adapter is built on every load, always over the same list object.
        adapter = new SavedVideosAdapter(filePaths, this);

        /**
         *Creating a Linear Layout Manager
         */

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        /**
         * Adding Layout manager to Recycler View
         */
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Method Name : scanFolder
     * <p>
     * Scan the folder & collect all file paths
     */
    public void scanFolder(File dir) {
        // listFiles returns null when dir is missing or is not a directory. In that case nothing
        // is added and the list stays empty.
        File[] listFile = dir.listFiles();
        if (listFile == null) {
            System.out.println("Empty Folder");
        } else {
            // Walks the array from its end, so the list comes out in the reverse of the listing
            // order. listFiles itself promises no particular order.
            for (int i = listFile.length - 1; i >= 0; i--) {

                String filePath = listFile[i].toString();

                String sizeString = "" + new File(filePath).length();


                // Skipping files of 1024 bytes or less
                if (new File(filePath).length() > 1024) {
                    // length() returns 0 for a path that vanished after the listing, so such an
                    // entry is dropped here too.
                    filePaths.add(filePath);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        ViewGroup bannerContainer = (ViewGroup) findViewById(R.id.banner_container);
        AdUnitIds.getInstance(this).showBanner(bannerContainer, AdUnitIds.BANNER_ID, AdUnitIds.BANNER_ALT_ID,
                AdUnitIds.BANNER_BACKUP_ID);
        recyclerView = findViewById(R.id.recycle_view);

        swipeRefreshLayout = findViewById(R.id.swip_btn);

        ImageView backBtn = findViewById(R.id.back_btn);
        ImageView galleryBtn = findViewById(R.id.gall_vid);
        ImageView downloadBtn = findViewById(R.id.down_load);
        FloatingActionButton btnVideo = findViewById(R.id.api_btn);
        // Runs only after recyclerView is assigned. The folder scan happens on the main thread.
        loadVideos();


        /**
         * Swipe to refresh the Layout
         */

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Refresh the list
                loadVideos();
                // Refreshing completes
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
