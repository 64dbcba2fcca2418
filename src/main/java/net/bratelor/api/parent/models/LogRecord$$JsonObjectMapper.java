/*
 * Turns a LogRecord into a JSON object and back. parse checks for an object start, walks the
 * fields, and passes each value to parseField, which fills the five known keys and ignores the
 * rest. serialize mirrors that and skips every field that is null. The Date converter for "date"
 * is fetched from LoganSquare on first use and cached in a static field shared by both directions.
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

public final class LogRecord$$JsonObjectMapper extends JsonMapper<LogRecord> {
  /**
   * Starts null and is filled once by the getter below.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public LogRecord parse(JsonParser jsonParser) throws IOException {
    LogRecord instance = new LogRecord();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Reads fields until the closing brace, so an empty object "{}" returns a LogRecord with every
    // field null.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LogRecord instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The JSON key uses underscores ("app_version") while the field is appVersion, so renaming
    // either side breaks the match.
    if ("app_version".equals(fieldName)) {
      instance.appVersion = jsonParser.getValueAsString(null);
    } else if ("date".equals(fieldName)) {
      // The date text is decoded by LoganSquare's Date converter rather than by this class.
      instance.date = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A JSON null stores null, while any other token goes through getValueAsLong, which yields 0
      // for text it can't read as a number. For example, "id": 42 gives 42L, "id": null gives
      // null, and an absent key leaves null.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.getValueAsString(null);
    } else if ("module".equals(fieldName)) {
      instance.module = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LogRecord object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Every field of this model is a reference, so each key is written only when its value is
    // non-null, and a fully empty record serializes to "{}".
    if (object.appVersion != null) {
      jsonGenerator.writeStringField("app_version", object.appVersion);
    }
    if (object.date != null) {
      getjava_util_Date_type_converter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.id != null) {
      // Written only when non-null, because the Long is unboxed for writeNumberField.
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.message != null) {
      jsonGenerator.writeStringField("message", object.message);
    }
    if (object.module != null) {
      jsonGenerator.writeStringField("module", object.module);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
