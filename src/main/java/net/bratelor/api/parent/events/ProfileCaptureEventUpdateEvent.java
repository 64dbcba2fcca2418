package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCaptureEvent;

/**
 * Fired by the Bus when there was a 'captures' 'update' call to the backend
 */
public class ProfileCaptureEventUpdateEvent extends GenericEvent {
    /**
     * Model containing updated data
     */
    private ProfileCaptureEvent captureEvent;

    /**
     * Get updated model
     * @return Model with updated data
     */
    public ProfileCaptureEvent getCaptureEvent() {
        // This field is private and non-final, and no constructor or setter here assigns it, so it
        // stays null unless filled reflectively.
        return captureEvent;
    }
}
