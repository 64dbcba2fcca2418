package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * A notification shown on the child's phone, recorded for the parent.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileNotification implements Serializable {

    public Long id;
    public Date date;
    public String application;
    public String title;
    public String text;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id: " + id + ", date: " + date + ", application: " + application
                + ", title: " + title + ", text: " + text + "}";
    }
}
