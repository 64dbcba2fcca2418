package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired by the Bus when there was a profile 'schedule' 'delete' call to the backend
 */
public class ProfileScheduleRemoveEvent extends GenericEvent {
    /**
     * Default constructor
     * @param profileScheduleId Profile schedule id
     */
    public ProfileScheduleRemoveEvent(long profileScheduleId) {
        // Only the removed schedule's id is carried. No ProfileSchedule model is attached.
        super(profileScheduleId);
    }
}
