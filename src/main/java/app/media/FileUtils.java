/*
 * Static helpers for a media app: reading video length, sorting files by extension, formatting
 * sizes and dates, moving files while keeping the system media index in step, and styling windows.
 * Locking moves a video, same name, into the external files subdirectory named by
 * R.string.private_videos; unlocking finds its name in the private path list AppPrefs keeps, moves
 * it back to that path's folder and drops the entry. Each successful move deletes the old path's
 * MediaStore row, then broadcasts a scan for the new file. Failures show a Toast, which needs a
 * thread with a Looper.
 */
package app.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syreno.maxplayer.videoplayer.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FileUtils {
    public static String logTag = "Helper";
    public static boolean videosChanged = false;

    public static String colorThemeNames[] = {"Dark", "Mirage", "Joomla", "Red Sunset", "Red Ocean",
            "Nighthawk", "Dracula", "Intutive Purple", "Nueromancer", "Azur Lane",
            "Witching Hour", "Kye Meh", "Ultra Violet", "Citrus Peel", "Quepal",
            "Ripe Malinka", "Morpheus Den", "Grown Early", "Passion", "Vine",
            "Sand to Blue", "Vansa", "Royal", "Nimvelo", "Royal Blue",
            "Mauve", "Under The Lake"};

    /**
     * Prints whole minutes and leftover seconds of the duration metadata as mm:ss, dropping
     * fractions of a second; minutes never wrap into hours, so 3725000 ms gives 62:05.
     */
    public static String formatVideoDuration(String path) {
        long timeInMilli = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try{
            mediaMetadataRetriever.setDataSource(path);
            String time =mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);

            // A missing duration key gives null and parseLong then throws, so that case also
            // yields 0.
            timeInMilli = Long.parseLong(time);

        }catch (Exception e){
            // unreadable files are reported as 00:00
        }finally{
            // released whether or not the file could be read; release() declares IOException
            try{
                mediaMetadataRetriever.release();
            }catch (IOException e){
            }
        }
        // Seconds are total seconds less whole minutes in seconds: 3725 minus 62 × 60 leaves 5.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilli),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilli) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(timeInMilli)));
    }

    /**
     * Returns raw milliseconds; 0 covers unreadable files, a missing duration and a genuinely zero
     * length alike.
     */
    public static long getVideoDurationMillis(String path) {
        long duration = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try{
            mediaMetadataRetriever.setDataSource(path);
            String time =mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
             duration = Long.parseLong(time);

        }catch (Exception e){

        }finally{
            // released whether or not the file could be read; release() declares IOException
            try{
                mediaMetadataRetriever.release();
            }catch (IOException e){
            }
        }
        return duration;
    }
    /**
     * Case-sensitive suffix test, so photo.JPG or photo.png return false.
     */
    public static boolean isImageFile(String path) {
        if(path.endsWith(".jpg")||path.endsWith(".jpeg")||path.endsWith(".gif"))
        return true;
        else return false;
    }

    /**
     * Same case-sensitive test for .mp4, .avi and .mkv; clip.MP4 returns false.
     */
    public static boolean isVideoFile(String path) {
        if(path.endsWith(".mp4")||path.endsWith(".avi")||path.endsWith(".mkv"))
        return true;
        else return false;
    }

    /**
     * Moves the file back to the folder of the first saved private path whose file name equals its
     * own, via moveFromPrivate. Only names are compared, so with two saved a.mp4 entries the
     * earlier wins. Returns false for a null list, no match or a failed move; a failed move keeps
     * the entry.
     */
    public static boolean unlockFile(File folder, Context context) {
        String newName = folder.getName();

        boolean result=false;
        ArrayList<String> priPaths = AppPrefs.getPrivateVideoPaths(context);
        if(priPaths!=null){

            for(int i=0;i<priPaths.size();i++) {
                String log = "unlockFile: " + priPaths.get(i);
                String priPath = priPaths.get(i);
                File priFile=new File(priPath);
                if(priFile.getName().equals(newName)){
                    String priMatchName=priFile.getName();
                    String log1 = "unlockFile: Name Matched "+priMatchName+" "+newName;
                    result=moveFromPrivate(folder,priMatchName,context,priPath);
                    if(result){
                        // Saving only after a successful move keeps the stored list matching the
                        // files on disk; the break below also stops the loop before remove(i)
                        // shifts later entries.
                        priPaths.remove(i);
                        AppPrefs.setPrivateVideoPaths(priPaths,context);
                    }
                    break;
                }

            }
        }
        return  result;
    }

    /**
     * A new formatter per call, as SimpleDateFormat is not thread-safe; the default time zone
     * applies, so one instant can print as different days on different devices.
     */
    public static String formatDate(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Divides by 1024 per step and takes the largest unit whose value is strictly above 1, with
     * two decimals in the default locale: 1536 gives 1.50 KB, while exactly 1024 fails k > 1 and
     * prints 1024.00 Bytes.
     */
    public static String formatFileSize(long size){
        double b=(double) size;
        double k = b/1024.0;
        double m = (b/1024)/1024.0;
        double g = ((b/1024)/1024)/1024.0;
        double t = (((b/1024)/1024)/1024)/1024.0;
        DecimalFormat decimalFormat=new DecimalFormat("0.00");

        if ( t>1 ) {
            return decimalFormat.format(t).concat(" TB");
        } else if ( g>1 ) {
            return decimalFormat.format(g).concat(" GB");
        } else if ( m>1 ) {
            return decimalFormat.format(m).concat(" MB");
        } else if ( k>1 ) {
            return decimalFormat.format(k).concat(" KB");
        }else return decimalFormat.format(b).concat(" Bytes");
    }

    /**
     * Deletes the MediaStore files-table row whose DATA equals the canonical path, or the absolute
     * path if resolving the canonical one throws.
     */
    public static void removeFromMediaStore(ContentResolver contentResolver, File file) {
        String filePath;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }
        ContentResolver resolver = contentResolver;
        Uri queryUri = MediaStore.Files.getContentUri("external");
        int deletedRows = resolver.delete(
                queryUri,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{filePath}
        );

        // If nothing matched, the index may hold the unresolved form, such as a path through a
        // symbolic link, so the absolute path is tried once.
        if (deletedRows == 0) {
            String absFilePath = file.getAbsolutePath();
            if (!absFilePath.equals(filePath)) {
                resolver.delete(
                        queryUri,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{absFilePath}
                );
            }

        }
    }
    /**
     * Moves the file into the external files subdirectory directoryName as newName; external
     * storage must be mounted, since getExternalFilesDir otherwise returns null. An existing
     * target is never overwritten, and when renameTo fails the file stays put; both cases toast
     * and return false.
     */
    public static boolean renameFileInDirectory(File file, String newName, Context context, String directoryName){
        String path=context.getExternalFilesDir(directoryName).getAbsolutePath();
        String log="renameFile: path"+path;

        String newPath=path +"/"+newName;
        File newFile=new File(newPath);
        if(newFile.exists()){
            Toast.makeText(context,"File already exists...",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (file.renameTo(newFile)) {
            Context mContext=context.getApplicationContext();
            ContentResolver contentResolver=mContext.getContentResolver();

            Uri queryUri = MediaStore.Files.getContentUri("external");
            // The old row goes first so the index stops listing a path that no longer exists.
            contentResolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            intent.setData(contentUri);
            mContext.sendBroadcast(intent);
            return true;
        } else {
            Toast.makeText(context,"Oops! rename failed",Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * Same check, rename and index update as renameFileInDirectory, but within the file's own
     * parent folder, so the file needs a parent path.
     */
    public static boolean renameFile(File file, String newName, Context context){

        String path=file.getParentFile().getAbsolutePath();
        String oldPath=file.getAbsolutePath();

        String log="renameFile: path"+path;

        String newPath=path +"/"+newName;
        File newFile=new File(newPath);
        if(newFile.exists()){
            Toast.makeText(context,"File already exists...",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (file.renameTo(newFile)) {
            Context mContext=context.getApplicationContext();
            ContentResolver contentResolver=mContext.getContentResolver();

            Uri queryUri = MediaStore.Files.getContentUri("external");
            contentResolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            intent.setData(contentUri);
            mContext.sendBroadcast(intent);
            return true;
        } else {
            Toast.makeText(context,"Oops! rename failed",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * From API 21 only: status bar gets colorListItemBg, navigation bar goes transparent and the
     * window background is cleared by passing null; older versions are untouched.
     */
    public static void applyStatusBarStyle(Activity activity){

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background=null;
            // Bar colors set below take effect only while this flag is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorListItemBg));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }

    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Moves the file, name unchanged, into the private videos folder and returns whether that move
     * succeeded.
     */
    public static boolean lockFile(File file, Context context) {

        String path=context.getExternalFilesDir(context.getResources().getString(R.string.private_videos)).getAbsolutePath();
        String newName=file.getName();

        String log="lockFile: "+path;
        boolean result=renameFileInDirectory(file,newName,context,context.getResources().getString(R.string.private_videos));
        if(result)return true;
        else return false;
    }
    /**
     * Moves every path into the private videos folder even after a failure; the result reflects
     * only the last move, and an empty list returns false.
     */
    public static boolean lockFolder(ArrayList<String> vidPaths, Context context) {

        String path=context.getExternalFilesDir(context.getResources().getString(R.string.private_videos)).getAbsolutePath();
        boolean result=false;
        for(int i=0;i<vidPaths.size();i++) {
            File fil = new File(vidPaths.get(i));
            String newName=fil.getName();
            String log="lockFolder: "+path;
            result=renameFileInDirectory(fil,newName,context,context.getResources().getString(R.string.private_videos));
        }

        if(result)return true;
        else return false;
    }
    /**
     * Recreates the folder part of priPath, everything before its last '/', then moves file there
     * as newName: priPath /sdcard/Movies/a.mp4 targets /sdcard/Movies/newName. priPath must
     * contain a '/', or substring throws.
     */
    public static boolean moveFromPrivate(File file, String newName,Context context,String priPath) {
        File privFile = new File(priPath);
        String title=priPath.substring(0,priPath.lastIndexOf("/"));
        File titleFile=new File(title);
        if(!titleFile.exists()){
            titleFile.mkdirs();
        }

        String path=privFile.getParentFile().getAbsolutePath();
        String log="moveFromPrivate: "+path;

        String newPath=path +"/"+newName;
        File newFile=new File(newPath);
        if(newFile.exists()){
            Toast.makeText(context,"File already exists...",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (file.renameTo(newFile)) {
            Context mContext=context.getApplicationContext();
            ContentResolver contentResolver=mContext.getContentResolver();

            Uri queryUri = MediaStore.Files.getContentUri("external");
            // Removes the row for the private location the file just left.
            contentResolver.delete(queryUri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            intent.setData(contentUri);
            mContext.sendBroadcast(intent);
            return true;
        } else {
            Toast.makeText(context,"Oops! rename failed",Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    /**
     * From API 21 only: both system bars go transparent and the drawable resource becomes the
     * window background, so it shows behind them.
     */
    public static void applyWindowBackground(Activity activity, int backgroundRes){
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(backgroundRes);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }
}
