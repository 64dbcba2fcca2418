package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * To override application status
 */
public class ApplicationOverrideEvent extends GenericEvent
{
}
