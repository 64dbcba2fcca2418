package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Retrieves application favorites
 */
public class FavoritesEvent extends GenericEvent
{
}
