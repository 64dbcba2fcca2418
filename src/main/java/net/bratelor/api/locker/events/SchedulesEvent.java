package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Schedules update
 */
public class SchedulesEvent extends GenericEvent
{
}
