/*
 * Converts LookingGlassWordAttr objects to and from JSON, reading and writing the keys
 * "categories" and "description" as arrays of strings. parse walks one JSON object and hands each
 * key to parseField; unknown keys and their nested values are skipped. serialize writes each list
 * that is not null, element by element.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LookingGlassWordAttr$$JsonObjectMapper extends JsonMapper<LookingGlassWordAttr> {
  @Override
  public LookingGlassWordAttr parse(JsonParser jsonParser) throws IOException {
    LookingGlassWordAttr instance = new LookingGlassWordAttr();
    // A parser not yet on a token is advanced once; anything other than an object is skipped and
    // yields null.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Discards any object or array left unread under the current key, so the loop resumes at the
      // next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LookingGlassWordAttr instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Only an array value builds a list; null, a string or an object under this key sets
    // categories to null. Scalars become their text and JSON nulls become null entries, so ["a",
    // 3, null] yields ["a", "3", null].
    if ("categories".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(jsonParser.getValueAsString(null));
        }
        instance.categories = list;
      } else {
        instance.categories = null;
      }
    } else if ("description".equals(fieldName)) {
      // Same rule as for categories: a non-array value sets description to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(jsonParser.getValueAsString(null));
        }
        instance.description = list;
      } else {
        instance.description = null;
      }
    }
  }

  @Override
  public void serialize(LookingGlassWordAttr object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // false lets a caller write these keys into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null entries are skipped rather than written as JSON null, so ["a", null] is written as
    // ["a"]. The cast requires every entry of the raw List to be a String.
    if (object.categories != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (String element : (List<String>) object.categories) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // Same element rules as categories: null entries are dropped and every entry must be a String.
    if (object.description != null) {
      jsonGenerator.writeFieldName("description");
      jsonGenerator.writeStartArray();
      for (String element : (List<String>) object.description) {
        if (element != null) {
          jsonGenerator.writeString(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
