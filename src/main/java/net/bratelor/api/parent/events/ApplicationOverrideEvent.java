/*
 * Application override bus event whose only state is the id passed to the base.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class ApplicationOverrideEvent extends GenericEvent {

    public ApplicationOverrideEvent(long id) {
        super(id);
    }
}
