/*
 * API event for account notifications that carries a query map, with no ids and the Default type.
 */
package net.bratelor.api.parent.events;

import java.util.Map;

public class AccountNotificationsEvent extends GenericApiEvent {

    public AccountNotificationsEvent(Map query) {
        super(query);
    }
}
