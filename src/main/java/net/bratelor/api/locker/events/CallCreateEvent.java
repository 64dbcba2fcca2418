package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileLogCall;

/**
 * Calls records
 */
public class CallCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileLogCall reference as stored.
     */
    private final ProfileLogCall profileLogCall;

    public CallCreateEvent(ProfileLogCall profileLogCall)
    {
        this.profileLogCall = profileLogCall;
    }

    public ProfileLogCall getProfileLogCall() {
        return profileLogCall;
    }
}
