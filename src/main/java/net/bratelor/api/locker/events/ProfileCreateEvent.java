package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.Profile;

/**
 * Creates the child's profile on this device, with the parent's credentials and the session of
 * the login flow (generic id and auth token), as AccountEvent.
 */
public class ProfileCreateEvent extends GenericEvent
{
    private final String genericId;
    private final String authToken;
    private final Profile profile;
    private final String username;
    private final String password;

    public ProfileCreateEvent(String genericId, String authToken, Profile profile, String username, String password) {
        super();
        this.genericId = genericId;
        this.authToken = authToken;
        this.profile = profile;
        this.username = username;
        this.password = password;
    }

    public String getGenericId() {
        return genericId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
