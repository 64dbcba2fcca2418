/*
 * Holds one favorite as public fields that its JSON mapper fills and writes; toString prints every
 * field.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Favorite implements Serializable {

    /**
     * Nullable; the mapper leaves it out of the JSON when it is null.
     */
    public Long id;

    public String name;

    /**
     * Sent under the JSON key i. As a primitive it defaults to 0 and is always written.
     */
    public int index;

    public String url;

    public Date createDate;

    public Date modificationDate;

    /**
     * Outputs all contents of object
     *
     * @return object as string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{");
        sb.append("id: ").append(id).append(", ");
        sb.append("name: ").append(name).append(", ");
        sb.append("index: ").append(index).append(", ");
        sb.append("url: ").append(url).append(", ");
        sb.append("createDate: ").append(createDate).append(", ");
        sb.append("modificationDate: ").append(modificationDate);
        sb.append("}");
        return sb.toString();
    }
}
