package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Can be fired by the a Bus when there was a profile 'list' request by the {@link ParentApi}
 */
public class ProfilesEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     */
    public ProfilesEvent(Map query) {
        // Only the query is passed. Unlike the add-style events, no eventCase is given.
        super(query);
    }
}
