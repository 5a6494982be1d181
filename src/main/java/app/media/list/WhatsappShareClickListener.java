package app.media.list;

import android.view.View;

/**
 * Sends the video at the bind-time position to WhatsApp, not the row's current one.
 */
public class WhatsappShareClickListener implements View.OnClickListener {

    public final OnlineVideoAdapter owner;
    public final int position;

    public WhatsappShareClickListener(OnlineVideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        owner.new WhatsAppShareTask(owner.context).execute(new String[]{owner.videoPaths.get(position)});
    }
}
