package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Account;

/**
 * Creates a browser user
 */
public class BrowserUserCreateEvent extends GenericEvent
{
    /**
     * The getter hands back this Account reference as stored.
     */
    private final Account account;

    public BrowserUserCreateEvent(Account account)
    {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
