package app.media.model;

import java.util.ArrayList;

/**
 * A video folder of the local-videos hub. The adapter reads name and videos, the folder menus read
 * folderName and videoPaths: each pair is one value. The natural order is by video count, for the
 * "Number" sort.
 */
public class VideoFolder implements Comparable<VideoFolder> {
    public String name;
    public String folderName;
    public ArrayList<String> videos;
    public ArrayList<String> videoPaths;

    public VideoFolder(String name, ArrayList<String> videoPaths) {
        this.name = name;
        this.folderName = name;
        this.videos = videoPaths;
        this.videoPaths = videoPaths;
    }

    @Override
    public int compareTo(VideoFolder other) {
        return Integer.compare(videoPaths.size(), other.videoPaths.size());
    }
}
