/*
 * Account notification bus event with no fields, built through the base no-argument constructor.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class AccountNotificationEvent extends GenericEvent {

}
