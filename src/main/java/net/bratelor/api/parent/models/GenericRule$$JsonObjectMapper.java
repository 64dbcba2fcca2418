/*
 * Reads and writes GenericRule objects as JSON for LoganSquare, using Jackson's streaming parser
 * and generator. parse checks for an opening object, then for each key advances to its value and
 * lets parseField set the matching field. Two keys hold arrays of ids, which are collected into
 * new ArrayLists, while is_enabled and seven day_ keys set booleans. serialize emits the same keys
 * in a fixed order, always writing the booleans and skipping null scalars, null lists and null
 * list entries.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GenericRule$$JsonObjectMapper extends JsonMapper<GenericRule> {
  @Override
  public GenericRule parse(JsonParser jsonParser) throws IOException {
    GenericRule instance = new GenericRule();
    // Advances a parser that has not read anything yet onto its first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, for example a JSON null, is skipped, and parse returns null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Nested values that parseField ignored are skipped here. Arrays that parseField did read
      // already leave the parser on END_ARRAY, so nothing more is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GenericRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("applications".equals(fieldName)) {
      // Any non-array value, including a JSON null, clears the list. For [3, null, 7] the loop
      // reads tokens until END_ARRAY and stores 3, null and 7.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long entry1 = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
          collection1.add(entry1);
        }
        instance.applications = collection1;
      } else {
        instance.applications = null;
      }
    } else if ("application_categories".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long entry1 = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
          collection1.add(entry1);
        }
        instance.applicationCategories = collection1;
      } else {
        instance.applicationCategories = null;
      }
    } else if ("id".equals(fieldName)) {
      // Keeps null for an explicit JSON null; any other value goes through getValueAsLong, which
      // gives 0 for text it cannot read as a number.
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsLong() : null;
    } else if ("is_enabled".equals(fieldName)) {
      // A missing key leaves enabled false, and a JSON null also reads as false.
      instance.enabled = jsonParser.getValueAsBoolean();
    } else if ("day_fri".equals(fieldName)) {
      instance.friday = jsonParser.getValueAsBoolean();
    } else if ("day_mon".equals(fieldName)) {
      instance.monday = jsonParser.getValueAsBoolean();
    } else if ("day_sat".equals(fieldName)) {
      instance.saturday = jsonParser.getValueAsBoolean();
    } else if ("day_sun".equals(fieldName)) {
      instance.sunday = jsonParser.getValueAsBoolean();
    } else if ("day_thu".equals(fieldName)) {
      instance.thursday = jsonParser.getValueAsBoolean();
    } else if ("day_tue".equals(fieldName)) {
      instance.tuesday = jsonParser.getValueAsBoolean();
    } else if ("day_wed".equals(fieldName)) {
      instance.wednesday = jsonParser.getValueAsBoolean();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsLong() : null;
    }
  }

  @Override
  public void serialize(GenericRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Long> lslist1 = object.applications;
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      for (Long object1 : lslist1) {
        // Null ids are dropped, so a list parsed from [3, null, 7] is written back as [3, 7].
        if (object1 != null) {
          jsonGenerator.writeNumber(object1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Long> lslist2 = object.applicationCategories;
    if (lslist2 != null) {
      jsonGenerator.writeFieldName("application_categories");
      jsonGenerator.writeStartArray();
      for (Long object2 : lslist2) {
        if (object2 != null) {
          jsonGenerator.writeNumber(object2);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // Primitive booleans have no null state, so all eight flags are written on every call.
    jsonGenerator.writeBooleanField("is_enabled", object.enabled);
    jsonGenerator.writeBooleanField("day_fri", object.friday);
    jsonGenerator.writeBooleanField("day_mon", object.monday);
    jsonGenerator.writeBooleanField("day_sat", object.saturday);
    jsonGenerator.writeBooleanField("day_sun", object.sunday);
    jsonGenerator.writeBooleanField("day_thu", object.thursday);
    jsonGenerator.writeBooleanField("day_tue", object.tuesday);
    jsonGenerator.writeBooleanField("day_wed", object.wednesday);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
