package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Module implements Serializable, Comparable<Module> {

    public String version;
    public String link;

    /**
     * Compare modules
     *
     * @param another another module
     * @return -1, 0 or 1 as this module is less than, equal to, or greater than the specified module.
     */
    @Override
    public int compareTo(Module another) {
        // Versions compare as decimal integers, so "10" sorts after "9", unlike string order.
        int ver1=0;
        int ver2=0;
        try {
            // A null version also throws NumberFormatException and is caught here. another must be
            // non-null, or its version cannot be read.
            ver1=Integer.valueOf(version);
        } catch (NumberFormatException e) {
            // a version that cannot be parsed counts as 0
        }
        try {
            ver2=Integer.valueOf(another.version);
        } catch (NumberFormatException e) {
            // a version that cannot be parsed counts as 0
        }
        if (ver1>ver2) {
            return 1;
        } else if (ver1<ver2) {
            return -1;
        }
        return 0;
    }

    /**
     * Outputs all contents of object
     *
     * @return object as string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{");
        sb.append("version: ").append(version).append(", ");
        sb.append("link: ").append(link);
        sb.append("}");
        return sb.toString();
    }
}
