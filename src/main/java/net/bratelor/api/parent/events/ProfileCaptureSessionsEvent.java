package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Fired by the Bus when there was a new 'capture sessions' 'list'/'current'/'add' call to the backend
 */
public class ProfileCaptureSessionsEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     * @param eventCase Is this a current, add or forced delete/add request
     */
    public ProfileCaptureSessionsEvent(Map query, EventType eventCase) {
        // The query map and eventCase go to GenericApiEvent as given. This class only adds a
        // distinct type for Bus subscribers.
        super(query, eventCase);
    }
}
