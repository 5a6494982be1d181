/*
 * Shows a paged feed of online video items in a ViewPager2, fetched from
 * ServerConfig.latestVideosUrl with Volley POST requests. onCreate starts the spinner and calls
 * loadFeed for the first page. When the user selects the last item, loadNextPage asks for
 * currentPage. Both response handlers append the JSON "feed" array to the shared feedItems list,
 * then either attach an OnlineVideoAdapter over that list or announce the inserted range.
 * currentPage and loading are shared by callbacks that Volley delivers on the main thread.
 * loadNextPage relies on the adapter that an earlier loadFeed response set.
 */
package com.syreno.maxplayer.videoplayer.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.syreno.maxplayer.videoplayer.R;
import com.syreno.maxplayer.videoplayer.model.RotateLoading;

import androidx.appcompat.app.AppCompatActivity;

import app.media.ServerConfig;
import app.media.list.OnlineVideoAdapter;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunnyVideoActivity extends AppCompatActivity {
    /**
     * Grows with every response and is never cleared. A reload of the first page therefore appends
     * its items after those already shown.
     */
    public ArrayList<String> feedItems = new ArrayList<>();
    public RotateLoading loadingView;
    public ViewPager2 viewPager;
    public Random random;
    /**
     * Assigned a new queue by each loadNextPage call; loadFeed uses a local queue of its own.
     */
    public RequestQueue requestQueue;
    /**
     * Next page number to ask for. Each response increments it, and it returns to 1 after page
     * total_pages.
     */
    public int currentPage = 1;
    // true while a page request is out, so each page is asked for once
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funny_video);
        viewPager = findViewById(R.id.view_pager);
        loadingView = findViewById(R.id.rotateloading);
        // Stopped by the first response or its error.
        loadingView.start();
        loadFeed(this);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only reaching the last item triggers a request, unless one is out.
                if (position + 1 == feedItems.size() && !loading) {
                    // currentPage is passed by value. The request and its headers keep this page
                    // number even if the counter changes before the response arrives.
                    loadNextPage(currentPage);
                }
            }
        });
    }

    ///Volley Load First feed page
    public void loadFeed(Context context) {
        // A new Volley queue is created on every call instead of reusing the requestQueue field.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String url = ServerConfig.latestVideosUrl;
        Request<String> loadFeedRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = response;
                // Counted before parsing, so the counter moves on even when the body fails to
                // parse. After the first response currentPage is 2.
                currentPage++;
                try {
                    // Stopped on every response, including the reloads that follow the last page.
                    loadingView.stop();
                    String myResponse = "" + result;

                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws JSONException when "feed" is missing or is not an array.
                    // Control then jumps to the catch, which shows a toast.
                    JSONArray videoArray = jsonObject.getJSONArray("feed");
                    // Taken before appending, so the announced range starts where the old items
                    // end. With 10 shown and 5 new, positions 10 to 14 are inserted.
                    int shown = feedItems.size();
                    for (int i = 0; i < videoArray.length(); i++) {
                        String route = videoArray.getString(i);
                        feedItems.add(route);
                    }
                    // The first response sets an adapter over the accumulated list; a reload
                    // tells it of the new items.
                    if (viewPager.getAdapter() == null) {
                        OnlineVideoAdapter videoListAdapter2 = new OnlineVideoAdapter(context, feedItems, viewPager);
                        viewPager.setAdapter(videoListAdapter2);
                    } else {
                        viewPager.getAdapter().notifyItemRangeInserted(shown, feedItems.size() - shown);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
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
                // Sent as HTTP headers. The same fixed user-agent pair is also placed in the form
                // parameters below.
                HashMap<String, String> header = new HashMap<String, String>();
                //Specify Content Type
                header.put("Content-Type", "application/json; charset=utf-8");
                //Set User Agent
                header.put("User-Agent", "SCM0b!le");
                //Set Authorization Token
                header.put("Authorization-Token", "YOUR_AUTH_TOKEN");

                return header;
            }

            @Override
            public Map<String, String> getParams() {
                String token = null;

                // Volley encodes this map as the POST body. The token is a fresh string of 0 to
                // 1233 characters, each with a code from 32 to 127, built each time getParams is
                // called.
                Random random = new SecureRandom();
                StringBuilder builder = new StringBuilder();
                int size = random.nextInt(1234);
                for (int i = 0; i < size; i++) {
                    builder.append((char) (32 + random.nextInt(96)));
                }
                token = builder.toString();

                Map<String, String> header = new HashMap<String, String>();
                //Set User Agent
                header.put("User-Agent", "SCM0b!le");
                //Set Authorization Token
                header.put("Authorization-Token", token);

                return header;
            }


        };
        // setShouldCache(false) keeps responses out of Volley's cache, so each load goes to the
        // server. The policy allows a 20-second first timeout and one retry. With a multiplier of
        // 1, the timeout doubles to 40 seconds for that retry.
        loadFeedRequest.setShouldCache(false);
        loadFeedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1));
        // add it to the RequestQueue
        requestQueue.add(loadFeedRequest);
    }

    //////////Pagination Code
    public void loadNextPage(int page) {
        // Set before the request is built and cleared by either callback. While it is set,
        // onPageSelected won't start a second request.
        loading = true;
        requestQueue = Volley.newRequestQueue(this);
        String url = ServerConfig.latestVideosUrl;
        Request<String> loadFeedRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String result = response;
                loading = false;
                // The response to page 2 makes it 3, and so on.
                currentPage++;
                try {
                    loadingView.stop();
                    JSONObject jsonObject = new JSONObject(result);
                    // getString returns the value as text even when the server sends a number,
                    // which lets the string comparison below work.
                    String totalPage = jsonObject.getString("total_pages");
                    JSONArray videoArray = jsonObject.getJSONArray("feed");
                    int shown = feedItems.size();
                    for (int i = 0; i < videoArray.length(); i++) {
                        String route = videoArray.getString(i);
                        feedItems.add(route);
                    }
                    // Compared as strings with the page asked for. With total_pages "3", the
                    // response to page 3 matches, so the first page is loaded again and the
                    // counter goes back to 1. A value like "03" never matches.
                    if (totalPage.equals("" + page)) {
                        // loadFeed is asynchronous, so the reset to 1 below happens first. The
                        // reload's response then raises the counter to 2.
                        loadFeed(FunnyVideoActivity.this);
                        currentPage = 1;
                    }
                    // Announces only this response's items. A reload started above announces its
                    // own items later, through loadFeed's else branch.
                    viewPager.getAdapter().notifyItemRangeInserted(shown, feedItems.size() - shown);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String result = "Download Error" + volleyError.toString();
                loading = false;
                Toast.makeText(FunnyVideoActivity.this, result, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header = new HashMap<String, String>();
                //Specify Content Type
                header.put("Content-Type", "application/json; charset=utf-8");
                //Set User Agent
                header.put("User-Agent", "SCM0b!le");
                //Set Authorization Token
                header.put("Authorization-Token", "YOUR_AUTH_TOKEN");
                // The page number travels only in this header; the URL is the same for every page.
                header.put("current_page", "" + page);

                return header;
            }

            @Override
            public Map<String, String> getParams() {
                random = new Random();
                String str = String.valueOf(random.nextInt(96) + 32);
                // Unlike in loadFeed, the body here carries the fixed token value rather than a
                // random one.
                Map<String, String> header = new HashMap<String, String>();
                //Set User Agent
                header.put("User-Agent", "SCM0b!le");
                //Set Authorization Token
                header.put("Authorization-Token", "YOUR_AUTH_TOKEN"
                );

                return header;
            }


        };
        loadFeedRequest.setShouldCache(false);
        loadFeedRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1,
                1));
        // add it to the RequestQueue
        requestQueue.add(loadFeedRequest);
    }


    /**
     * Uses the interstitial ad kept by VideoApiActivity when it is ready, then closes the screen
     */
    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = VideoApiActivity.interstitialAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            VideoApiActivity.interstitialAd.show();
        }
        // finish runs right after show is called, without waiting for the ad to close.
        finish();
    }
}
