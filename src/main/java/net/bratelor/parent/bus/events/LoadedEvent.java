/*
 * Bus event with no payload, which always passes the id -1 to GenericEvent.
 */
package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

public class LoadedEvent extends GenericEvent {

    public LoadedEvent(){
        super(-1L);
    }


}
