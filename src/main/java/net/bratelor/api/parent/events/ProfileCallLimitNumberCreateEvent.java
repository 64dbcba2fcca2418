/*
 * Bus event that carries the ProfileCallLimitNumber to create. It uses the base no-argument
 * constructor, and the final field keeps the object given at construction.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCallLimitNumber;

public class ProfileCallLimitNumberCreateEvent extends GenericEvent {

    private final ProfileCallLimitNumber profileCallLimitNumber;

    public ProfileCallLimitNumberCreateEvent(ProfileCallLimitNumber profileCallLimitNumber) {
        this.profileCallLimitNumber = profileCallLimitNumber;
    }

    public ProfileCallLimitNumber getProfileCallLimitNumber() {
        return profileCallLimitNumber;
    }
}
