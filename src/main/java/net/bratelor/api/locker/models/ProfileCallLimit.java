/*
 * Holds the fields of a ProfileCallLimit that its JSON mapper reads and writes, and prints them in
 * toString.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCallLimit implements Serializable {

    public Long id;

    public boolean isEnabled;

    /**
     * Raw list; the mapper stores ProfileCallLimitNumber objects in it, and these can include
     * nulls.
     */
    public List numbers;

    public int mode;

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
        sb.append("isEnabled: ").append(isEnabled).append(", ");
        // Prints the list through its own toString, or null when there is no list.
        sb.append("numbers: ").append(numbers).append(", ");
        sb.append("mode: ").append(mode);
        sb.append("}");
        return sb.toString();
    }
}
