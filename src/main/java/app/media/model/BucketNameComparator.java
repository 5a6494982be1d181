/*
 * Names equal apart from case compare as 0; a null name throws NullPointerException.
 */
package app.media.model;

import java.util.Comparator;

/** Videos by name, ignoring case. */
public class BucketNameComparator implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem a, VideoItem b) {
        return a.name.compareToIgnoreCase(b.name);
    }
}
