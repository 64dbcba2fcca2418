package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A social account linked to a profile (G-mode). The JSON key "social" holds the type as text
 * (YT or GT); socialType is read from it after parsing.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Social implements Serializable {

    public Long socialId;
    public Long profileId;
    public String social;
    public String externalId;
    public transient SocialType socialType;

    // Called by the JSON mapper once parsing has finished; an unknown type leaves socialType null.
    void updateSocialType() {
        socialType = null;
        for (SocialType type : SocialType.values()) {
            if (type.name().equals(social)) {
                socialType = type;
            }
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("id: ").append(socialId).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("social: ").append(social).append(", ")
                .append("externalId: ").append(externalId)
                .append("}")
                .toString();
    }

    public enum SocialType {
        YT,
        GT
    }
}
