package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A GenericRule that limits the daily use of its applications or categories to timeLimit
 * seconds.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileTimeLimit extends GenericRule implements Serializable {

    public int timeLimit;
}
