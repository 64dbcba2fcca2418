package net.bratelor.api.bus.events;

import java.io.Serializable;

/**
 * Base of the bus events; the id names the object a request is about.
 */
public class GenericEvent implements Serializable {

    private final long eventId;

    public GenericEvent() {
        this(0L);
    }

    public GenericEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
