/*
 * Converts ProfileLogApplication records to and from JSON with Jackson's streaming API. parse
 * checks for an opening brace, then passes each key and its value to parseField until the closing
 * brace. Dates go through the Date converter registered with LoganSquare, which is looked up once
 * and cached in a static field. serialize writes keys in alphabetical order, skips null
 * references, and stores sessionId under the key session_uuid.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class ProfileLogApplication$$JsonObjectMapper extends JsonMapper<ProfileLogApplication> {
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileLogApplication parse(JsonParser jsonParser) throws IOException {
    ProfileLogApplication instance = new ProfileLogApplication();
    // A fresh parser has no current token yet. Advancing here lets the same method work at the top
    // level and also on an object nested inside another.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, e.g. a JSON null, yields null, and skipChildren moves past an
    // array so the outer parse stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Does nothing after a scalar; after an object or array value that parseField did not read,
      // it skips to that value's end.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileLogApplication instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    } else if ("application".equals(fieldName)) {
      instance.application = jsonParser.getValueAsString(null);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("duration".equals(fieldName)) {
      // duration is a primitive int, so a JSON null or text that cannot be converted reads as 0
      // rather than null.
      instance.duration = jsonParser.getValueAsInt();
    } else if ("id".equals(fieldName)) {
      // Checking for VALUE_NULL first keeps a JSON null id as null; otherwise getValueAsLong gives
      // the number, or 0 for text it cannot convert.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (long) jsonParser.getValueAsLong() : null;
    } else if ("session_uuid".equals(fieldName)) {
      // The JSON key session_uuid fills sessionId, and a JSON null there sets it to null.
      instance.sessionId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileLogApplication object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    if (object.application != null) {
      jsonGenerator.writeStringField("application", object.application);
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    // Always written, so a record with no duration goes out as 0.
    jsonGenerator.writeNumberField("duration", object.duration);
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.sessionId != null) {
      jsonGenerator.writeStringField("session_uuid", object.sessionId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
