/*
 * Category override removal bus event with no fields of its own.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class CategoryOverrideRemoveEvent extends GenericEvent {
}
