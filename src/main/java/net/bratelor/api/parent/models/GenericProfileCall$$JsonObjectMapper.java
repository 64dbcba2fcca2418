/*
 * Converts GenericProfileCall to and from JSON, handing date to the Date type converter registered
 * with LoganSquare. parse loops over the object's keys and parseField fills eight fields from keys
 * such as is_unknown and msisdn; serialize writes them back in alphabetical key order. count and
 * is_unknown are primitives and are always written, while the other fields are written only when
 * non-null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class GenericProfileCall$$JsonObjectMapper extends JsonMapper<GenericProfileCall> {
  /**
   * Held across calls and filled on first use by the getter below rather than when the class
   * loads.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * The first call asks LoganSquare for the Date converter and stores it; later calls reuse the
   * stored converter.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public GenericProfileCall parse(JsonParser jsonParser) throws IOException {
    GenericProfileCall instance = new GenericProfileCall();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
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
  public void parseField(GenericProfileCall instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("count".equals(fieldName)) {
      // count is a primitive int, so a JSON null here becomes 0 rather than null.
      instance.count = jsonParser.getValueAsInt();
    } else if ("date".equals(fieldName)) {
      // The converter decides which date text it accepts; the mapper only hands it the parser
      // positioned on the value.
      instance.date = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("direction".equals(fieldName)) {
      instance.direction = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // JSON null keeps id null; any other token is read with getValueAsLong.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("is_unknown".equals(fieldName)) {
      // A missing key leaves the default false, and a JSON null here also reads as false.
      instance.isUnknown = jsonParser.getValueAsBoolean();
    } else if ("msisdn".equals(fieldName)) {
      instance.msisdn = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    }
  }

  @Override
  public void serialize(GenericProfileCall object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written even when zero, since a primitive int has no null state to skip.
    jsonGenerator.writeNumberField("count", object.count);
    if (object.date != null) {
      // The true argument has the converter write the "date" field name before the value.
      getjava_util_Date_type_converter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.direction != null) {
      jsonGenerator.writeStringField("direction", object.direction);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id.longValue());
    }
    jsonGenerator.writeBooleanField("is_unknown", object.isUnknown);
    if (object.msisdn != null) {
      jsonGenerator.writeStringField("msisdn", object.msisdn);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.profile != null) {
      jsonGenerator.writeNumberField("profile", object.profile.longValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
