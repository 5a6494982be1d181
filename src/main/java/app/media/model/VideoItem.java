package app.media.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One video row of the lists: texts ready for display plus the file itself. Sorting "As Duration"
 * uses the natural order, by duration in milliseconds.
 */
public class VideoItem implements Comparable<VideoItem> {
    public String name;
    // formatted date text
    public String modified;
    // formatted size text; size sorts use file.length()
    public String size;
    public String path;
    public File file;
    // no caller fills it: rows load their thumbnails with Glide
    public Bitmap thumbnail;
    // duration text, e.g. "02:05"
    public String duration;
    // the playlist's "videotime" entry, the same text as duration
    public String time;
    // null when the duration was not read (duplicate groups); sorts as 0
    public Long durationMillis;
    // bare file name, as Context.deleteFile takes it
    public String fileName;
    public boolean checked;

    public VideoItem(String name, String modified, String size, String path, File file, Bitmap thumbnail, String duration, Long durationMillis) {
        this.name = name;
        this.modified = modified;
        this.size = size;
        this.path = path;
        this.file = file;
        this.thumbnail = thumbnail;
        this.duration = duration;
        this.time = duration;
        this.durationMillis = durationMillis;
        this.fileName = file.getName();
    }

    public boolean isSelected() {
        return checked;
    }

    @Override
    public int compareTo(VideoItem other) {
        long mine = durationMillis == null ? 0 : durationMillis;
        long theirs = other.durationMillis == null ? 0 : other.durationMillis;
        return Long.compare(mine, theirs);
    }
}
