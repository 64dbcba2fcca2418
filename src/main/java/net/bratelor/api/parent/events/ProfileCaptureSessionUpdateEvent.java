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
    private final ProfileCaptureSession captureSession;

    public ProfileCaptureSessionUpdateEvent(ProfileCaptureSession captureSession) {
        this.captureSession = captureSession;
    }

    /**
     * Get updated model
     * @return Model with updated data
     */
    public ProfileCaptureSession getCaptureSession() {
        return captureSession;
    }
}
