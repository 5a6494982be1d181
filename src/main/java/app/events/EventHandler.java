package app.events;

/** Receives events. */
public interface EventHandler {
    void onEvent(Event event);
}
