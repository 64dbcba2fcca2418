package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.CategoryOverride;

public class CategoryOverrideUpdateEvent extends GenericEvent {

    private CategoryOverride categoryOverride;

    /**
     * Exposes the held CategoryOverride to subscribers.
     */
    public CategoryOverride getCategoryOverride() {
        return categoryOverride;
    }
}
