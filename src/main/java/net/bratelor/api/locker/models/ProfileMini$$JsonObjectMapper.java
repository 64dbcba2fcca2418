/*
 * Converts ProfileMini to and from JSON using Jackson's streaming parser and generator, under
 * LoganSquare's JsonMapper contract. parse moves the parser to an object start. It then reads each
 * field name, steps to that field's value and hands both to parseField, which fills the matching
 * ProfileMini field and ignores any other name. serialize writes only the non-null fields, wrapped
 * in braces only when asked.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileMini$$JsonObjectMapper extends JsonMapper<ProfileMini> {
  @Override
  public ProfileMini parse(JsonParser jsonParser) throws IOException {
    ProfileMini instance = new ProfileMini();
    // A parser that has not started yet has no current token, so one step forward lets parse
    // accept both a fresh stream and a parser already sitting on the object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other token, such as a JSON null or an array, is skipped as a whole and gives null
    // rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a scalar value this does nothing. After a nested object or array under an unknown
      // name it jumps past the whole value, so the next loop step lands on a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileMini instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("app_version".equals(fieldName)) {
      instance.appVersion = jsonParser.getValueAsString(null);
    }
    else if ("battery_level".equals(fieldName)) {
      // JSON null stays null. Any other value is read as an int and narrowed to a byte, so 300
      // wraps to 44.
      instance.batteryLevel = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : (byte) jsonParser.getValueAsInt();
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    }
    else if ("os_version".equals(fieldName)) {
      instance.osVersion = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileMini object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, only the fields are written, for a caller that has already opened the enclosing
    // object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.appVersion != null) {
      jsonGenerator.writeStringField("app_version", object.appVersion);
    }
    if (object.batteryLevel != null) {
      jsonGenerator.writeNumberField("battery_level", object.batteryLevel);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.osVersion != null) {
      jsonGenerator.writeStringField("os_version", object.osVersion);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
