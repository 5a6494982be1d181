package app.media.model;

/** A gradient theme: its name and background drawable (0 = no gradient). */
public class ThemeItem {
    public String name;
    public int backgroundRes;

    public ThemeItem(String name, int backgroundRes) {
        this.name = name;
        this.backgroundRes = backgroundRes;
    }

    public int getBackgroundResource() {
        return backgroundRes;
    }
}
