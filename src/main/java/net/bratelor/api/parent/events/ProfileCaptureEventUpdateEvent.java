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
    private final ProfileCaptureEvent captureEvent;

    public ProfileCaptureEventUpdateEvent(ProfileCaptureEvent captureEvent) {
        this.captureEvent = captureEvent;
    }

    /**
     * Get updated model
     * @return Model with updated data
     */
    public ProfileCaptureEvent getCaptureEvent() {
        return captureEvent;
    }
}
