package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileMini;

/**
 * To modify profile information
 */
public class ProfileMiniUpdateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileMini reference as stored.
     */
    private final ProfileMini profileMini;

    public ProfileMiniUpdateEvent(ProfileMini profileMini)
    {
        this.profileMini = profileMini;
    }

    public ProfileMini getProfileMini() {
        return profileMini;
    }
}
