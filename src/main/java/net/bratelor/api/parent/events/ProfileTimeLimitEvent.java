package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the a Bus when there was a time limit 'retrieve' request by the {@link ParentApi}
 */
public class ProfileTimeLimitEvent extends GenericEvent {
}
