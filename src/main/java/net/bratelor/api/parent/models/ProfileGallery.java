/*
 * Holds a profile gallery item: ids, a numeric type code, date, file and thumbnail strings, and a
 * list of meta entries. The nested GalleryType enum turns the code into IMAGE or VIDEO. Items are
 * ordered by date.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileGallery implements Serializable, Comparable<ProfileGallery> {
    public Long id;
    public Long profileId;

    /**
     * The raw code from JSON. galleryType is derived from it only when resolveGalleryType is
     * called.
     */
    public int type;

    public Date date;

    public String file;

    public String thumbnail;

    /**
     * The mapper fills it with ProfileGalleryMeta items, possibly including null entries.
     */
    public List<ProfileGalleryMeta> meta;
    // Resolved from type after parsing
    public GalleryType galleryType;

    /**
     * Orders by date only. A null date on either side, or two equal dates, gives 0.
     */
    @Override
    public int compareTo(ProfileGallery o) {
        if(date != null && o.date != null) {
            if (date.after(o.date)) {
                return 1;
            } else if (date.before(o.date)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Package-private, so the mapper in this package can call it after parsing. If type is changed
     * later, galleryType keeps its old value until this runs again.
     */
    void resolveGalleryType() {
        galleryType = GalleryType.valueOf(type);
    }

    public enum GalleryType
    {
        /**
         * Each constant carries the numeric code used in the JSON "type" key.
         */
        IMAGE(0),
        VIDEO(1);
        private final int value;

        GalleryType(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) and searches by code. For example, 1
         * matches VIDEO, while 2 matches nothing and returns null rather than throwing.
         */
        public static GalleryType valueOf(int value)
        {
            for (GalleryType type : GalleryType.values()) {
                if(type.getValue() == value){
                    return type;
                }
            }
            return null;
        }
    }

    @Override
    public String toString()
    {
        // galleryType is not printed. Only the raw type code appears.
        StringBuilder stringBuilder = new StringBuilder()
                .append(this.getClass().getSimpleName())
                .append("{").append("id: ").append(id).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("type: ").append(type).append(", ")
                .append("date: ").append(date).append(", ")
                .append("file: ").append(file).append(", ")
                .append("thumbnail: ").append(thumbnail).append(", ")
                .append("meta: ").append(meta)
                .append("}");
        return stringBuilder.toString();
    }
}
