/*
 * Passes each event on to the wrapped target, but only when the target's accepts check returns
 * true.
 */
package app.events;

public class EventForwarder implements EventHandler {
    public final EventTarget target;

    public EventForwarder(EventTarget target) {
        this.target = target;
    }

    @Override
    public void onEvent(Event event) {
        if (target.accepts(event)) {
            target.handle(event);
        }
    }
}
