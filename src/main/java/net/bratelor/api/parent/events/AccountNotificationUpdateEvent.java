/*
 * Bus event that pairs an event id, handed to the base GenericEvent, with the AccountNotification
 * to update. Both are set in the constructor, and the notification is read back through its
 * getter.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.AccountNotification;

public class AccountNotificationUpdateEvent extends GenericEvent {

    private final AccountNotification accountNotification;

    public AccountNotificationUpdateEvent(long id, AccountNotification accountNotification) {
        super(id);
        this.accountNotification = accountNotification;
    }

    public AccountNotification getAccountNotification() {
        return accountNotification;
    }
}
