/*
 * Bus event that carries the Account to create, set once in the constructor and read through
 * getAccount.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Account;

public class AccountCreateEvent extends GenericEvent {

    private final Account account;

    public AccountCreateEvent(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
