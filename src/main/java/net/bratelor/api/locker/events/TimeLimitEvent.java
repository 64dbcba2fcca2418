package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Time limit update
 */
public class TimeLimitEvent extends GenericEvent
{
}
