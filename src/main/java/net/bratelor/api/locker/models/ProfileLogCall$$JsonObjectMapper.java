/*
 * Converts ProfileLogCall records to and from JSON with Jackson's streaming API. parse steps into
 * one object and sends each key and value to parseField, which ignores unknown keys; the loop then
 * skips any nested value that was left unread. The Date converter is fetched from LoganSquare on
 * first use and reused for both parsing and writing. serialize leaves out null references but
 * always writes duration.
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

public final class ProfileLogCall$$JsonObjectMapper extends JsonMapper<ProfileLogCall> {
  /**
   * Static, so every instance of this mapper shares the converter once it has been fetched.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileLogCall parse(JsonParser jsonParser) throws IOException {
    ProfileLogCall instance = new ProfileLogCall();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Returns null, not an empty record, when the current token is not an opening brace.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the body of an object or array value under an unknown key; without this the loop
      // would read that value's inner keys as fields of this record.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileLogCall instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("direction".equals(fieldName)) {
      instance.direction = jsonParser.getValueAsString(null);
    } else if ("duration".equals(fieldName)) {
      // duration is a primitive long: a JSON null or text that cannot be converted reads as 0, and
      // a missing key also leaves it at 0.
      instance.duration = jsonParser.getValueAsLong();
    } else if ("id".equals(fieldName)) {
      // A JSON null keeps id null; a number, or a string like "7", is read as a long, and other
      // text gives 0.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (long) jsonParser.getValueAsLong() : null;
    } else if ("msisdn".equals(fieldName)) {
      instance.msisdn = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileLogCall object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.direction != null) {
      jsonGenerator.writeStringField("direction", object.direction);
    }
    // Written even when it is 0, because a primitive has no unset state.
    jsonGenerator.writeNumberField("duration", object.duration);
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.msisdn != null) {
      jsonGenerator.writeStringField("msisdn", object.msisdn);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
