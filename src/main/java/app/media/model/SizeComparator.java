package app.media.model;

import java.util.Comparator;

/** Videos by file length, smallest first (the size field is only text). */
public class SizeComparator implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem a, VideoItem b) {
        return Long.compare(a.file.length(), b.file.length());
    }
}
