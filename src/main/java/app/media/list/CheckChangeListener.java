/*
 * Forwards a compound button's new checked state, without the button itself, to the listener held
 * by the DrawerMenuAdapter.
 */
package app.media.list;

import android.widget.CompoundButton;

public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final DrawerMenuAdapter host;

    public CheckChangeListener(DrawerMenuAdapter host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        host.listener.onCheckedChanged(isChecked);
    }
}
