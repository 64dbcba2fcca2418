package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A GenericProfileSocial entry of a shared photo or video, with its action and screenshot.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSocialMedia extends GenericProfileSocial implements Serializable {

    public String action;
    public String screenshot;
    public boolean isVideo;
}
