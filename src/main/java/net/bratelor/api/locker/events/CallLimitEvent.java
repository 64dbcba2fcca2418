package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Call limit update
 */
public class CallLimitEvent extends GenericEvent
{
}
