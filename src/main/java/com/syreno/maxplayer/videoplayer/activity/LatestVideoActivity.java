package com.syreno.maxplayer.videoplayer.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.media.ServerConfig;
import app.media.list.OnlineVideoAdapter;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.model.RotateLoading;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.InterstitialAd;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vertical pager over the featured feed. It loads the first batch on start, then fetches further
 * pages whenever the last item is selected.
 */
public class LatestVideoActivity extends AppCompatActivity {

    /**
     * This list only grows. Every response appends its ids; the first builds the adapter over the
     * list and later ones tell it of the new ids.
     */
    public ArrayList<String> videoIds = new ArrayList<>();
    public ViewPager2 viewPager;
    public RotateLoading loadingView;
    /**
     * Page number passed to the next loadPage call. It starts at 1, increases on every successful
     * response and goes back to 1 when the feed restarts.
     */
    public int pageNumber=1;
    public RequestQueue requestQueue;
    // true while a page request is out, so each page is asked for once
    public boolean loading;

    /**
     * Loads the first batch of the featured feed and installs an adapter over it. The spinner
     * stops on the response or the error; a failure is shown in a toast.
     */
    public void loadFirstPage(Context context) {

        RequestQueue requestQueue = Volley.newRequestQueue(context);

        String url = ServerConfig.featuredVideosUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    //get all the info from the response and add to video ids
                    JSONObject obj = new JSONObject(response);
                    // Each "feed" entry is read as a string id. A missing "feed" key throws
                    // JSONException and nothing is added.
                    JSONArray choiceArray = obj.getJSONArray("feed");
                    int shown = videoIds.size();
                    for (int i = 0; i < choiceArray.length(); i++) {
                        String videoId = choiceArray.getString(i);
                        videoIds.add(videoId);
                    }

                    // after the feed starts again the adapter is there: it is told of the new ids
                    if (viewPager.getAdapter() == null) {
                        OnlineVideoAdapter videoListAdapter2 = new OnlineVideoAdapter(context, videoIds,viewPager);
                        viewPager.setAdapter(videoListAdapter2);
                    } else {
                        viewPager.getAdapter().notifyItemRangeInserted(shown, videoIds.size() - shown);
                    }
                    loadingView.stop();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingView.stop();
                    Toast.makeText(context, "Error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingView.stop();
                Toast.makeText(context, "Error" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("User-Agent", "SCM0b!le");
                params.put("Authorization-Token", "YOUR_AUTH_TOKEN");
                params.put("current_page","2");
                return params;
            }

            @Override
            public Map<String, String> getParams() {


                SecureRandom r = new SecureRandom();
                StringBuilder sb = new StringBuilder();

                // Token length is random from 0 to 1233 characters, so it can be empty.
                int numStrings = r.nextInt(1234);

                // random printable characters as the token
                for (int i = 0; i < numStrings; i++) {
                    // nextInt(96) gives 0..95; adding ' ' (32) gives character codes 32..127.
                    char c = (char) (r.nextInt(96) + ' ');
                    sb.append(c);
                }

                String token = sb.toString();

                Map<String, String> params = new HashMap<String, String>();
                params.put("User-Agent", "SCM0b!le");
                params.put("Authorization-Token", token);
                return params;
            }
        };

        request.setShouldCache(false);
        // 20000 ms timeout with one retry and backoff 1.0. The retry waits 20000 + 20000 × 1.0 =
        // 40000 ms.
        int socketTimeout = 20000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0f);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Requests the given page from the same URL and appends its ids to the list already shown.
     */
    public void loadPage(int page) {
        loading = true;
        requestQueue= Volley.newRequestQueue(LatestVideoActivity.this);

        String url = ServerConfig.featuredVideosUrl;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //after loading increase the page number so that on next call
                //the next page gets loaded
               pageNumber++;
                loading = false;
                try {
                    loadingView.stop();
                    //get all the info from the response and add to video ids
                    JSONObject obj = new JSONObject(response);
                    // total_pages is kept as a string and compared as text with the page asked
                    // for, so "3" matches only after page 3.
                    String totalPages=obj.getString("total_pages");
                    JSONArray choiceArray = obj.getJSONArray("feed");
                    int shown = videoIds.size();
                    for (int i = 0; i < choiceArray.length(); i++) {
                        String videoId = choiceArray.getString(i);
                        videoIds.add(videoId);
                    }
                    // Once page total_pages has come, the feed starts again from the first page
                    // and the counter resets to 1. With total_pages "3", the response to page 3
                    // triggers the restart.
                    if(totalPages.equals(""+page)){
                        loadFirstPage(LatestVideoActivity.this);
                        pageNumber=1;
                    }


                    viewPager.getAdapter().notifyItemRangeInserted(shown, videoIds.size() - shown);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorResponse = new StringBuilder().append("Download Error").append(error.toString()).toString();
                loading = false;
                Toast.makeText(LatestVideoActivity.this, errorResponse, Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("User-Agent", "SCM0b!le");
                params.put("Authorization-Token", "YOUR_AUTH_TOKEN");
                params.put("current_page",""+page);
                return params;
            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("User-Agent", "SCM0b!le");
                params.put("Authorization-Token", "YOUR_AUTH_TOKEN");
                return params;
            }
        };

        request.setShouldCache(false);
        int socketTimeout = 20000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0f);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    /**
     * Shows the shared interstitial only if it is loaded. The activity finishes either way,
     * without waiting for the ad.
     */
    @Override
    public void onBackPressed() {

        InterstitialAd backPressInterstitial= VideoApiActivity.interstitialAd;
        if (backPressInterstitial != null && backPressInterstitial.isLoaded()){

            backPressInterstitial.show();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest_video);

        viewPager = findViewById(R.id.view_pager);

        // The spinner starts before the first request and is stopped by that request's response
        // or error.
        loadingView = findViewById(R.id.rotateloading);
        loadingView.start();
        loadFirstPage(this);



        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {



            }

            @Override
            public void onPageSelected(int position) {
                // With 10 ids, selecting position 9 triggers the next load, unless one is out.
                if((position + 1) == videoIds.size() && !loading)
                {
                    //position starts at 0, so this is the last page of the list:
                    //load the next page of the feed
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadPage(pageNumber);
                        }
                    });
                }
            }
        });



    }
}
