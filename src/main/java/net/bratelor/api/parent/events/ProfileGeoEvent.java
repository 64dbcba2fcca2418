package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the a Bus when there was a location 'retrieve' request by the {@link ParentApi}
 */
public class ProfileGeoEvent extends GenericEvent {
}
