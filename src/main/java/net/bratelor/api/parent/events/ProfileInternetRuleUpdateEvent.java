package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileInternetRule;

/**
 * Fired by the Bus when there was a profile 'internet-rules' 'retrieve'/'update' call to the backend
 */
public class ProfileInternetRuleUpdateEvent extends GenericEvent {
    /**
     * Updated Internet rule
     */
    private final ProfileInternetRule internetRule;

    /**
     * Default constructor
     * @param profileId Profile id
     * @param internetRule data object
     */
    public ProfileInternetRuleUpdateEvent(long profileId, ProfileInternetRule internetRule) {
        // The profile id goes to GenericEvent while the rule stays in this class. The same event
        // covers both retrieve and update results.
        super(profileId);
        this.internetRule = internetRule;
    }

    /**
     * Get updated internet rule
     * @return Updated internet rule
     */
    public ProfileInternetRule getInternetRule() {
        return internetRule;
    }
}
