package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileTimeLimit;

/**
 * Fired by the Bus when there was a new 'time-limits' 'current'/'create' call to the backend
 */
public class ProfileTimeLimitCreateEvent extends GenericEvent {
    /**
     * Time limit data object
     */
    private final ProfileTimeLimit timeLimit;

    /**
     * Default constructor
     * @param timeLimit Time limit rule object
     */
    public ProfileTimeLimitCreateEvent(ProfileTimeLimit timeLimit) {
        // No id is passed to GenericEvent here, unlike the update and remove events. The created
        // time limit is held only in this class.
        super();
        this.timeLimit = timeLimit;
    }

    /**
     * Get Time limit rule object
     * @return Time limit rule object
     */
    public ProfileTimeLimit getTimeLimit() {
        return timeLimit;
    }
}
