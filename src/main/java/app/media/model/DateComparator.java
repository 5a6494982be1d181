package app.media.model;

import java.util.Comparator;

/** Videos by the file's last-modified time, oldest first (the date field is only text). */
public class DateComparator implements Comparator<VideoItem> {
    @Override
    public int compare(VideoItem a, VideoItem b) {
        return Long.compare(a.file.lastModified(), b.file.lastModified());
    }
}
