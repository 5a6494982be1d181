package app.media.model;

/** A row of the side drawer menu. */
public class DrawerItem {
    public String title;
    public int iconRes;

    public DrawerItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}
