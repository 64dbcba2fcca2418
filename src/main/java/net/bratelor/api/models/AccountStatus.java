package net.bratelor.api.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * JSON key "check_token" maps to checkToken.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class AccountStatus implements Serializable {
    public String status;

    public String checkToken;

    /**
     * True only for "created" or "success", ignoring case. Null or empty is false, e.g. "SUCCESS"
     * gives true and "failed" gives false.
     */
    public boolean isStatusSuccessful() {
        return !TextUtils.isEmpty(status) && (status.equalsIgnoreCase("created") || status.equalsIgnoreCase("success"));
    }


    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("status: ")
                .append(status)
                .append(", ")
                .append("checkToken: ")
                .append(checkToken)
                .append("}")
                .toString();
    }
}
