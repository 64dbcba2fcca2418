package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Update applications
 */
public class ApplicationsEvent extends GenericEvent
{
}
