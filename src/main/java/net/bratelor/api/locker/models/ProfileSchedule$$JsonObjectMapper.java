/*
 * Converts ProfileSchedule to and from JSON with Jackson's streaming API under LoganSquare's
 * JsonMapper contract. parse loops over the fields of one object and passes each value to
 * parseField. parseField maps snake_case names onto the profile, builds id lists from arrays and
 * hands begin and end times to a Time converter looked up from LoganSquare. serialize writes the
 * same names back. It leaves out null references and null list elements, but always writes the
 * primitive boolean flags.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public final class ProfileSchedule$$JsonObjectMapper extends JsonMapper<ProfileSchedule> {
  /**
   * Cached converter shared by parsing and writing. It stays null until the first begin_time or
   * end_time is met.
   */
  private static TypeConverter<Time> timeTypeConverter;

  /**
   * Fetches the converter once on first use and keeps it for every later call. The check and the
   * assignment are not synchronized, so two threads racing here may both do the lookup.
   */
  private static final TypeConverter<Time> getTimeTypeConverter() {
    if (timeTypeConverter == null) {
      timeTypeConverter = LoganSquare.typeConverterFor(Time.class);
    }
    return timeTypeConverter;
  }

  @Override
  public ProfileSchedule parse(JsonParser jsonParser) throws IOException {
    ProfileSchedule instance = new ProfileSchedule();
    // Steps onto the first token when the parser has not started, so a parser that is already on
    // the object start also works.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, including JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value left unread by parseField, for example an object under an
      // unrecognised name, so the next loop step reads a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileSchedule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("applications".equals(fieldName)) {
      // Anything other than an array, such as JSON null or a number, sets the list to null rather
      // than to an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Null array elements are kept as null entries, so [4, null, 9] becomes a list of three.
          Long value = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
          collection1.add(value);
        }
        instance.applications = collection1;
      } else {
        instance.applications = null;
      }
    }
    else if ("begin_time".equals(fieldName)) {
      // The cached converter reads the current value and returns the Time to store.
      instance.beginTime = (Time) getTimeTypeConverter().parse(jsonParser);
    }
    else if ("application_categories".equals(fieldName)) {
      // Same array handling as applications, but the JSON name application_categories fills the
      // categories field.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long value = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
          collection1.add(value);
        }
        instance.categories = collection1;
      } else {
        instance.categories = null;
      }
    }
    else if ("end_time".equals(fieldName)) {
      instance.endTime = (Time) getTimeTypeConverter().parse(jsonParser);
    }
    else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    }
    else if ("is_block_all".equals(fieldName)) {
      // Jackson's getValueAsBoolean gives false for JSON null or for text that is not true. A
      // number counts as true when it is non-zero.
      instance.isBlockAll = jsonParser.getValueAsBoolean();
    }
    else if ("is_call_disabled".equals(fieldName)) {
      instance.isCallsDisabled = jsonParser.getValueAsBoolean();
    }
    else if ("is_enabled".equals(fieldName)) {
      instance.isEnabled = jsonParser.getValueAsBoolean();
    }
    else if ("day_fri".equals(fieldName)) {
      instance.isFriday = jsonParser.getValueAsBoolean();
    }
    else if ("day_mon".equals(fieldName)) {
      instance.isMonday = jsonParser.getValueAsBoolean();
    }
    else if ("day_sat".equals(fieldName)) {
      instance.isSaturday = jsonParser.getValueAsBoolean();
    }
    else if ("day_sun".equals(fieldName)) {
      instance.isSunday = jsonParser.getValueAsBoolean();
    }
    else if ("day_thu".equals(fieldName)) {
      instance.isThursday = jsonParser.getValueAsBoolean();
    }
    else if ("day_tue".equals(fieldName)) {
      instance.isTuesday = jsonParser.getValueAsBoolean();
    }
    else if ("day_wed".equals(fieldName)) {
      instance.isWednesday = jsonParser.getValueAsBoolean();
    }
    else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileSchedule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The element type is asserted here because the model declares these fields as raw Lists. Each
    // element is written as a Long.
    java.util.List<Long> lslocalapplications = object.applications;
    if (lslocalapplications != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      for (Long lslocalapplicationselement : lslocalapplications) {
        // Null elements are dropped on output, so a list [4, null, 9] is written as [4,9] and
        // parses back with two entries.
        if (lslocalapplicationselement != null) {
          jsonGenerator.writeNumber(lslocalapplicationselement);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.beginTime != null) {
      // The converter writes the begin_time field name together with its value, so no separate
      // writeFieldName call is made here.
      getTimeTypeConverter().serialize(object.beginTime, "begin_time", true, jsonGenerator);
    }
    java.util.List<Long> lslocalcategories = object.categories;
    if (lslocalcategories != null) {
      jsonGenerator.writeFieldName("application_categories");
      jsonGenerator.writeStartArray();
      for (Long lslocalcategorieselement : lslocalcategories) {
        if (lslocalcategorieselement != null) {
          jsonGenerator.writeNumber(lslocalcategorieselement);
        }
      }
      jsonGenerator.writeEndArray();
    }

    if (object.endTime != null) {
      getTimeTypeConverter().serialize(object.endTime, "end_time", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // Primitive flags have no null state, so they are always written, false included.
    jsonGenerator.writeBooleanField("is_block_all", object.isBlockAll);
    jsonGenerator.writeBooleanField("is_call_disabled", object.isCallsDisabled);
    jsonGenerator.writeBooleanField("is_enabled", object.isEnabled);
    jsonGenerator.writeBooleanField("day_fri", object.isFriday);
    jsonGenerator.writeBooleanField("day_mon", object.isMonday);
    jsonGenerator.writeBooleanField("day_sat", object.isSaturday);
    jsonGenerator.writeBooleanField("day_sun", object.isSunday);
    jsonGenerator.writeBooleanField("day_thu", object.isThursday);
    jsonGenerator.writeBooleanField("day_tue", object.isTuesday);
    jsonGenerator.writeBooleanField("day_wed", object.isWednesday);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
