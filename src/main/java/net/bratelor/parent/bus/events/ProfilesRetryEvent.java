package net.bratelor.parent.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Fired to repeat a failed profiles call to the API
 */
public class ProfilesRetryEvent extends GenericEvent {

    public ProfilesRetryEvent() {
        // The retry is not tied to any item, so its id is always -1L.
        super(-1L);
    }
}
