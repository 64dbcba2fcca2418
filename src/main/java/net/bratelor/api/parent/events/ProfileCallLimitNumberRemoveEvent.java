/*
 * Removal bus event that carries one number string, set in the constructor and read through
 * getNumber.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class ProfileCallLimitNumberRemoveEvent extends GenericEvent {
    private final String number;

    public ProfileCallLimitNumberRemoveEvent(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
