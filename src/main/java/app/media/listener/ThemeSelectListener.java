package app.media.listener;

/** A gradient theme was picked. */
public interface ThemeSelectListener {
    void onThemeSelected(int position);
}
