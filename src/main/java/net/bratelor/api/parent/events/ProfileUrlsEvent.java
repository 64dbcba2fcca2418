package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Fired by the Bus when there was a new 'urls' 'list'/'current'/'add' call to the backend
 */
public class ProfileUrlsEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     * @param eventCase Is this a current, add or forced delete/add request
     */
    public ProfileUrlsEvent(Map query, EventType eventCase) {
        // eventCase travels with the query, so one event class serves each request case.
        super(query, eventCase);
    }
}
