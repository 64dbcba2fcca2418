package net.bratelor.api.parent.wrappers;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import net.bratelor.api.parent.models.GenericProfileUrl;

/**
 * A page of ProfileUrl items, listed as the GenericProfileUrl entries they are.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileUrlsWrapper extends GenericWrapper<GenericProfileUrl> {
}
