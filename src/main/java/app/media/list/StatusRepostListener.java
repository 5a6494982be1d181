/*
 * Passes a repost-button tap on a status row to the adapter's callback with the row position.
 */
package app.media.list;

import android.view.View;

public class StatusRepostListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusRepostListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // No check is made here; the position is passed as it was at bind time.
        adapter.callback.onShareToWhatsapp(position);
    }
}
