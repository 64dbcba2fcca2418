package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Asks the server to send the second-factor code through the chosen login option, within the
 * session of the login flow (cookie and CSRF token).
 */
public class LoginChallengeEvent extends GenericEvent {

    private final String cookie;

    private final String csrfToken;

    private final String option;

    public LoginChallengeEvent(String cookie, String csrfToken, String option) {
        this.cookie = cookie;
        this.csrfToken = csrfToken;
        this.option = option;
    }

    public String getCookie() {
        return cookie;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    public String getOption() {
        return option;
    }
}
