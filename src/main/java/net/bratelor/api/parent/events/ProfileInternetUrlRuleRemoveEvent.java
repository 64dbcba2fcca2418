package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired by the Bus when there was a profile 'internet-url' 'delete' call to the backend
 */
public class ProfileInternetUrlRuleRemoveEvent extends GenericEvent {
    /**
     * Default constructor
     * @param internetUrlRuleId Internet url rule id
     */
    public ProfileInternetUrlRuleRemoveEvent(long internetUrlRuleId) {
        // Only the removed URL rule's id is carried. No ProfileInternetUrlRule model is attached
        // to this event.
        super(internetUrlRuleId);
    }
}
