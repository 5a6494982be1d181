/*
 * Orders FolderItem objects by name using String.compareTo, which is case-sensitive: "Zoo" sorts
 * before "apple" because 'Z' precedes 'a' in UTF-16.
 */
package app.prefs.listeners;

import com.syreno.maxplayer.videoplayer.activity.ActivityFileManager;

import app.media.model.FolderItem;

import java.util.Comparator;

public class FileNameComparator implements Comparator {

    public FileNameComparator(ActivityFileManager.FolderScanTask task) {
    }

    /**
     * Raw comparator, so any element that is not a FolderItem throws ClassCastException, and a
     * null name throws NullPointerException.
     */
    public int compare(Object obj, Object obj2) {
        return ((FolderItem) obj).name.compareTo(((FolderItem) obj2).name);
    }
}
