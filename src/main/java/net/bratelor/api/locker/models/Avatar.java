package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A system avatar to choose for a profile; the same data as the parent side's Avatar, whose
 * "avatar" is the thumbnail and "avatar_hd" the full image.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Avatar implements Serializable {

    public Long id;
    public String gender;
    public String image;
    public String thumbnail;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id: " + id + ", gender: " + gender + ", image: " + image
                + ", thumbnail: " + thumbnail + "}";
    }
}
