package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCallLimitNumber;

public class ProfileCallLimitNumberUpdateEvent extends GenericEvent {
    /**
     * Carries both the updated entry and a separate number string.
     */
    private ProfileCallLimitNumber profileCallLimitNumber;
    private String number;

    public ProfileCallLimitNumber getProfileCallLimitNumber() {
        return profileCallLimitNumber;
    }

    public String getNumber() {
        return number;
    }
}
