/*
 * Converts ProfileTimeLimit to and from JSON with Jackson's streaming API under LoganSquare's
 * JsonMapper contract. parse walks one object and sends each named value to parseField. parseField
 * sets the matching field, builds the two id lists from arrays and reads the limits as ints.
 * serialize writes the same snake_case names back. It leaves out null references and null list
 * elements, but always writes the int limits and boolean flags.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ProfileTimeLimit$$JsonObjectMapper extends JsonMapper<ProfileTimeLimit> {
  @Override
  public ProfileTimeLimit parse(JsonParser jsonParser) throws IOException {
    ProfileTimeLimit instance = new ProfileTimeLimit();
    // A parser with no current token is advanced once, so parse works on both fresh and already
    // positioned parsers.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // When the value is not an object, for example JSON null, it is skipped and null is returned
    // in place of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested content that was left unread, such as an array under an unknown name. This
      // keeps the next loop step on a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileTimeLimit instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("applications".equals(fieldName)) {
      // A non-array value, including JSON null, clears the list to null. It does not leave the
      // list empty.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Null elements are kept, so [1, null] parses to a two-entry list.
          Long value = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
          collection1.add(value);
        }
        instance.applications = collection1;
      } else {
        instance.applications = null;
      }
    }
    else if ("application_categories".equals(fieldName)) {
      // The JSON name application_categories fills the categories field, with the same array rules
      // as applications.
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
    else if ("id".equals(fieldName)) {
      // JSON null keeps id null. Other values go through getValueAsLong.
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    }
    else if ("is_enabled".equals(fieldName)) {
      // getValueAsBoolean yields false for null or unparseable values, so a missing or malformed
      // flag reads as off.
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
    else if ("time_limit".equals(fieldName)) {
      // getValueAsInt gives 0 for null or non-numeric values, and numeric text converts, so "45"
      // becomes 45.
      instance.timeLimit = jsonParser.getValueAsInt();
    }
    else if ("time_limit_override".equals(fieldName)) {
      instance.timeLimitOverride = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ProfileTimeLimit object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The raw List field is treated as a list of Long here, so every element must be a Long.
    java.util.List<Long> lslocalapplications = object.applications;
    if (lslocalapplications != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      for (Long lslocalapplicationselement : lslocalapplications) {
        // Null elements are left out of the written array, so [1, null, 2] is written as [1,2].
        if (lslocalapplicationselement != null) {
          jsonGenerator.writeNumber(lslocalapplicationselement);
        }
      }
      jsonGenerator.writeEndArray();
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

    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // Booleans are primitives with no null state and are always written.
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
    // Both limits are primitive ints and are always written, 0 included.
    jsonGenerator.writeNumberField("time_limit", object.timeLimit);
    jsonGenerator.writeNumberField("time_limit_override", object.timeLimitOverride);
    // The object is closed only if this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
