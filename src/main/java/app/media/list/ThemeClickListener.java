/*
 * Reports a tap on a theme card by passing its captured position to the ThemeAdapter's
 * ThemeSelectListener, which is read at click time.
 */
package app.media.list;

import android.view.View;

public class ThemeClickListener implements View.OnClickListener {

    public final ThemeAdapter adapter;
    public final int position;

    public ThemeClickListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onThemeSelected(position);
    }
}
