/*
 * Bus event with no payload, which always gives GenericEvent the id -1.
 */
package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

public class SupportNotificationsEvent extends GenericEvent {

    public SupportNotificationsEvent(){
        super(-1L);
    }
}
