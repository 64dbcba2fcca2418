package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * The answer of a request that only reports its outcome, {"success": true}, and for the brand
 * request the page to open, {"url": "..."}.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class RequestStatus implements Serializable {

    public boolean isSuccess;
    public String url;

    public boolean isSuccessful() {
        return isSuccess;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success: " + isSuccess + ", url: " + url + "}";
    }
}
