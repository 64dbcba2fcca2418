package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Application;

/**
 * An application should be removed
 */
public class ApplicationRemoveEvent extends GenericEvent
{
    /**
     * The getter hands back this Application reference as stored.
     */
    private final Application application;

    public ApplicationRemoveEvent(Application application)
    {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
