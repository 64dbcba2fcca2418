package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileLogUrl;

/**
 * Creates a title URL
 */
public class UrlTitleCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileLogUrl reference as stored.
     */
    private final ProfileLogUrl profileLogUrl;

    public UrlTitleCreateEvent(ProfileLogUrl profileLogUrl)
    {
        this.profileLogUrl = profileLogUrl;
    }

    public ProfileLogUrl getProfileLogUrl() {
        return profileLogUrl;
    }
}
