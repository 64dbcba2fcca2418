package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileSos;

/**
 * Creates a SOS notification
 */
public class SosCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileSos reference as stored.
     */
    private final ProfileSos profileSos;

    public SosCreateEvent(ProfileSos profileSos)
    {
        this.profileSos = profileSos;
    }

    public ProfileSos getProfileSos() {
        return profileSos;
    }
}
