package net.bratelor.api.locker.wrappers;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import net.bratelor.api.locker.models.Category;

/**
 * Holds a list of Category results; LoganSquare mapping is enabled by the annotation.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ApplicationCategoriesWrapper extends GenericWrapper<Category> {

}
