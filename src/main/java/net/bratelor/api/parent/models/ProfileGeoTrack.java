/*
 * Holds one movement track of a profile: its times, duration, location and address data, the list
 * of track positions and a numeric type. The type is also kept as a GeoTrackState in trackState,
 * which is transient and set only by resolveTrackState. The JSON mapper calls that method after
 * parsing. After Java deserialization or direct construction, trackState stays null until the
 * method runs.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileGeoTrack implements Serializable {

    public String address;

    public Date beginTime;

    public Date date;

    public int duration;

    public Date endTime;

    public Long trackId;

    public GeoPosition location;

    public String locationName;

    public Long profileId;

    /**
     * Raw List; when the JSON mapper fills it, its elements are GeoTrackPosition objects or null.
     */
    public List track;

    public int trackLength;

    public int type;

    public String typeName;

    public transient GeoTrackState trackState;

    /**
     * Package-private, so only code in this package can refresh trackState; it has to run again
     * whenever type changes for the two to stay in agreement.
     */
    void resolveTrackState(){
        trackState = GeoTrackState.valueOf(type);
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(trackId).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("date: ").append(date).append(", ")
                .append("type: ").append(type).append(", ")
                .append("type_name: ").append(typeName).append(", ")
                .append("track: ").append(track).append(", ")
                .append("track_length: ").append(trackLength).append(", ")
                .append("location: ").append(location).append(", ")
                .append("location_name: ").append(locationName).append(", ")
                .append("address: ").append(address).append(", ")
                .append("begin_time: ").append(beginTime).append(", ")
                .append("end_time: ").append(endTime).append(", ")
                .append("duration: ").append(duration).append(", ")
                .append("trackType: ").append(trackState)
                .append("}")
                .toString();
    }

    public enum GeoTrackState {

        TYPE_STAYING(0),
        TYPE_WALKING(1),
        TYPE_DRIVING(2),
        TYPE_UNKNOWN(10);

        private final int value;

        private GeoTrackState(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }

        /**
         * Searches values() linearly. Any int without a matching constant, such as 3 or -1, maps
         * to TYPE_UNKNOWN, as does 10 itself. This overloads the enum's built-in valueOf(String)
         * rather than replacing it.
         */
        public static GeoTrackState valueOf(int value){
            GeoTrackState[] states = GeoTrackState.values();
            for (GeoTrackState state : states) {
                if (state.getValue() == value) {
                    return state;
                }
            }
            return TYPE_UNKNOWN;
        }
    }

}
