package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Account;

/**
 * Event to create an account
 */
public class AccountCreateEvent extends GenericEvent
{
    /**
     * The account is fixed at construction; the getter returns that same reference.
     */
    private final Account account;

    public AccountCreateEvent(Account account) {
        super();

        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
