package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Fired by the Bus when there was a new 'tracks locations' 'list'/'current'/'add' call to the backend
 */
public class ProfileGeoTrackLocationsEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     */
    public ProfileGeoTrackLocationsEvent(Map query) {
        // Only the query is passed, even though the event covers 'add' calls too.
        super(query);
    }
}
