/*
 * Holds an avatar's id, name, two image strings and gender as public fields, mapped to snake_case
 * JSON keys and Java-serializable. Instances order by ascending id.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Avatar implements Serializable, Comparable<Avatar> {

    public Long id;
    public String name;
    public String avatar;
    public String avatarHd;
    public String gender;

    /**
     * Orders by id alone: id 3 compared with id 7 returns -1, and equal ids return 0 even when the
     * other fields differ. Both ids are unboxed, so a null id on either side throws a
     * NullPointerException.
     */
    @Override
    public int compareTo(Avatar another) {
        if (this.id > another.id) {
            return 1;
        } else if (this.id < another.id) {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        StringBuilder result = new StringBuilder(this.getClass().getSimpleName());
        result.append("{");
        result.append("id: ").append(id).append(", ");
        result.append("name: ").append(name).append(", ");
        result.append("avatar: ").append(avatar).append(", ");
        result.append("avatarHd: ").append(avatarHd).append(", ");
        result.append("gender: ").append(gender).append("}");
        return result.toString();
    }
}
