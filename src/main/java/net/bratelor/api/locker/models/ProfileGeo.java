/*
 * Holds one location sample: a timestamp plus latitude, longitude, altitude, speed, bearing and
 * accuracy as primitive doubles that default to 0.0. It is Serializable and annotated for
 * LoganSquare, whose mapper writes every double on output and writes the date only when it is not
 * null.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Model class for location monitoring.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileGeo implements Serializable
{
    public Date date;
    public double latitude;
    public double longitude;
    public double altitude;
    public double speed;
    public double bearing;
    public double accuracy;

    @Override
    public String toString()
    {
        return new StringBuilder()
                .append(getClass().getSimpleName())
                .append("{")
                .append("date: ").append(date)
                .append(", ")
                .append("location: ").append(String.format(" %.6f,%.6f", latitude, longitude))
                .append(", ")
                .append("altitude: ").append(altitude)
                .append(", ")
                .append("speed: ").append(speed)
                .append(", ")
                .append("bearing: ").append(bearing)
                .append(", ")
                .append("accuracy: ").append(accuracy)
                .append("}")
                .toString();
    }
}
