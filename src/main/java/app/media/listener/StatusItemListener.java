package app.media.listener;

/** Status rows' buttons: share, send to WhatsApp (repost) and save (download). */
public interface StatusItemListener {
    void onShare(int position);

    void onShareToWhatsapp(int position);

    void onSave(int position);
}
