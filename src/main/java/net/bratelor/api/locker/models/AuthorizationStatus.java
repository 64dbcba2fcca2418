package net.bratelor.api.locker.models;

import java.io.Serializable;

/**
 * Posted when the server still accepts the profile's token.
 */
public class AuthorizationStatus implements Serializable {

    public boolean isAuthorized;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{authorized: " + isAuthorized + "}";
    }
}
