/*
 * Application bus event with no fields of its own, built through the base no-argument constructor.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class ApplicationEvent extends GenericEvent {

}
