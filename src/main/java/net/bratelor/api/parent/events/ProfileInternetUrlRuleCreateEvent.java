package net.bratelor.api.parent.events;

import net.bratelor.api.parent.models.ProfileInternetUrlRule;

/**
 * Fired by the Bus when there was a new 'internet-urls' 'current'/'create' call to the backend
 */
public class ProfileInternetUrlRuleCreateEvent {
    /**
     * Internet url rule data model
     */
    private final ProfileInternetUrlRule internetUrlRule;

    /**
     * Default constructor
     * @param internetUrlRule Internet url rule object
     */
    public ProfileInternetUrlRuleCreateEvent(ProfileInternetUrlRule internetUrlRule) {
        // This class does not extend GenericEvent, so it carries none of that base class's state.
        // Only the rule object is held.
        this.internetUrlRule = internetUrlRule;
    }

    /**
     * Get Internet url rule object
     * @return Internet url rule object
     */
    public ProfileInternetUrlRule getInternetUrlRule() {
        return internetUrlRule;
    }
}
