package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileLogApplication;

/**
 * An application usage duration should be recorded
 */
public class ApplicationDurationCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileLogApplication reference as stored.
     */
    private final ProfileLogApplication profileLogApplication;

    public ApplicationDurationCreateEvent(ProfileLogApplication profileLogApplication)
    {
        this.profileLogApplication = profileLogApplication;
    }

    public ProfileLogApplication getProfileLogApplication() {
        return profileLogApplication;
    }
}
