package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A GenericProfileUrl entry of a visited page, with its url and title.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileUrl extends GenericProfileUrl implements Serializable {

    public String url;
    public String title;
}
