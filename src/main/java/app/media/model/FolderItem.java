package app.media.model;

import java.util.ArrayList;

/** A folder row of the file manager; count is a label such as "3 File(s)". */
public class FolderItem {
    public String name;
    public String folderPath;
    public String count;
    // the folder's video paths; empty when it holds none
    public ArrayList<String> paths;

    public FolderItem(String name, String folderPath, String count, ArrayList<String> paths) {
        this.name = name;
        this.folderPath = folderPath;
        this.count = count;
        this.paths = paths;
    }
}
