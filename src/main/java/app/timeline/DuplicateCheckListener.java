/*
 * Forwards a row's checkbox change to the adapter's CheckedItemListener as its section index, the
 * row position fixed at bind time, and the new checked state.
 */
package app.timeline;

import android.widget.CompoundButton;

public class DuplicateCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final DuplicateFilesAdapter adapter;
    public final int position;

    public DuplicateCheckListener(DuplicateFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkListener.onItemChecked(this.adapter.sectionIndex, this.position, isChecked);
    }
}
