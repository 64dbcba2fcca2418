package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileTimeLimit;

/**
 * Fired by the Bus when there was a profile 'time-limit' 'retrieve'/'update' call to the backend
 */
public class ProfileTimeLimitUpdateEvent extends GenericEvent {
    /**
     * Updated profile time limit
     */
    private final ProfileTimeLimit timeLimit;

    /**
     * Default constructor
     * @param profileTimeLimitId Profile time limit id
     * @param timeLimit data object
     */
    public ProfileTimeLimitUpdateEvent(long profileTimeLimitId, ProfileTimeLimit timeLimit) {
        // The time limit id goes to GenericEvent while the model stays here. The same event covers
        // both retrieve and update results.
        super(profileTimeLimitId);
        this.timeLimit = timeLimit;
    }

    /**
     * Get updated profile time limit
     * @return Updated profile time limit
     */
    public ProfileTimeLimit getTimeLimit() {
        return timeLimit;
    }
}
