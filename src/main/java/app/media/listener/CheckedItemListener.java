package app.media.listener;

/** Duplicate groups: a row's check box changed, or the checked videos are to be deleted. */
public interface CheckedItemListener {
    void onItemCheckChanged(int section, int position, boolean checked);

    void deleteSelectedVideos();

    // the rows' check listener calls this name
    default void onItemChecked(int section, int position, boolean checked) {
        onItemCheckChanged(section, position, checked);
    }
}
