package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syreno.maxplayer.videoplayer.activity.ActivitySelectStory;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerConfig {
    /**
     * Holds only the scheme prefix. Every URL in this class is built by appending a host to it.
     * The setting content.server (a system property) replaces it, e.g. http://127.0.0.1:18089/ for
     * the local content server stand-in, which takes the host as the first path segment.
     */
    public static String baseUrl = System.getProperty("content.server", "https://");
    public static String staticBaseUrl;
    public static String categoryTitle;
    /**
     * Field initializers run top to bottom, so baseUrl must stay declared above this line.
     */
    public static String latestVideosUrl=baseUrl+ "static.streamhub.example/vids.php?cat=1";
    /**
     * Reading ActivitySelectStory.serverHost here happens once, at class load. A later change to it
     * does not update this URL.
     */
    public static String featuredVideosUrl=baseUrl+ActivitySelectStory.serverHost+"/vids.php"+"?cat=5";
    public static String popularVideosUrl;
    public static ArrayList<HashMap<String,String>> categories = new ArrayList<>();
    public static int maxScreenSize;

    static {

        popularVideosUrl=baseUrl +"api.streamhub.example"+"/popular.php";
        staticBaseUrl=baseUrl +"static.streamhub.example";
    }

    /* Stores the larger of the screen height and width */
    public static void updateMaxScreenSize(Context context){
        // Ends with the larger of height and width. When both are equal, the else branch stores
        // the same value.
        maxScreenSize= context.getResources().getDisplayMetrics().heightPixels;
        /*Width may be more than height */
        if (maxScreenSize > context.getResources().getDisplayMetrics().widthPixels) {
            maxScreenSize=context.getResources().getDisplayMetrics().heightPixels;
        }
        else {
            maxScreenSize=context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
        }
    }
}
