package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** File name and image-saving helpers for the player and the status pages. */
public class StorageUtils {

    /** The file name without its last extension: "clip.mp4" gives "clip", "clip" stays "clip". */
    public static String getBaseName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * Writes the bitmap to dirPath/fileName, creating the folder, and has the media scanner pick
     * it up so galleries show it. Returns the file, or null when anything fails.
     */
    public static File saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, String dirPath, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
