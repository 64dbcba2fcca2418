package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCaptureSession;

/**
 * Fired by the Bus when there was a 'captures session' 'update' call to the backend
 */
public class ProfileCaptureSessionUpdateEvent extends GenericEvent {
    /**
     * Model containing updated data
     */
    private ProfileCaptureSession captureSession;

    /**
     * Get updated model
     * @return Model with updated data
     */
    public ProfileCaptureSession getCaptureSession() {
        // This field is private and non-final, and no constructor or setter here assigns it, so it
        // stays null unless filled reflectively.
        return captureSession;
    }
}
