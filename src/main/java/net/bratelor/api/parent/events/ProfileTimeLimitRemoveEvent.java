package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired by the Bus when there was a profile 'time-limit' 'delete' call to the backend
 */
public class ProfileTimeLimitRemoveEvent extends GenericEvent {
    /**
     * Default constructor
     * @param profileTimeLimitId Profile time limit id
     */
    public ProfileTimeLimitRemoveEvent(long profileTimeLimitId) {
        // Only the removed time limit's id is carried. No ProfileTimeLimit model is attached.
        super(profileTimeLimitId);
    }
}
