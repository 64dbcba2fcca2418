package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Fired by the Bus when there was a new 'sms' list call to the backend
 */
public class SmsEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     * @param eventCase Is this a current, add or forced delete/add request
     */
    public SmsEvent(Map query, EventType eventCase) {
        // eventCase travels with the query, so one event class serves each request case.
        super(query, eventCase);
    }
}
