package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Event to remove a favorite
 */
public class FavoriteRemoveEvent extends GenericEvent
{
}
