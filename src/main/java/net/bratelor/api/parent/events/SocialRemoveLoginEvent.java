package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired by the Bus when there was a social login 'remove'
 */
public class SocialRemoveLoginEvent extends GenericEvent {
    /**
     * Default constructor
     * @param socialId Social id
     */
    public SocialRemoveLoginEvent(long socialId) {
        // Only the social id is carried. No Social model is attached.
        super(socialId);
    }
}
