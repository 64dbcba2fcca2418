package net.bratelor.api.parent.events;

import java.util.Map;

/**
 * Fired by the Bus when there was a new 'internet rules' 'list'/'current' call to the backend
 */
public class ProfileInternetRulesEvent extends GenericApiEvent {
    /**
     * Default constructor
     * @param query Query to query api
     */
    public ProfileInternetRulesEvent(Map query) {
        // Only the query is passed. Unlike the add-style events, no eventCase is given here.
        super(query);
    }
}
