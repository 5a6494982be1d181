package app.media.listener;

/**
 * Status rows' buttons. The buttons call onDownload / onRepost / onShare, the status pages
 * implement onSave / onShareToWhatsapp / onShare.
 */
public interface StatusItemListener {
    void onShare(int position);

    void onShareToWhatsapp(int position);

    void onSave(int position);

    default void onDownload(int position) {
        onSave(position);
    }

    default void onRepost(int position) {
        onShareToWhatsapp(position);
    }
}
