/*
 * Converts ProfileLogUrl records to and from JSON with Jackson's streaming API. parse confirms
 * that the current token opens an object, then hands each key and value to parseField and skips
 * any nested value left unread. Dates pass through the LoganSquare Date converter, which is looked
 * up on first use and held in a static field. serialize writes the seven keys in alphabetical
 * order and leaves out any whose value is null.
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

public final class ProfileLogUrl$$JsonObjectMapper extends JsonMapper<ProfileLogUrl> {
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Returns the cached converter and asks LoganSquare again only while the cache is still null.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileLogUrl parse(JsonParser jsonParser) throws IOException {
    ProfileLogUrl instance = new ProfileLogUrl();
    // Steps onto the first token when the parser has not read anything yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // When the current token is not an opening brace, the method returns null and skipChildren
    // moves past any array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads one key, moves to its value, stores it and skips any leftover nested
    // structure, stopping at the object's closing brace.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Without this, an object under an unrecognised key would have its inner keys read as fields
      // of this record.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileLogUrl instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("domain".equals(fieldName)) {
      instance.domain = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A JSON null keeps id null; a number or numeric string is read as a long, and other text
      // gives 0.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (long) jsonParser.getValueAsLong() : null;
    } else if ("reason".equals(fieldName)) {
      instance.reason = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      // A numeric or boolean token is kept as its text, so 5 becomes "5"; only a JSON null gives
      // null.
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileLogUrl object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the fields go into an object the caller has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    if (object.date != null) {
      // The true argument has the converter write the date key itself before the value.
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.domain != null) {
      jsonGenerator.writeStringField("domain", object.domain);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.reason != null) {
      jsonGenerator.writeStringField("reason", object.reason);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
