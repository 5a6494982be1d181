package com.syreno.maxplayer.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import app.media.ServerConfig;
import app.media.list.ImageZoomAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen pager over image URLs passed in the intent; when the last item is selected it
 * appends the next page of URLs from the server.
 */
public class ApiActivity extends AppCompatActivity {
    public ViewPager2 viewPager;
    public ImageZoomAdapter adapter;
    public ArrayList<String> feed=new ArrayList<>();
    public ProgressBar progressBar;
    public int position;
    public String category;
    public int loadedPages;
    // true while a page request is out, so each page is asked for once
    public boolean loading;
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api);

        // Initialize Views
        viewPager = findViewById(R.id.view_pager);
        progressBar = findViewById(R.id.progress_bar);

        // Get data from intent
        Intent intent = getIntent();
        // Extras: "pos" is the start index (default 0), "cat" the category used in later requests,
        // "count" the page counter (default 1), and "list" the initial URLs.
        position = intent.getIntExtra("pos", 0);
        category = intent.getStringExtra("cat");
        loadedPages = intent.getIntExtra("count",1);
        feed = intent.getStringArrayListExtra("list");

        // Without a "list" extra the pager gets no adapter.
        if (feed == null) {
            progressBar.setVisibility(View.GONE);
        } else {
            adapter = new ImageZoomAdapter(this, feed);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position); // Scroll to the selected position
        }


        progressBar.setVisibility(View.GONE);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // last page reached: load the next one
                if((position+1)==feed.size() && !loading)
                {
                    fetchPage(ApiActivity.this,loadedPages);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Appends the first page's URLs to feed, tells the adapter of them and counts the page. Errors
     * are dropped and leave feed unchanged.
     */
    public void fetchFirstPage(Context context){
        RequestQueue queue= Volley.newRequestQueue(context);
        String serverUrl = ServerConfig.staticBaseUrl+"/foto.php?cat=" + category + "&page=1";

        Request stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadedPages=loadedPages+1;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray feedArray = jsonObject.getJSONArray("feed");
                            int shown = feed.size();
                            for (int i = 0; i < feedArray.length(); i++) {
                                String url = feedArray.getString(i);
                                feed.add(url);

                            }
                            adapter.notifyItemRangeInserted(shown, feed.size() - shown);

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {};
        // no caching, 20 s timeout with one retry
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

        queue.add(stringRequest);
    }
    /**
     * Posts for page "count", appends its URLs, and tells the adapter of them. After page
     * total_pages, it starts again from page 1.
     */
    public void fetchPage(Context context,int count) {
        loading = true;
        RequestQueue queue= Volley.newRequestQueue(context);
        String serverUrl = ServerConfig.staticBaseUrl+"/foto.php?cat=" + category + "&page="+count;

        Request stringRequest = new StringRequest(Request.Method.POST, serverUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading = false;
                        // Counted before parsing, so a response that fails to parse still advances
                        // loadedPages.
                        loadedPages=loadedPages+1;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // total_pages is compared as text with the page asked for. For example,
                            // "5" matches after page 5, but "05" never would.
                            String pageCount=jsonObject.getString("total_pages");

                            JSONArray feedArray = jsonObject.getJSONArray("feed");
                            int shown = feed.size();
                            for (int i = 0; i < feedArray.length(); i++) {
                                String url = feedArray.getString(i);
                                feed.add(url);

                            }
                            adapter.notifyItemRangeInserted(shown, feed.size() - shown);

                            // all pages loaded: start over from the first one
                            if (pageCount.equals(""+count)){
                                fetchFirstPage(context);
                                // The counter restarts at 1; the first page's response counts it,
                                // so the next request is page 2.
                                loadedPages = 1;
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hidden whether or not the response parsed.
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                    }
                }) {};
        // no caching, 20 s timeout with one retry
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

        queue.add(stringRequest);
    }

}
