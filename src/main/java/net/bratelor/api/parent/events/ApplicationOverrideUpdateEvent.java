/*
 * Bus event that carries the ApplicationOverride to update and stores the device id as the base
 * event id. The override field is final, so it stays the object given at construction.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ApplicationOverride;

public class ApplicationOverrideUpdateEvent extends GenericEvent {

    private final ApplicationOverride applicationOverride;

    public ApplicationOverrideUpdateEvent(long deviceId, ApplicationOverride applicationOverride) {
        super(deviceId);

        this.applicationOverride = applicationOverride;
    }

    public ApplicationOverride getApplicationOverride() {
        return applicationOverride;
    }
}
