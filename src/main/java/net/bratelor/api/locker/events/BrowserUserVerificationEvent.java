package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Verifies a browser user
 */
public class BrowserUserVerificationEvent extends GenericEvent
{
    /**
     * The getter returns this verification string as stored.
     */
    private final String verification;

    public BrowserUserVerificationEvent(String verification)
    {
        this.verification = verification;
    }

    public String getVerification() {
        return verification;
    }
}
