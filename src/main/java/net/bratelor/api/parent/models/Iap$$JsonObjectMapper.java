/*
 * Converts Iap objects to and from JSON for LoganSquare with Jackson's streaming API. parse reads
 * one object and sends each key to parseField, which copies strings and nullable Booleans into the
 * matching fields. The transaction key goes to the shared IapTransaction mapper. serialize writes
 * back every non-null field in alphabetical key order and nests the transaction as its own object.
 * Keys are compared exactly, so a key with different casing is ignored.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Iap$$JsonObjectMapper extends JsonMapper<Iap> {
  /**
   * Resolved once from LoganSquare when the class loads, and reused for both reading and writing
   * the transaction key.
   */
  private static final JsonMapper<IapTransaction> net_bratelor_api_parent_models_IapTransaction__JSONOBJECTMAPPER = LoganSquare.mapperFor(IapTransaction.class);

  @Override
  public Iap parse(JsonParser jsonParser) throws IOException {
    Iap instance = new Iap();
    // A parser with no current token is advanced onto its first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as a JSON null, is skipped and produces null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips whatever part of a nested value parseField left unread. After the transaction mapper
      // has read its object, the parser is already on END_OBJECT, so nothing more is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Iap instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("alias".equals(fieldName)) {
      instance.alias = jsonParser.getValueAsString(null);
    } else if ("canPurchase".equals(fieldName)) {
      // A JSON null keeps canPurchase null, so null, true and false stay distinct; loaded, owned
      // and valid follow the same rule.
      instance.canPurchase = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsBoolean() : null;
    } else if ("currency".equals(fieldName)) {
      instance.currency = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // id is read as text, so a numeric id such as 42 becomes the string "42".
      instance.id = jsonParser.getValueAsString(null);
    } else if ("loaded".equals(fieldName)) {
      instance.loaded = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsBoolean() : null;
    } else if ("owned".equals(fieldName)) {
      instance.owned = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsBoolean() : null;
    } else if ("price".equals(fieldName)) {
      instance.price = jsonParser.getValueAsString(null);
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("transaction".equals(fieldName)) {
      // The nested mapper returns null for a JSON null or any non-object value, which leaves
      // transaction null.
      instance.transaction = net_bratelor_api_parent_models_IapTransaction__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    } else if ("valid".equals(fieldName)) {
      instance.valid = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsBoolean() : null;
    }
  }

  @Override
  public void serialize(Iap object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.alias != null) {
      jsonGenerator.writeStringField("alias", object.alias);
    }
    if (object.canPurchase != null) {
      jsonGenerator.writeBooleanField("canPurchase", object.canPurchase);
    }
    if (object.currency != null) {
      jsonGenerator.writeStringField("currency", object.currency);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.id != null) {
      jsonGenerator.writeStringField("id", object.id);
    }
    if (object.loaded != null) {
      jsonGenerator.writeBooleanField("loaded", object.loaded);
    }
    if (object.owned != null) {
      jsonGenerator.writeBooleanField("owned", object.owned);
    }
    if (object.price != null) {
      jsonGenerator.writeStringField("price", object.price);
    }
    if (object.state != null) {
      jsonGenerator.writeStringField("state", object.state);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.transaction != null) {
      jsonGenerator.writeFieldName("transaction");
      // Passing true makes the nested mapper write its own braces after the field name.
      net_bratelor_api_parent_models_IapTransaction__JSONOBJECTMAPPER.serialize(object.transaction, jsonGenerator, true);
    }
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (object.valid != null) {
      jsonGenerator.writeBooleanField("valid", object.valid);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
