/*
 * Relays a click on a drawer row to the DrawerMenuAdapter's listener, passing the row position
 * captured when this listener was made.
 */
package app.media.list;

import android.view.View;

public class DrawerItemClickListener implements View.OnClickListener {

    public final DrawerMenuAdapter host;
    public final int position;

    public DrawerItemClickListener(DrawerMenuAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        host.listener.onItemClick(position);
    }
}
