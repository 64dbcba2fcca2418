package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileGeo;

/**
 * Creates a geo event
 */
public class GeoCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileGeo reference as stored.
     */
    private final ProfileGeo profileGeo;

    public GeoCreateEvent(ProfileGeo profileGeo)
    {
        this.profileGeo = profileGeo;
    }

    public ProfileGeo getProfileGeo() {
        return profileGeo;
    }
}
