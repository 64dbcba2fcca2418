/*
 * Holds the HTTP status code and message of a backend reply. GenericCallback fills it when a
 * response has no body, and toString prints both, e.g. EmptyResponse{code: 204, message: No
 * Content}.
 */
package net.bratelor.api.api.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Empty/invalid response from the backend
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class EmptyResponse implements Serializable {

    public int code;
    public String message;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("code: ").append(code).append(", ");
        sb.append("message: ").append(message).append("}");
        return sb.toString();
    }
}
