/*
 * Account bus event whose constructor always passes event id 0 to the base.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class AccountEvent extends GenericEvent {

    public AccountEvent() {
        super(0L);
    }
}
