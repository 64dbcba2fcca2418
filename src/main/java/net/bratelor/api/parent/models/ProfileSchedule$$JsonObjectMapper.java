/*
 * Converts ProfileSchedule objects to and from JSON. The four keys declared on ProfileSchedule are
 * handled here, and every other key goes to the GenericRule mapper. parse loops over the object's
 * keys and calls parseField for each one. serialize writes the schedule's own keys, then lets the
 * parent mapper add the inherited ones into the same object. The Time converter is fetched on
 * first use and cached in a static field.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.sql.Time;

public final class ProfileSchedule$$JsonObjectMapper extends JsonMapper<ProfileSchedule> {
  private static final JsonMapper<GenericRule> PARENT_OBJECT_MAPPER = LoganSquare.mapperFor(GenericRule.class);
  private static TypeConverter<Time> TYPE_CONVERTER;

  /**
   * Fetches the Time converter on the first call and reuses it for both begin_time and end_time.
   */
  private static final TypeConverter<Time> getTypeConverter() {
    if (TYPE_CONVERTER == null) {
      TYPE_CONVERTER = LoganSquare.typeConverterFor(Time.class);
    }
    return TYPE_CONVERTER;
  }

  @Override
  public ProfileSchedule parse(JsonParser jsonParser) throws IOException {
    ProfileSchedule instance = new ProfileSchedule();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object is skipped and returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value left unread, so the loop lands on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileSchedule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("begin_time".equals(fieldName)) {
      instance.beginTime = getTypeConverter().parse(jsonParser);
    } else if ("end_time".equals(fieldName)) {
      instance.endTime = getTypeConverter().parse(jsonParser);
    } else if ("is_block_all".equals(fieldName)) {
      // A missing key leaves the primitive boolean at false.
      instance.isBlockAll = jsonParser.getValueAsBoolean();
    } else if ("is_call_disabled".equals(fieldName)) {
      instance.isCallDisabled = jsonParser.getValueAsBoolean();
    } else  {
      // Keys this class does not declare, including the inherited rule fields, are parsed onto the
      // same instance by the GenericRule mapper.
      PARENT_OBJECT_MAPPER.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(ProfileSchedule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // This reads the fields directly, so an unset time is left out and stays unset after a round
    // trip.
    if (object.beginTime != null) {
      getTypeConverter().serialize(object.beginTime, "begin_time", true, jsonGenerator);
    }
    if (object.endTime != null) {
      getTypeConverter().serialize(object.endTime, "end_time", true, jsonGenerator);
    }
    // The flags are primitives, so both are always written, false included.
    jsonGenerator.writeBooleanField("is_block_all", object.isBlockAll);
    jsonGenerator.writeBooleanField("is_call_disabled", object.isCallDisabled);
    // Passing false makes the parent mapper add its keys without opening or closing a second
    // object.
    PARENT_OBJECT_MAPPER.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
