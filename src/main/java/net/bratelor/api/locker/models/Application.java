/*
 * Application record exchanged as JSON through LoganSquare. Each field's @JsonField name is the
 * key that Application$$JsonObjectMapper reads and writes, and the class is Serializable.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Application information model
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Application implements Serializable {

    /**
     * Boxed, so a missing or null "id" stays null and is omitted when written.
     */
    @JsonField(name = "id")
    public Long applicationId;

    @JsonField(name = "code")
    public String code;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "os")
    public String os;

    /**
     * Category ids, with null when the JSON array held a null element.
     */
    @JsonField(name = "categories")
    public List<Long> categories;

    @JsonField(name = "version_name")
    public String versionName;

    /**
     * Primitive fields default to 0 or false when their key is absent, and the mapper always
     * writes them.
     */
    @JsonField(name = "version_code")
    public int versionCode;

    @JsonField(name = "installer_package_name")
    public String installerPackageName;

    @JsonField(name = "is_system")
    public boolean isSystem;

    @JsonField(name = "mode")
    public int mode;

    @Override
    public String toString() {
        // Lists every field by its Java name, printing id for applicationId, with null references
        // shown as "null".
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(applicationId)
                .append(", ").append("code: ").append(code)
                .append(", ").append("name: ").append(name)
                .append(", ").append("os: ").append(os)
                .append(", ").append("categories: ").append(categories)
                .append(", ").append("versionName: ").append(versionName)
                .append(", ").append("versionCode: ").append(versionCode)
                .append(", ").append("isSystem: ").append(isSystem)
                .append(", ").append("mode: ").append(mode)
                .append(", ").append("installerPackageName: ").append(installerPackageName)
                .append("}")
                .toString();
    }

}
