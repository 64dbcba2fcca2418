package net.bratelor.api.locker.events;

import java.util.List;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * A list of applications should be recorded
 */
public class ApplicationsCreateEvent extends GenericEvent
{
    /**
     * A raw List; the getter returns the same list object.
     */
    private final List applications;

    public ApplicationsCreateEvent(List applications)
    {
        this.applications = applications;
    }

    public List getApplications() {
        return applications;
    }
}
