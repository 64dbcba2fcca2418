package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Fired by the Bus when there was a new 'locations' 'list'/'current'/'add' call to the backend
 */
public class ProfileGeosEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     * @param eventCase Is this a current, add or forced delete/add request
     */
    public ProfileGeosEvent(Map query, EventType eventCase) {
        // eventCase travels with the query, so one event class serves current, add and forced
        // delete/add requests.
        super(query, eventCase);
    }
}
