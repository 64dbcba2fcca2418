/*
 * Geo bus event whose only state is the id passed to the base event.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class GeoEvent extends GenericEvent {

    public GeoEvent(long id) {
        super(id);
    }
}
