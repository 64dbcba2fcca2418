package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the a Bus when there was a social 'retrieve' request by the {@link ParentApi}
 */
public class SocialEvent extends GenericEvent {
}
