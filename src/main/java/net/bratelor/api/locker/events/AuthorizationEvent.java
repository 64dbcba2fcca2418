package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Asks whether the server still accepts the profile's token.
 */
public class AuthorizationEvent extends GenericEvent
{
}
