/*
 * Fetches one batch of video ids from the popular feed and shows them in a ViewPager2, with one
 * entry per id. onCreate starts a spinner and calls loadFeed. The Volley response parses the JSON
 * "feed" array into videoIds, installs an OnlineVideoAdapter over that list and stops the spinner.
 * A parse failure or network error also stops the spinner and shows a toast. Back press shows
 * VideoApiActivity's shared interstitial if it is loaded, then always finishes.
 */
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularVideoActivity extends AppCompatActivity {

    /**
     * Filled only by loadFeed's response. The adapter receives this same list object rather than
     * its own copy.
     */
    public ArrayList<String> videoIds = new ArrayList<>();
    public ViewPager2 viewPager;
    public RotateLoading loadingView;

    /**
     * Loads the popular feed into the pager. The spinner stops after the response; on a failed
     * request it stops too and a toast shows "Error" plus the message.
     */
    public void loadFeed(Context context) {

        // A new queue is created on each call. Here loadFeed is called only once, from onCreate.
        RequestQueue requestQueue = Volley.newRequestQueue(context);

        String url = ServerConfig.popularVideosUrl;
        // POST to the popular feed URL. Volley delivers both listeners on the main thread, so they
        // can touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    //get all the info from the response and add to video ids
                    JSONObject obj = new JSONObject(response);
                    // getJSONArray throws if "feed" is missing or is not an array, which sends
                    // control to the catch below. An empty array still installs an adapter, with
                    // no items.
                    JSONArray choiceArray = obj.getJSONArray("feed");
                    String choices = "" + choiceArray;
                    for (int i = 0; i < choiceArray.length(); i++) {
                        String videoId = choiceArray.getString(i);
                        videoIds.add(videoId);
                    }

                    // The adapter is built only after every id has been added, so it starts with
                    // the whole batch. A second loadFeed call would append to the same list and
                    // replace the adapter.
                    OnlineVideoAdapter videoListAdapter2 = new OnlineVideoAdapter(context, videoIds,viewPager);
                    viewPager.setAdapter(videoListAdapter2);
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
                Toast.makeText(context, "Error"+error.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }) {

            // The form body carries a single "token" field and no other parameters.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", "");
                return params;
            }
        };

        // Caching is off, so each request goes to the server. The policy waits 20 s per attempt,
        // retries once and uses backoff multiplier 1.0, so the retry also waits 20 s: about 40 s
        // before the error toast.
        request.setShouldCache(false);
        int socketTimeout = 20000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,
                1.0f);

        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    @Override
    public void onBackPressed() {

        // The interstitial is read from a static field on VideoApiActivity. It is checked for null
        // and isLoaded before show, and finish runs in every case.
        InterstitialAd backPressInterstitial  = VideoApiActivity.interstitialAd;
        if (backPressInterstitial != null && backPressInterstitial.isLoaded()){

            backPressInterstitial.show();
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_video);
        viewPager = findViewById(R.id.view_pager);

        // The spinner starts before the request, so whichever listener runs can stop it.
        loadingView = findViewById(R.id.roted_download);
        loadingView.start();
        loadFeed(this);
    }
}
