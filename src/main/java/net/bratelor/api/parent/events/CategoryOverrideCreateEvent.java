/*
 * Bus event that carries the CategoryOverride to create. It uses the base no-argument constructor
 * and returns the same override object through its getter.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.CategoryOverride;

public class CategoryOverrideCreateEvent extends GenericEvent {

    private final CategoryOverride categoryOverride;

    public CategoryOverrideCreateEvent(CategoryOverride categoryOverride) {
        this.categoryOverride = categoryOverride;
    }

    public CategoryOverride getCategoryOverride() {
        return categoryOverride;
    }
}
