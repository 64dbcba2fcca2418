/*
 * Alarm bus event whose only state is the id passed to the base event.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class AlarmEvent extends GenericEvent {

    public AlarmEvent(long id) {
        super(id);
    }
}
