package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileSchedule;

/**
 * Fired by the Bus when there was a new 'schedules' 'current'/'create' call to the backend
 */
public class ProfileScheduleCreateEvent extends GenericEvent {
    /**
     * Schedule data object
     */
    private final ProfileSchedule schedule;

    /**
     * Default constructor
     * @param schedule Schedule rule object
     */
    public ProfileScheduleCreateEvent(ProfileSchedule schedule) {
        // No id is passed to GenericEvent here, unlike the update and remove events. The created
        // schedule is held only in this class.
        super();
        this.schedule = schedule;
    }

    /**
     * Get Schedule rule object
     * @return Schedule rule object
     */
    public ProfileSchedule getSchedule() {
        return schedule;
    }
}
