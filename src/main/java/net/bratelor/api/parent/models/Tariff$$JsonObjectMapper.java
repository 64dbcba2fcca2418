/*
 * Converts Tariff objects to and from JSON with the Jackson streaming API. parse loops over one
 * object's fields, and parseField assigns each recognised key: strings, a nullable id, nine
 * feature flags, a profile count, a numeric price and a type code. Unknown keys are skipped.
 * serialize writes reference fields only when they are not null but always writes every primitive,
 * so a field missing from the input comes back out as false, 0 or 0.0.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Tariff$$JsonObjectMapper extends JsonMapper<Tariff> {
  @Override
  public Tariff parse(JsonParser jsonParser) throws IOException {
    Tariff instance = new Tariff();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Input that is not an object, including JSON null, produces null instead of a tariff filled
      // with default values.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Keeps the loop aligned by skipping nested objects or arrays under unknown keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Tariff instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("code".equals(fieldName)) {
      instance.code = jsonParser.getValueAsString(null);
    } else if ("currency".equals(fieldName)) {
      instance.currency = jsonParser.getValueAsString(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A JSON null keeps id null. A non-numeric value becomes 0 through getValueAsLong.
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("aishield".equals(fieldName)) {
      // The key is all lower case while the field is aiShield. getValueAsBoolean returns true for
      // true, for a non-zero integer and for the string "true", and false for anything else,
      // including null.
      instance.aiShield = jsonParser.getValueAsBoolean();
    } else if ("application".equals(fieldName)) {
      instance.application = jsonParser.getValueAsBoolean();
    } else if ("screencap".equals(fieldName)) {
      instance.screencap = jsonParser.getValueAsBoolean();
    } else if ("communication".equals(fieldName)) {
      instance.communication = jsonParser.getValueAsBoolean();
    } else if ("gallery".equals(fieldName)) {
      instance.gallery = jsonParser.getValueAsBoolean();
    } else if ("geo".equals(fieldName)) {
      instance.geo = jsonParser.getValueAsBoolean();
    } else if ("internet".equals(fieldName)) {
      instance.internet = jsonParser.getValueAsBoolean();
    } else if ("social".equals(fieldName)) {
      instance.social = jsonParser.getValueAsBoolean();
    } else if ("geotrack".equals(fieldName)) {
      instance.geotrack = jsonParser.getValueAsBoolean();
    } else if ("profileCount".equals(fieldName)) {
      instance.profileCount = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("price".equals(fieldName)) {
      instance.price = jsonParser.getValueAsString(null);
    } else if ("price_val".equals(fieldName)) {
      // getValueAsDouble also parses numeric strings, so "9.99" gives 9.99. A non-numeric value
      // gives 0.0.
      instance.priceValue = jsonParser.getValueAsDouble();
    } else if ("type".equals(fieldName)) {
      // The int is narrowed to a byte, which keeps only its low eight bits. For example, 2 stays
      // 2, but 300 becomes 44 and 200 becomes -56.
      instance.type = (byte) jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(Tariff object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    if (object.code != null) {
      jsonGenerator.writeStringField("code", object.code);
    }
    if (object.currency != null) {
      jsonGenerator.writeStringField("currency", object.currency);
    }
    if (object.description != null) {
      jsonGenerator.writeStringField("description", object.description);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // Each flag is written even when false, because a boolean field cannot be absent.
    jsonGenerator.writeBooleanField("aishield", object.aiShield);
    jsonGenerator.writeBooleanField("application", object.application);
    jsonGenerator.writeBooleanField("screencap", object.screencap);
    jsonGenerator.writeBooleanField("communication", object.communication);
    jsonGenerator.writeBooleanField("gallery", object.gallery);
    jsonGenerator.writeBooleanField("geo", object.geo);
    jsonGenerator.writeBooleanField("internet", object.internet);
    jsonGenerator.writeBooleanField("social", object.social);
    jsonGenerator.writeBooleanField("geotrack", object.geotrack);
    jsonGenerator.writeNumberField("profileCount", object.profileCount);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.price != null) {
      jsonGenerator.writeStringField("price", object.price);
    }
    // price_val and type are primitives and are always written. type is written as its signed byte
    // value, so a parsed 200 comes back out as -56.
    jsonGenerator.writeNumberField("price_val", object.priceValue);
    jsonGenerator.writeNumberField("type", object.type);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
