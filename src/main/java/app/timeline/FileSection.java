/*
 * Pairs a section title with the list of videos shown under it; the list is stored as given.
 */
package app.timeline;

import app.media.model.VideoItem;

import java.util.ArrayList;

public class FileSection {
    public String title;
    public ArrayList<VideoItem> files;

    public FileSection(String title, ArrayList<VideoItem> files) {
        this.title = title;
        this.files = files;
    }
}
