package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * Limitation for the profile, blocking or white listing calls to specific numbers
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileCallLimit implements Serializable, Comparable<ProfileCallLimit> {

    public enum CallLimitMode {
        UNKNOWN_LIST(-1),
        BLACK_LIST(0),
        WHITE_LIST(1);

        private final int value;

        CallLimitMode(int value){
            this.value=value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Looks up by numeric value, not by name. Returns null for any value other than -1, 0 or
         * 1, so callers must handle null.
         */
        public static CallLimitMode valueOf(int value)
        {
            for(CallLimitMode status : CallLimitMode.values()) {
                if (status.getValue() == value) {
                    return status;
                }
            }
            return null;
        }
    }

    /** object identifier */
    @JsonField public Long id;
    /** ProfileIdentifier */
    @JsonField public Long profile;
    /** Indicates if the call limit is enabled or disabled */
    @JsonField(name = "is_enabled") public boolean isEnabled;
    /** Numbers of the call limit */
    @JsonField public List<ProfileCallLimitNumber> numbers;
    /** Mode value, see {@link CallLimitMode} */
    @JsonField public int mode;

    /** Mode resolved from {@link #mode}, null if the value is unknown */
    public transient CallLimitMode limitMode;

    /**
     * Orders by id descending, so the higher id sorts first. If either id is null, the two compare
     * as equal.
     */
    @Override
    public int compareTo(ProfileCallLimit another) {
        if (this.id != null && another.id != null) {
            if (this.id < another.id) return 1;
            if (this.id > another.id) return -1;
        }
        return 0;
    }

    /** Resolves {@link #limitMode} from the parsed {@link #mode} */
    void resolveLimitMode(){
        // The JSON mapper calls this only after all fields are read. limitMode is transient, so
        // after Java deserialization it stays null until this runs again.
        limitMode = CallLimitMode.valueOf(this.mode);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("id: ").append(this.id).append(", ");
        sb.append("profile: ").append(this.profile).append(", ");
        sb.append("isEnabled: ").append(this.isEnabled).append(", ");
        sb.append("numbers: ").append(this.numbers).append(", ");
        sb.append("mode: ").append(this.mode).append(", ");
        sb.append("limitMode: ").append(this.limitMode);
        sb.append("}");
        return sb.toString();
    }
}
