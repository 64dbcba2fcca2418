package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * profileCount and price are primitives, so they read as 0 when absent.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Tariff implements Serializable {

    public String code;

    public Long tariffId;

    public int profileCount;

    public String name;

    public double price;


    public Tariff() {
    }

    @Override
    public String toString() {
        // price is labelled "priceValue" here, and code is not printed.
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("id: ")
                .append(tariffId)
                .append(", ")
                .append("name: ")
                .append(name)
                .append(", ")
                .append("profileCount: ")
                .append(profileCount)
                .append(", ")
                .append("priceValue: ")
                .append(price)
                .append("}")
                .toString();
    }
}
