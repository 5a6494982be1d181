package app.events;

/** Where EventForwarder sends the events this target accepts. */
public interface EventTarget {
    boolean accepts(Event event);

    void handle(Event event);
}
