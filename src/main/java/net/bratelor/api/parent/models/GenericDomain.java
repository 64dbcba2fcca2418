/*
 * Holds a domain with an id, url and name plus two forms of category data: categories as plain
 * Long values and categoriesObject as full Category objects. Its identity for equals and hashCode
 * rests on id, url and name alone, while toString prints all five fields.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GenericDomain implements Serializable {

    @JsonField public Long id;
    @JsonField public String url;
    @JsonField public String name;
    @JsonField public List<Long> categories;
    /**
     * Given an explicit JSON name, which is the key the mapper reads and writes for this list.
     */
    @JsonField(name = "categories_object") public List<Category> categoriesObject;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses, and a null argument returns false.
        if (!(o instanceof GenericDomain)) return false;

        GenericDomain that = (GenericDomain) o;

        // A null field equals only a null field; the two category lists are never compared, so
        // domains that differ only in categories are equal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals; for id 1 with url and name null it gives 1, then
        // 31*1 = 31, then 31*31 = 961.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("url: ").append(url).append(", ")
                .append("name: ").append(name).append(", ")
                .append("categories: ").append(categories).append(", ")
                .append("categoriesObject: ").append(categoriesObject)
                .append("}");
        return sb.toString();
    }
}
