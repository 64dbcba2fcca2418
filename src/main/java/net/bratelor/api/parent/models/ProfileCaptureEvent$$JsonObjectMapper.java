/*
 * Reads and writes a ProfileCaptureEvent as a JSON object through LoganSquare's streaming parser
 * and generator. parse positions the parser on an object, then hands each key with its value to
 * parseField, which matches the key and stores it in a field. serialize writes the fields back in
 * key order, leaving out null references. A Date converter is looked up once and shared by both
 * directions for the "date" key.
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

public final class ProfileCaptureEvent$$JsonObjectMapper extends JsonMapper<ProfileCaptureEvent> {
  /**
   * Cached on the first getDateTypeConverter call and then reused by parse and serialize.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileCaptureEvent parse(JsonParser jsonParser) throws IOException {
    ProfileCaptureEvent instance = new ProfileCaptureEvent();
    // A fresh parser has no current token yet. Advancing here lets parse work both at the top
    // level and when a parent mapper has already moved onto this object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as JSON null or a number, yields null rather than an empty
    // instance. skipChildren steps over the value's subtree first when it is an array.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key to its value so that parseField sees the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left a nested object or array unread, for example an unknown key with value
      // {...}, this skips to its end so the loop resumes at the next key. On a scalar it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileCaptureEvent instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("application".equals(fieldName)) {
      // JSON null becomes a null Long. Any other token goes through getValueAsLong, which gives 0
      // for text it cannot convert, so "abc" becomes 0L, not null.
      instance.applicationId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("is_saved".equals(fieldName)) {
      // isSaved is a primitive, so a JSON null or a non-boolean value gives false.
      instance.isSaved = jsonParser.getValueAsBoolean();
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("screenshot".equals(fieldName)) {
      // Gives null for JSON null and for object or array values, not the text "null".
      instance.screenshot = jsonParser.getValueAsString(null);
    } else if ("session_uuid".equals(fieldName)) {
      instance.sessionId = jsonParser.getValueAsString(null);
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      // If the key is absent, type keeps its default of 0.
      instance.type = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ProfileCaptureEvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller has already opened an object and these fields are appended to it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null references are left out rather than written as JSON null. parsing the output then
    // leaves them null anyway.
    if (object.applicationId != null) {
      jsonGenerator.writeNumberField("application", object.applicationId);
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // The primitives isSaved and type are always written, so a fresh instance still emits
    // "is_saved": false and "type": 0.
    jsonGenerator.writeBooleanField("is_saved", object.isSaved);
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.screenshot != null) {
      jsonGenerator.writeStringField("screenshot", object.screenshot);
    }
    if (object.sessionId != null) {
      jsonGenerator.writeStringField("session_uuid", object.sessionId);
    }
    if (object.thumbnail != null) {
      jsonGenerator.writeStringField("thumbnail", object.thumbnail);
    }
    jsonGenerator.writeNumberField("type", object.type);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
