/*
 * Converts a SocialToken to and from JSON text for LoganSquare's string-based type conversion.
 * Writing uses the token's own toJson, and reading builds a new token field by field. Both
 * directions return null for null input or on a JSONException instead of throwing.
 */
package net.bratelor.api.parent.converters;

import com.bluelinelabs.logansquare.typeconverters.StringBasedTypeConverter;

import net.bratelor.api.parent.models.SocialToken;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialTokenConverter extends StringBasedTypeConverter<SocialToken> {

    @Override
    public String convertToString(SocialToken object) {
        if(object == null) return null;

        try {

            return object.toJson().toString();

        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public SocialToken getFromString(String string) {
        if(string == null) return null;

        try {
            JSONObject json = new JSONObject(string);
            SocialToken token = new SocialToken();
            // optString gives an empty string for a missing key, so input such as {"login":"a"}
            // still yields a token whose other three fields are empty.
            token.login = json.optString("login");
            token.password = json.optString("password");
            token.recoverSms = json.optString("recover_sms");
            token.recoverEmail = json.optString("recover_email");

            return token;

        } catch (JSONException e) {
            return null;
        }
    }
}
