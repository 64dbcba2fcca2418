/*
 * API event for calls that carries a query map and an event type, with no ids.
 */
package net.bratelor.api.parent.events;

import java.util.Map;

public class CallsEvent extends GenericApiEvent {

    public CallsEvent(Map query, EventType eventType) {
        super(query, eventType);
    }
}
