/*
 * Bus event with no payload; it always hands the id -1 to GenericEvent.
 */
package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

public class NotificationsEvent extends GenericEvent {

    public NotificationsEvent(){
        super(-1L);
    }
}
