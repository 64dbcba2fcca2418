/*
 * Bus event that carries an option name and its value as two strings. Both are set in the
 * constructor and have no checks for null or empty text.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

public class LoginOptionsEvent extends GenericEvent {

    private final String option;

    private final String value;

    public LoginOptionsEvent(String option, String value) {
        this.option = option;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getOption() {
        return option;
    }
}
