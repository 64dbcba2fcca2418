package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileNotification;

/**
 * It records a notification
 */
public class NotificationCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileNotification reference as stored.
     */
    private final ProfileNotification profileNotification;

    public NotificationCreateEvent(ProfileNotification profileNotification)
    {
        this.profileNotification = profileNotification;
    }

    public ProfileNotification getProfileNotification() {
        return profileNotification;
    }
}
