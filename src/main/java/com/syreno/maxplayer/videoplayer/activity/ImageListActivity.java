/*
 * Shows one category's images in a two-column grid, fetched page by page from foto.php under
 * ServerConfig.staticBaseUrl with Volley POST requests. onCreate reads the cat and name extras,
 * publishes the name through ServerConfig.categoryTitle, and calls loadImages for page 1. Reaching
 * the bottom or pulling to refresh calls loadImagesPage for currentPage. Both response handlers
 * append the JSON "feed" array to the shared imageUrls list, then create a ThumbnailAdsAdapter or
 * update its total and announce the new range. loadImages sets the loading flag, and
 * loadImagesPage returns at once while that flag is set.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.syreno.maxplayer.videoplayer.R;

import app.ads.AdUnitIds;
import app.media.ServerConfig;
import app.media.list.ThumbnailAdsAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ThumbnailAdsAdapter imageAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public String category;
    public String categoryName;
    /**
     * Only ever appended to. When the first page is fetched again after the last one, its items
     * land after those already shown.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Next page to request; the response to page 1 makes it 2.
     */
    public int currentPage = 1;
    // true while a feed request is out, so the bottom and a pull ask for each page once
    public boolean loading;
    public RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    public ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        recyclerView = findViewById(R.id.recycle_view);
        swipeRefreshLayout = findViewById(R.id.swip_btn);
        progressBar = findViewById(R.id.holl_progress);

        Intent intent = getIntent();
        category = intent.getStringExtra("cat");
        categoryName = intent.getStringExtra("name");
        // A static field, so anything that reads it later sees the most recently opened category.
        ServerConfig.categoryTitle = categoryName;

        // Called before the grid gets its layout manager. The response arrives later on the main
        // thread, by which time the manager is set.
        loadImages(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(recycledViewPool);

        // Loading Next Page
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false once the list can't move further down.
                if (!recyclerView.canScrollVertically(1)) {
                    // Fires on any scroll state change while at the bottom, idle included. The
                    // loading check in loadImagesPage drops the repeats.
                    loadImagesPage(ImageListActivity.this, currentPage);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks for the next page, not page 1, and adds to the list rather than
                // replacing it. The spinner is hidden right away, before any response.
                loadImagesPage(ImageListActivity.this, currentPage);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /////////////Volley: first page
    public void loadImages(final Context context) {

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // The first load always asks for page 1; its response counts it in currentPage.
        loading = true;
        // Page 1 is fixed in the URL, whatever currentPage holds.
        String url = ServerConfig.staticBaseUrl + "/foto.php?cat=" + category + "&page=" + 1;

        // A raw Listener, so the response arrives as an Object and is cast to String.
        Request loadFeedRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                String result = (String) response;
                loading = false;
                currentPage++;
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray videoArray = jsonObject.getJSONArray("feed");
                    // Both ends of the range come from the adapter's own count, so any extra cells
                    // it adds are included. With 20 shown and 10 more afterwards, positions 20 to
                    // 29 are announced.
                    int shown = imageAdapter == null ? 0 : imageAdapter.getItemCount();

                    for (int i = 0; i < videoArray.length(); i++) {
                        String route = videoArray.getString(i);
                        imageUrls.add(route);
                    }
                    // The first adapter wraps the accumulated list; later pages are announced to
                    // it. It receives the next page number.
                    if (imageAdapter == null) {
                        imageAdapter = new ThumbnailAdsAdapter(context, imageUrls, currentPage, category);
                        recyclerView.setAdapter(imageAdapter);
                    } else {
                        // total receives the next page number, for example 3 after the second
                        // page.
                        imageAdapter.total = currentPage;
                        imageAdapter.notifyItemRangeInserted(shown, imageAdapter.getItemCount() - shown);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        // Responses bypass Volley's cache. There is one retry, with the 20-second timeout doubled
        // to 40 seconds for that retry.
        loadFeedRequest.setShouldCache(false);
        loadFeedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1));
        // add it to the RequestQueue
        requestQueue.add(loadFeedRequest);

    }

    /////////////Pagination
    public void loadImagesPage(final Context context, int page) {
        // Returns without effect while any request is out, including the first-page load.
        if (loading) return;
        loading = true;

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // The page passed in is the value of currentPage at the moment of the scroll or pull.
        String url = ServerConfig.staticBaseUrl + "/foto.php?cat=" + category + "&page=" + page;


        Request loadFeedRequest = new StringRequest(Request.Method.POST, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                String result = (String) response;
                loading = false;
                currentPage++;
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString returns text even for a numeric value. It throws when the key is
                    // missing, which skips the appending and the reset check after currentPage has
                    // already been raised.
                    String totalPage = jsonObject.getString("total_pages");

                    JSONArray videoArray = jsonObject.getJSONArray("feed");
                    int shown = imageAdapter == null ? 0 : imageAdapter.getItemCount();

                    for (int i = 0; i < videoArray.length(); i++) {

                        String route = videoArray.getString(i);
                        imageUrls.add(route);
                    }
                    if (imageAdapter == null) {
                        imageAdapter = new ThumbnailAdsAdapter(context, imageUrls, currentPage, category);
                        recyclerView.setAdapter(imageAdapter);
                    } else {
                        imageAdapter.total = currentPage;
                        imageAdapter.notifyItemRangeInserted(shown, imageAdapter.getItemCount() - shown);
                    }

                    // Checked after the adapter has the number, so it got it before any reset.
                    // With total_pages "4", the response to page 4 brings currentPage to 5; the
                    // first page is then appended again and its response counts the counter to 2.
                    if (totalPage.equals("" + page)) {
                        loadImages(ImageListActivity.this);
                        currentPage = 1;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                // Unlike the first-page error handler, this one leaves the progress bar as it is.
                Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        loadFeedRequest.setShouldCache(false);
        loadFeedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1));
        // add it to the RequestQueue
        requestQueue.add(loadFeedRequest);

    }


    @Override
    public void onBackPressed() {
        // The activity closes only after AdUnitIds reports that the interstitial has closed.
        AdUnitIds.getInstance(this).showInterstitial(this,new AdUnitIds.AdCloseListener() {
            @Override
            public void onAdClosed() {

                finish();

            }
        }, AdUnitIds.INTERSTITIAL_ID);
    }
}
