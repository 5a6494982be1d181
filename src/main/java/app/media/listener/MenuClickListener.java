package app.media.listener;

/** Side drawer: a row was tapped, or the night mode switch changed. */
public interface MenuClickListener {
    void onItemClick(int position);

    void onCheckedChanged(boolean checked);
}
