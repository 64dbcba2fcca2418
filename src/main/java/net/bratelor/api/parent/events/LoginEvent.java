/*
 * Bus event that carries a Token, set once in the constructor and returned unchanged by getToken.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Token;

public class LoginEvent extends GenericEvent {

    private final Token token;

    public LoginEvent(Token token) {
        this.token = token;
    }

    public Token getToken() {
        return token;
    }
}
