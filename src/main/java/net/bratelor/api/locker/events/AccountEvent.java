package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Loads the account with its profiles, using the parent's credentials; after the login flow it
 * also carries that flow's session (generic id) and CSRF token (auth token).
 */
public class AccountEvent extends GenericEvent
{
    private final String genericId;
    private final String authToken;
    private final String username;
    private final String password;

    public AccountEvent(String username, String password) {
        this(null, null, username, password);
    }

    public AccountEvent(String genericId, String authToken, String username, String password) {
        super();
        this.genericId = genericId;
        this.authToken = authToken;
        this.username = username;
        this.password = password;
    }

    public String getGenericId() {
        return genericId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
