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
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.k0();
      return null;
    }
    while (jsonParser.j0() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.g();
      jsonParser.j0();
      parseField(instance, fieldName, jsonParser);
      jsonParser.k0();
    }
    return instance;
  }

  @Override
  public void parseField(GenericRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("applications".equals(fieldName)) {
      // Any value other than an array, including null, sets the list to null rather than to an
      // empty list.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          // JSON nulls are kept as entries, so [1, null, 2] parses to a list of three.
          Long entry1 = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.W();
          collection1.add(entry1);
        }
        instance.applications = collection1;
      } else {
        instance.applications = null;
      }
    } else if ("application_categories".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          Long entry1 = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.W();
          collection1.add(entry1);
        }
        instance.applicationCategories = collection1;
      } else {
        instance.applicationCategories = null;
      }
    } else if ("id".equals(fieldName)) {
      instance.id = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.W() : null;
    } else if ("is_enabled".equals(fieldName)) {
      // These are primitive booleans, so a key missing from the JSON leaves the field false.
      instance.enabled = jsonParser.p();
    } else if ("day_fri".equals(fieldName)) {
      instance.friday = jsonParser.p();
    } else if ("day_mon".equals(fieldName)) {
      instance.monday = jsonParser.p();
    } else if ("day_sat".equals(fieldName)) {
      instance.saturday = jsonParser.p();
    } else if ("day_sun".equals(fieldName)) {
      instance.sunday = jsonParser.p();
    } else if ("day_thu".equals(fieldName)) {
      instance.thursday = jsonParser.p();
    } else if ("day_tue".equals(fieldName)) {
      instance.tuesday = jsonParser.p();
    } else if ("day_wed".equals(fieldName)) {
      instance.wednesday = jsonParser.p();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.W() : null;
    }
  }

  @Override
  public void serialize(GenericRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // The raw list is read as List<Long>. Any element that is not a Long fails with a
    // ClassCastException in the loop below.
    List<Long> lslist1 = object.applications;
    if (lslist1 != null) {
      jsonGenerator.j("applications");
      jsonGenerator.f0();
      // Null entries are dropped on write, so a parsed [1, null, 2] goes back out as [1, 2].
      for (Long object1 : lslist1) {
        if (object1 != null) {
          jsonGenerator.o(object1);
        }
      }
      jsonGenerator.g();
    }
    List<Long> lslist2 = object.applicationCategories;
    if (lslist2 != null) {
      jsonGenerator.j("application_categories");
      jsonGenerator.f0();
      for (Long object2 : lslist2) {
        if (object2 != null) {
          jsonGenerator.o(object2);
        }
      }
      jsonGenerator.g();
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    // All eight flags are always written, false included, so every output carries the full week.
    jsonGenerator.f("is_enabled", object.enabled);
    jsonGenerator.f("day_fri", object.friday);
    jsonGenerator.f("day_mon", object.monday);
    jsonGenerator.f("day_sat", object.saturday);
    jsonGenerator.f("day_sun", object.sunday);
    jsonGenerator.f("day_thu", object.thursday);
    jsonGenerator.f("day_tue", object.tuesday);
    jsonGenerator.f("day_wed", object.wednesday);
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    if (object.profileId != null) {
      jsonGenerator.y("profile", object.profileId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
