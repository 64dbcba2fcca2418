/*
 * Bus event that carries the ProfileApplicationMode to update. It uses the base no-argument
 * constructor, and the final field keeps the object given at construction.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileApplicationMode;

public class ProfileApplicationModeUpdateEvent extends GenericEvent {

    private final ProfileApplicationMode profileApplicationMode;

    public ProfileApplicationModeUpdateEvent(ProfileApplicationMode profileApplicationMode) {
        this.profileApplicationMode = profileApplicationMode;
    }

    public ProfileApplicationMode getProfileApplicationMode() {
        return profileApplicationMode;
    }
}
