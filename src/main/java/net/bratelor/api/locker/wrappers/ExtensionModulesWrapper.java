package net.bratelor.api.locker.wrappers;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import net.bratelor.api.locker.models.Module;

/**
 * Holds a list of Module results; LoganSquare mapping is enabled by the annotation.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ExtensionModulesWrapper extends GenericWrapper<Module> {

}
