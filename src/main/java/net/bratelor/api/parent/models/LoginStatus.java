/*
 * Describes the login state returned for a session: authentication and anonymity flags,
 * multi-factor and verification flags, a success flag and an optional message.
 * LoginStatus$$JsonObjectMapper maps these six. csrfToken and sessionId are separate fields that
 * this mapper neither reads nor writes, so they must be filled by other code and stay null after a
 * JSON parse.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LoginStatus implements Serializable {

    /**
     * Not mapped by LoginStatus$$JsonObjectMapper, so it is always null in a freshly parsed
     * instance and is dropped on serialize.
     */
    public String csrfToken;

    // is_anonymous
    public boolean isAnonymous;

    // is_authenticated
    public boolean isAuthenticated;

    // is_mfa_enabled
    public boolean isMfaEnabled;

    // is_verified
    public boolean isVerified;

    // success
    public boolean isSuccess;

    // message
    public String message;

    /**
     * Like csrfToken, it has no JSON key in the mapper and is only visible through direct
     * assignment or toString.
     */
    public String sessionId;

    /**
     * Unlike the JSON output, this includes sessionId and csrfToken, printing "null" for either
     * when unset.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("message: ").append(message).append(", ");
        b.append("isAuthenticated: ").append(isAuthenticated).append(", ");
        b.append("isAnonymous: ").append(isAnonymous).append(", ");
        b.append("isMfaEnabled: ").append(isMfaEnabled).append(", ");
        b.append("isVerified: ").append(isVerified).append(", ");
        b.append("isSuccess: ").append(isSuccess).append(", ");
        b.append("sessionId: ").append(sessionId).append(", ");
        b.append("csrfToken: ").append(csrfToken);

        b.append("}");
        return b.toString();
    }
}
