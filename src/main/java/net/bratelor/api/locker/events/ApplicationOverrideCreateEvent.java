package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ApplicationOverride;

/**
 * To override application status
 */
public class ApplicationOverrideCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ApplicationOverride reference as stored.
     */
    private final ApplicationOverride applicationOverride;

    public ApplicationOverrideCreateEvent(ApplicationOverride applicationOverride)
    {
        this.applicationOverride = applicationOverride;
    }

    public ApplicationOverride getApplicationOverride() {
        return applicationOverride;
    }
}
