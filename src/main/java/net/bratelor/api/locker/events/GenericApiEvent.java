package net.bratelor.api.locker.events;

import java.util.HashMap;
import java.util.Map;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Base for list requests: the query fields of the request and the kind of result expected.
 */
public class GenericApiEvent extends GenericEvent
{
    private final Map<String, String> query;

    public GenericApiEvent() {
        this(new HashMap<>());
    }

    public GenericApiEvent(Map<String, String> query) {
        super();
        this.query = query;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    /**
     * Tags a result with the request kind.
     */
    public enum EventType {
        Default
    }
}
