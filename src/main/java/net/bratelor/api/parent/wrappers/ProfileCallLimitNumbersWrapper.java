package net.bratelor.api.parent.wrappers;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import net.bratelor.api.parent.models.ProfileCallLimitNumber;

/**
 * A page of ProfileCallLimitNumber items; all fields come from GenericWrapper.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCallLimitNumbersWrapper extends GenericWrapper<ProfileCallLimitNumber> {
}
