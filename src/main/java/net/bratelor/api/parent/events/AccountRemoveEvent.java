/*
 * Account removal bus event whose constructor always passes event id 0 to the base.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class AccountRemoveEvent extends GenericEvent {

    public AccountRemoveEvent() {
        super(0L);
    }
}
