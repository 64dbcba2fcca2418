package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Time limits update
 */
public class TimeLimitsEvent extends GenericEvent
{
}
