package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired when user push notification arrived
 */
public class NotificationEvent extends GenericEvent {

    public NotificationEvent(){
        // The event concerns no single item, so it always uses -1L as its id.
        super(-1L);
    }
}
