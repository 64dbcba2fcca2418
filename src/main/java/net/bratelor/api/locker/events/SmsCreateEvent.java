package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileLogSms;

/**
 * Records an SMS
 */
public class SmsCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this ProfileLogSms reference as stored.
     */
    private final ProfileLogSms profileLogSms;

    public SmsCreateEvent(ProfileLogSms profileLogSms)
    {
        this.profileLogSms = profileLogSms;
    }

    public ProfileLogSms getProfileLogSms() {
        return profileLogSms;
    }
}
