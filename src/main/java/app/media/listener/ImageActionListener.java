package app.media.listener;

/** A tap on the shown image. */
public interface ImageActionListener {
    void onClick();
}
