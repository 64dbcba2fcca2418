/*
 * Bus event for an update that carries both a ProfileCallLimitNumber object and a separate number
 * string. Both fields are final and set in the constructor, and nothing here checks that the
 * string and the object agree.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCallLimitNumber;

public class ProfileCallLimitNumberUpdateEvent extends GenericEvent {
    private final ProfileCallLimitNumber profileCallLimitNumber;
    private final String number;

    public ProfileCallLimitNumberUpdateEvent(ProfileCallLimitNumber profileCallLimitNumber, String number) {
        this.profileCallLimitNumber = profileCallLimitNumber;
        this.number = number;
    }

    public ProfileCallLimitNumber getProfileCallLimitNumber() {
        return profileCallLimitNumber;
    }

    public String getNumber() {
        return number;
    }
}
