package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Token;

/**
 * Can be fired by the a Bus when there was a token request by the {@link ParentApi}
 */
public class TokenEvent extends GenericEvent {
    /**
     * Token value
     */
    private final String tokenValue;
    /**
     * Token key
     */
    private final String tokenKey;
    /**
     * Token data
     */
    private final Token token;

    /**
     * Default constructor
     * @param tokenValue Same as {@link #tokenValue}
     * @param tokenKey Same as {@link #tokenKey}
     * @param token Same as {@link #token}
     */
    public TokenEvent(String tokenValue, String tokenKey, Token token) {
        // This implicitly calls GenericEvent's no-argument constructor, so no id is set. All three
        // values are stored as given, with no null checks.
        this.tokenValue = tokenValue;
        this.tokenKey = tokenKey;
        this.token = token;
    }

    /**
     * Get token key
     * @return Token key
     */
    public String getTokenKey() {
        // tokenKey and tokenValue are separate fields and are never derived from the token object.
        return tokenKey;
    }

    /**
     * Get token value
     * @return Token value
     */
    public String getTokenValue() {
        return tokenValue;
    }

    /**
     * Get token data
     * @return Token data
     */
    public Token getToken() {
        return token;
    }
}
