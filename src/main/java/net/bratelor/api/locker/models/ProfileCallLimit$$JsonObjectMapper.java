/*
 * Converts ProfileCallLimit objects to and from JSON for LoganSquare. parse reads one JSON object,
 * and parseField fills id, isEnabled, mode and the numbers list. Each list element goes to the
 * ProfileCallLimitNumber mapper, which is obtained from LoganSquare when this class is
 * initialized. serialize mirrors this and writes the nested objects through the same mapper.
 * isEnabled and mode are primitives, so they are always written, while id and numbers are written
 * only when non-null.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProfileCallLimit$$JsonObjectMapper extends JsonMapper<ProfileCallLimit> {
  private static final JsonMapper<ProfileCallLimitNumber> PROFILECALLLIMITNUMBER__JSONOBJECTMAPPER = LoganSquare.mapperFor(ProfileCallLimitNumber.class);

  @Override
  public ProfileCallLimit parse(JsonParser jsonParser) throws IOException {
    ProfileCallLimit instance = new ProfileCallLimit();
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
  public void parseField(ProfileCallLimit instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("is_enabled".equals(fieldName)) {
      // A missing or null value leaves isEnabled false and mode 0, since the primitives cannot
      // hold null.
      instance.isEnabled = jsonParser.getValueAsBoolean();
    } else if ("mode".equals(fieldName)) {
      instance.mode = jsonParser.getValueAsInt();
    } else if ("numbers".equals(fieldName)) {
      // Only a JSON array fills numbers; any other value sets it to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProfileCallLimitNumber> list = new ArrayList<ProfileCallLimitNumber>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProfileCallLimitNumber item;
          // The nested parse consumes the whole element object. An element that is not an object,
          // such as null, is added to the list as null.
          item = PROFILECALLLIMITNUMBER__JSONOBJECTMAPPER.parse(jsonParser);
          list.add(item);
        }
        instance.numbers = list;
      } else {
        instance.numbers = null;
      }
    }
  }

  @Override
  public void serialize(ProfileCallLimit object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    jsonGenerator.writeBooleanField("is_enabled", object.isEnabled);
    jsonGenerator.writeNumberField("mode", object.mode);
    List<ProfileCallLimitNumber> numbers = object.numbers;
    if (numbers != null) {
      jsonGenerator.writeFieldName("numbers");
      jsonGenerator.writeStartArray();
      for (ProfileCallLimitNumber number : numbers) {
        // Null elements are skipped, so a list of two numbers and one null is written as an array
        // of two objects.
        if (number != null) {
          PROFILECALLLIMITNUMBER__JSONOBJECTMAPPER.serialize(number, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
