package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileSchedule;

/**
 * Fired by the Bus when there was a profile 'schedule' 'retrieve'/'update' call to the backend
 */
public class ProfileScheduleUpdateEvent extends GenericEvent {
    /**
     * Updated profile schedule
     */
    private final ProfileSchedule schedule;

    /**
     * Default constructor
     * @param profileScheduleId Profile schedule id
     * @param schedule data object
     */
    public ProfileScheduleUpdateEvent(long profileScheduleId, ProfileSchedule schedule) {
        // The schedule id goes to GenericEvent while the model stays here. The same event covers
        // both retrieve and update results.
        super(profileScheduleId);
        this.schedule = schedule;
    }

    /**
     * Get updated profile schedule
     * @return Updated profile schedule
     */
    public ProfileSchedule getSchedule() {
        return schedule;
    }
}
