package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Account;

/**
 * Event to validate an account
 */
public class AccountValidateEvent extends GenericEvent
{
    /**
     * Set once by the constructor and returned as the same reference, without copying.
     */
    private final Account account;

    /**
     * Initializes the event
     *
     * @param account Account to validate
     */
    public AccountValidateEvent(Account account) {
        super();

        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
