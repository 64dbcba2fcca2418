/*
 * Maps IapTransaction to and from a JSON object with four string keys. parse requires an object
 * start, reads each field's value and lets parseField store it, skipping unknown keys and any
 * nested content under them. serialize writes back only the strings that are set. Nothing is
 * cached, since every value is a plain string.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class IapTransaction$$JsonObjectMapper extends JsonMapper<IapTransaction> {
  @Override
  public IapTransaction parse(JsonParser jsonParser) throws IOException {
    IapTransaction instance = new IapTransaction();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, JSON null included, gives null instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(IapTransaction instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are matched exactly in camelCase here, so an input key such as "purchase_token" falls
    // through and is ignored.
    if ("purchaseToken".equals(fieldName)) {
      // With a default of null, a JSON null or an object or array value stores null instead of
      // failing.
      instance.purchaseToken = jsonParser.getValueAsString(null);
    } else if ("receipt".equals(fieldName)) {
      instance.receipt = jsonParser.getValueAsString(null);
    } else if ("signature".equals(fieldName)) {
      instance.signature = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(IapTransaction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each key is written only for a non-null string, so an instance with all four fields null
    // serializes to "{}" when writeStartAndEnd is true.
    if (object.purchaseToken != null) {
      jsonGenerator.writeStringField("purchaseToken", object.purchaseToken);
    }
    if (object.receipt != null) {
      jsonGenerator.writeStringField("receipt", object.receipt);
    }
    if (object.signature != null) {
      jsonGenerator.writeStringField("signature", object.signature);
    }
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
