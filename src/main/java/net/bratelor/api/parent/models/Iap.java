/*
 * Holds the JSON fields of one Iap entry: text fields such as title, price and state, three-valued
 * flags, and an optional nested IapTransaction.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Iap implements Serializable {

    public String alias;
    /**
     * Boxed Booleans let an absent or null flag stay null and be left out when written back,
     * instead of defaulting to false.
     */
    public Boolean canPurchase;
    public String currency;
    public String description;
    public String id;
    public Boolean loaded;
    public Boolean owned;
    /**
     * Kept as a string with no numeric conversion; a JSON number is stored as its text.
     */
    public String price;
    public String state;
    public String title;
    public IapTransaction transaction;
    public String type;
    public Boolean valid;

    @Override
    public String toString() {
        // Prints the fields in its own order, which differs from the mapper's alphabetical key
        // order; the nested transaction prints through its own toString.
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(id).append(", ")
                .append("title: ").append(title).append(", ")
                .append("loaded: ").append(loaded).append(", ")
                .append("transaction: ").append(transaction).append(", ")
                .append("currency: ").append(currency).append(", ")
                .append("valid: ").append(valid).append(", ")
                .append("state: ").append(state).append(", ")
                .append("description: ").append(description).append(", ")
                .append("alias: ").append(alias).append(", ")
                .append("canPurchase: ").append(canPurchase).append(", ")
                .append("type: ").append(type).append(", ")
                .append("owned: ").append(owned).append(", ")
                .append("price: ").append(price)
                .append("}").toString();
    }
}
