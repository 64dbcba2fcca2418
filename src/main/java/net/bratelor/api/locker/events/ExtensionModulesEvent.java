package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Retrieves all available extension modules
 * available for the app
 */
public class ExtensionModulesEvent extends GenericEvent
{
}
