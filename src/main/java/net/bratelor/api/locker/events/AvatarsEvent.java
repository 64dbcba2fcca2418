package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Retrieves available avatars data
 */
public class AvatarsEvent extends GenericEvent
{
}
