package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * To retrieve profile information
 */
public class ProfileEvent extends GenericEvent
{
}
