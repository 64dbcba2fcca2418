/*
 * Groups the login settings of an account: whether login is enabled, whether multi-factor login is
 * on, whether the account is verified, and four lists of LoginOption entries.
 * LoginOptions$$JsonObjectMapper fills and writes it. A list stays null when its key is missing or
 * is not an array, and can hold null entries when array elements are not objects.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LoginOptions implements Serializable {

    // account_email_devices
    public List<LoginOption> accountEmailDevices;

    // account_sms_devices
    public List<LoginOption> accountSmsDevices;

    // is_enabled
    public boolean isEnabled;

    // is_mfa_enabled
    public boolean isMfaEnabled;

    // is_verified
    public boolean isVerified;

    // static_devices
    public List<LoginOption> staticDevices;

    // totp_devices
    public List<LoginOption> totpDevices;

    /**
     * Prints the three flags first and then staticDevices, totpDevices, accountEmailDevices and
     * accountSmsDevices. Each list prints through its own toString, so every LoginOption appears
     * in full, and a null list shows as "null".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("isEnabled: ").append(isEnabled).append(", ");
        b.append("isMfaEnabled: ").append(isMfaEnabled).append(", ");
        b.append("isVerified: ").append(isVerified).append(", ");
        b.append("staticDevices: ").append(staticDevices).append(", ");
        b.append("totpDevices: ").append(totpDevices).append(", ");
        b.append("accountEmailDevices: ").append(accountEmailDevices).append(", ");
        b.append("accountSmsDevices: ").append(accountSmsDevices);

        b.append("}");
        return b.toString();
    }
}
