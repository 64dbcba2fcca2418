/*
 * Converts ProfileLogSms records to and from JSON with Jackson's streaming API. parse enters one
 * object and passes each key and value to parseField; the loop's skipChildren passes over nested
 * values under keys that parseField does not match. The Date converter comes from LoganSquare on
 * first use and is cached in a static field. Every field is a reference type, so serialize writes
 * only the fields that are not null.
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

public final class ProfileLogSms$$JsonObjectMapper extends JsonMapper<ProfileLogSms> {
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Later calls reuse the cached converter; the lookup repeats only while the cached value is
   * still null.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileLogSms parse(JsonParser jsonParser) throws IOException {
    ProfileLogSms instance = new ProfileLogSms();
    // Advances a parser that has not read a token yet, so this works both on a fresh parser and on
    // one that is already on a brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input returns null, and skipChildren moves past an array's contents.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Ends any nested structure parseField left unread so the next token is a key or the closing
      // brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileLogSms instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("direction".equals(fieldName)) {
      instance.direction = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // Only a literal JSON null leaves id null; for example, both 15 and "15" give 15.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (long) jsonParser.getValueAsLong() : null;
    } else if ("msisdn".equals(fieldName)) {
      instance.msisdn = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      // getValueAsString(null) returns the text of a string, the text form of other scalars, and
      // null for a JSON null.
      instance.name = jsonParser.getValueAsString(null);
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileLogSms object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.direction != null) {
      jsonGenerator.writeStringField("direction", object.direction);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.msisdn != null) {
      jsonGenerator.writeStringField("msisdn", object.msisdn);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.text != null) {
      // text is written in full here, although toString only reports whether it is present.
      jsonGenerator.writeStringField("text", object.text);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
