/*
 * Converts DashboardRelated objects to and from JSON by streaming tokens through Jackson's parser
 * and generator. parse walks one JSON object key by key and hands each value to parseField.
 * parseField builds the applications, domains and profiles lists by calling the element mappers
 * held in the static fields. serialize writes the same three lists back as arrays and has each
 * element's mapper write that element's own object.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DashboardRelated$$JsonObjectMapper extends JsonMapper<DashboardRelated> {
  /**
   * The element mappers are fetched from LoganSquare once, when the class loads, and every parse
   * and serialize call shares them.
   */
  private static final JsonMapper<Domain> NET_BRATELOR_API_PARENT_MODELS_DOMAIN__JSONOBJECTMAPPER = LoganSquare.mapperFor(Domain.class);
  private static final JsonMapper<Profile> NET_BRATELOR_API_PARENT_MODELS_PROFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Profile.class);
  private static final JsonMapper<Application> NET_BRATELOR_API_PARENT_MODELS_APPLICATION__JSONOBJECTMAPPER = LoganSquare.mapperFor(Application.class);

  @Override
  public DashboardRelated parse(JsonParser jsonParser) throws IOException {
    DashboardRelated instance = new DashboardRelated();
    // A fresh parser has no current token yet, so it is advanced once. A parser already on the
    // object start, as when this mapper is called for an array element, is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, JSON null included, is skipped whole and gives null rather
    // than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // After parseField the parser rests on the last token it consumed. For an unknown key or a
      // non-array list value it rests on the value's opening token instead, and skipChildren jumps
      // past any nested content so the next nextToken lands on a key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DashboardRelated instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("applications".equals(fieldName)) {
      // A value that is not an array, such as null or an object, sets the list to null instead of
      // failing.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Application> lists = new ArrayList<Application>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Application item;
          // Whatever the element mapper returns, null included, is added to the list as is.
          item = NET_BRATELOR_API_PARENT_MODELS_APPLICATION__JSONOBJECTMAPPER.parse(jsonParser);
          lists.add(item);
        }
        instance.applications = lists;
      } else {
        instance.applications = null;
      }
    } else if ("domains".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Domain> lists = new ArrayList<Domain>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Domain item;
          item = NET_BRATELOR_API_PARENT_MODELS_DOMAIN__JSONOBJECTMAPPER.parse(jsonParser);
          lists.add(item);
        }
        instance.domains = lists;
      } else {
        instance.domains = null;
      }
    } else if ("profiles".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Profile> lists = new ArrayList<Profile>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Profile item;
          item = NET_BRATELOR_API_PARENT_MODELS_PROFILE__JSONOBJECTMAPPER.parse(jsonParser);
          lists.add(item);
        }
        instance.profiles = lists;
      } else {
        instance.profiles = null;
      }
    }
  }

  @Override
  public void serialize(DashboardRelated object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<Application> lists = object.applications;
    if (lists != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      for (Application listItem : lists) {
        // Null entries are dropped, so a list parsed with null elements serializes shorter than it
        // was.
        if (listItem != null) {
          NET_BRATELOR_API_PARENT_MODELS_APPLICATION__JSONOBJECTMAPPER.serialize(listItem, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    List<Domain> lists2 = object.domains;
    if (lists2 != null) {
      jsonGenerator.writeFieldName("domains");
      jsonGenerator.writeStartArray();
      for (Domain listItem2 : lists2) {
        if (listItem2 != null) {
          NET_BRATELOR_API_PARENT_MODELS_DOMAIN__JSONOBJECTMAPPER.serialize(listItem2, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    List<Profile> lists3 = object.profiles;
    if (lists3 != null) {
      jsonGenerator.writeFieldName("profiles");
      jsonGenerator.writeStartArray();
      for (Profile listItem3 : lists3) {
        if (listItem3 != null) {
          NET_BRATELOR_API_PARENT_MODELS_PROFILE__JSONOBJECTMAPPER.serialize(listItem3, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
