/*
 * Domain bus event with no fields beyond those of the base event.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class DomainEvent extends GenericEvent {

}
