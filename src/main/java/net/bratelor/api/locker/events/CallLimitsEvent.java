package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Call limits update
 */
public class CallLimitsEvent extends GenericEvent
{
}
