/*
 * Converts Device to and from JSON: parse walks one object and hands each value to parseField, and
 * serialize writes back every non-null field. The two Date fields go through a Date type converter
 * that is fetched from LoganSquare on first use and kept in a static field. The JSON form of the
 * dates is whatever that registered converter defines.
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

public final class Device$$JsonObjectMapper extends JsonMapper<Device> {
  /**
   * Stays null until the first date is parsed or written; later calls reuse the same converter.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * Returns the cached converter, fetching it from LoganSquare while the field is still null.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public Device parse(JsonParser jsonParser) throws IOException {
    Device instance = new Device();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as JSON null is skipped and gives null, not an empty Device.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // Moves past any nested content a field handler left unread, such as an object under an
      // unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Device instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("creation_date".equals(fieldName)) {
      // The converter reads the value at the parser's current token; both date keys share this
      // converter.
      instance.creationDate = (Date) getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A JSON null stays null; otherwise getValueAsLong converts the token.
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
    } else if ("model".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null and for objects or arrays, so such
      // values leave the field null; numbers come back as their text.
      instance.model = jsonParser.getValueAsString(null);
    } else if ("modification_date".equals(fieldName)) {
      instance.modificationDate = (Date) getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("platform".equals(fieldName)) {
      instance.platform = jsonParser.getValueAsString(null);
    } else if ("push_token".equals(fieldName)) {
      instance.pushToken = jsonParser.getValueAsString(null);
    } else if ("uuid".equals(fieldName)) {
      instance.uuid = jsonParser.getValueAsString(null);
    } else if ("version".equals(fieldName)) {
      instance.version = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Device object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Each date goes through the converter with its key and writeFieldName set to true, so the
    // converter writes both key and value. Null dates are left out.
    if (object.creationDate != null) {
      getjava_util_Date_type_converter().serialize(object.creationDate, "creation_date", true, jsonGenerator);
    }
    Long lid = object.id;
    if (lid != null) {
      jsonGenerator.writeNumberField("id", lid);
    }
    String lmodel = object.model;
    if (lmodel != null) {
      jsonGenerator.writeStringField("model", lmodel);
    }
    if (object.modificationDate != null) {
      getjava_util_Date_type_converter().serialize(object.modificationDate, "modification_date", true, jsonGenerator);
    }
    String lplatform = object.platform;
    if (lplatform != null) {
      jsonGenerator.writeStringField("platform", lplatform);
    }
    String lpushToken = object.pushToken;
    if (lpushToken != null) {
      jsonGenerator.writeStringField("push_token", lpushToken);
    }
    String luuid = object.uuid;
    if (luuid != null) {
      jsonGenerator.writeStringField("uuid", luuid);
    }
    String lversion = object.version;
    if (lversion != null) {
      jsonGenerator.writeStringField("version", lversion);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
