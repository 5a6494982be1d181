package app.events;

/** Something that happened, passed from a handler to its target. */
public interface Event {
}
