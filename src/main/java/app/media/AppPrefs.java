/*
 * Reads and writes the player's settings in one private SharedPreferences file named
 * "PlayerPrefernces": colours, sort key and direction for two lists, autoplay, password, gradient
 * theme, night mode, the last played path, and two path lists kept as JSON arrays under "path" and
 * "recover_path". Every method loads the file into the shared static prefs before using it, so no
 * setup call is needed. Writes go through apply(), which updates the in-memory values at once and
 * saves to disk in the background.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.syreno.maxplayer.videoplayer.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.AppUtils;

import java.util.ArrayList;

public class AppPrefs {

    /**
     * Shared by all methods and replaced on each call; it holds only the file last loaded, so
     * callers should not read it before any method has run.
     */
    public static SharedPreferences prefs;

    /**
     * The fallback colour is looked up from resources on each call, until a colour has been saved
     * under "AccentColor".
     */
    public static int getAccentColor(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getInt("AccentColor", context.getResources().getColor(R.color.colorGradientBottom));
    }

    /**
     * Ascending is the default for both sort directions until a value is saved.
     */
    public static Boolean isAscending(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getBoolean("isAscending", true);
    }

    public static Boolean isAscendingVideoList(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getBoolean("isAscendingVideoList", true);
    }

    public static boolean isAutoPlay(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getBoolean("IsAutoPlay", true);
    }

    /**
     * Both order-by keys fall back to "bucket_display_name" and are stored separately by
     * setOrderBy and setOrderByVideoList, so the two lists can sort differently.
     */
    public static String getOrderBy(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getString("orderBy", "bucket_display_name");
    }

    public static String getOrderByVideoList(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getString("orderByVideoList", "bucket_display_name");
    }

    public static int getPrimaryTextColor(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getInt("PrimaryTextColor", context.getResources().getColor(R.color.colorText1));
    }

    /**
     * Decodes the JSON array under "path" with Gson; with nothing stored the input is null and so
     * is the result, so callers must check it. For example, a stored ["/m/a.mp4"] yields a list of
     * one.
     */
    public static ArrayList<String> getPrivateVideoPaths(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        ArrayList<String> vidPaths = new Gson().fromJson(prefs.getString("path", null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        if (vidPaths != null) {
            AppUtils.builder("getPrivateVideoPath: Size ").append(vidPaths.size()).toString();
        }
        return vidPaths;
    }
    /**
     * Returns "" when no path has been recorded.
     */
    public static String getRecentlyPlayed(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getString("recentlyPlayed", "");
    }

    /**
     * Works like getPrivateVideoPaths but for the "recover_path" list, and is likewise null when
     * nothing is stored.
     */
    public static ArrayList<String> getRecoverVideoPaths(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        ArrayList<String> vidPaths = new Gson().fromJson(prefs.getString("recover_path", null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        if (vidPaths != null) {
            AppUtils.builder("getPrivateVideoPath: Size ").append(vidPaths.size()).toString();
        }
        return vidPaths;
    }

    public static int getSecondaryTextColor(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getInt("SecondaryTextColor", context.getResources().getColor(R.color.colorText2));
    }

    public static String getPassword(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getString("password", "");
    }

    /**
     * Stores the same "" that getPassword returns by default, so a reset password reads the same
     * as one never set.
     */
    public static void resetPassword(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        prefs.edit().putString("password", "").apply();
    }

    public static void setGradientTheme(int theme, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        prefs.edit().putInt("gradientTheme", theme).apply();
    }

    public static int getGradientTheme(Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        return prefs.getInt("gradientTheme", 0);
    }

    public static void setNightMode(boolean nightMode, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isNightMode", nightMode).apply();
    }

    /**
     * Read-modify-write of the "path" list: a missing list starts empty, the path is appended
     * without a duplicate check, and the whole list is saved again. For example, with ["/m/a.mp4"]
     * stored, adding "/m/b.mp4" saves both in that order.
     */
    public static void addPrivateVideoPath(String path, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);

        // This call reloads prefs from the same file, so the write below still goes to it.
        ArrayList<String> vidPaths = getPrivateVideoPaths(context);
        if (vidPaths != null) {
            vidPaths.add(path);
        } else {
            vidPaths = new ArrayList<>();
            vidPaths.add(path);
        }
        String json = new Gson().toJson(vidPaths);

        prefs.edit().putString("path", json).apply();
    }

    public static void setRecentlyPlayed(String path, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);

        prefs.edit().putString("recentlyPlayed", path).apply();
    }

    /**
     * Same append pattern as addPrivateVideoPath, applied to the "recover_path" list.
     */
    public static void addRecoverVideoPath(String path, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);

        String pathLog = "setRecoverVideoPath: Path: " + path;
        ArrayList<String> vidPaths = getRecoverVideoPaths(context);

        if (vidPaths != null) {
            vidPaths.add(path);
        } else {
            vidPaths = new ArrayList<>();
            vidPaths.add(path);
        }
        AppUtils.builder("setRecoverVideoPath: Size:").append(vidPaths.size()).toString();
        String json = new Gson().toJson(vidPaths);

        prefs.edit().putString("recover_path", json).apply();
    }

    public static void setOrderBy(String orderBy, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        prefs.edit().putString("orderBy", orderBy).apply();
    }

    public static void setOrderByVideoList(String orderBy, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        prefs.edit().putString("orderByVideoList", orderBy).apply();
    }

    public static void setAscendingVideoList(boolean ascending, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isAscendingVideoList", ascending).apply();
    }


    /**
     * Replaces the whole recovery list; vidPaths must not be null, since its size is read before
     * encoding. An empty list is saved as [] and read back as an empty list, not null.
     */
    public static void setRecoverVideoPaths(ArrayList<String> vidPaths, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);

        AppUtils.builder("updateRecoverVideoPath: ").append(vidPaths.size()).toString();
        for (int i = 0; i < vidPaths.size(); i++) {
            AppUtils.builder("updateRecoverVideoPath: paths: ").append(vidPaths.get(i)).toString();
        }
        String json = new Gson().toJson(vidPaths);
        prefs.edit().putString("recover_path", json).apply();
    }
    /**
     * Replaces the whole private list without reading it first; Gson encodes a null list as
     * "null", which getPrivateVideoPaths reads back as null.
     */
    public static void setPrivateVideoPaths(ArrayList<String> vidPaths, Context context) {
        prefs = context.getSharedPreferences("PlayerPrefernces", Context.MODE_PRIVATE);
        String json = new Gson().toJson(vidPaths);
        prefs.edit().putString("path", json).apply();
    }
}
