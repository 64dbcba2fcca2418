/*
 * Carries the four strings of a purchase: token, receipt, signature and type. All of them are null
 * until set. IapTransaction$$JsonObjectMapper reads and writes them under the camelCase keys given
 * in the field comments.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class IapTransaction implements Serializable {

    // purchaseToken
    public String purchaseToken;

    // receipt
    public String receipt;

    // signature
    public String signature;

    // type
    public String type;

    /**
     * Lists type, signature, purchaseToken and receipt in that order, printing unset fields as
     * "null", for example "IapTransaction{type: null, signature: null, purchaseToken: null,
     * receipt: null}".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("type: ").append(type).append(", ");
        b.append("signature: ").append(signature).append(", ");
        b.append("purchaseToken: ").append(purchaseToken).append(", ");
        b.append("receipt: ").append(receipt);

        b.append("}");
        return b.toString();
    }
}
