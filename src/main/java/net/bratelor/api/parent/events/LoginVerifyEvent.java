/*
 * Bus event that carries a login string, a code string and a Token, all final and set in the
 * constructor. It uses the base no-argument constructor, and each getter returns the stored value
 * unchanged.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Token;

public class LoginVerifyEvent extends GenericEvent {

    private final String login;
    private final String code;
    private final Token token;

    public LoginVerifyEvent(String login, String code, Token token) {
        this.login = login;
        this.code = code;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getLogin() {
        return login;
    }

    public Token getToken() {
        return token;
    }
}
