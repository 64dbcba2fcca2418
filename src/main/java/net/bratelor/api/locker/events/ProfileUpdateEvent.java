package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Profile;

/**
 * To modify profile information
 */
public class ProfileUpdateEvent extends GenericEvent
{
    /**
     * The getter hands back this Profile reference as stored.
     */
    private final Profile profile;

    public ProfileUpdateEvent(Profile profile)
    {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
