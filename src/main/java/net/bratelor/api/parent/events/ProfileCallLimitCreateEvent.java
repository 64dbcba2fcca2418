/*
 * Bus event that carries the ProfileCallLimit to create. It uses the base no-argument constructor
 * and returns the same object through its getter.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCallLimit;

public class ProfileCallLimitCreateEvent extends GenericEvent {

    private final ProfileCallLimit profileCallLimit;

    public ProfileCallLimitCreateEvent(ProfileCallLimit profileCallLimit) {
        this.profileCallLimit = profileCallLimit;
    }

    public ProfileCallLimit getProfileCallLimit() {
        return profileCallLimit;
    }
}
