package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Schedule update
 */
public class ScheduleEvent extends GenericEvent
{
}
