/*
 * Generic LoganSquare mapper for GenericWrapper<T>. It handles count, next, previous and results
 * itself and uses a mapper for T for each element of results. The concrete wrapper mappers reach
 * it through parseField and serialize. parse accepts only a JSON object and returns null
 * otherwise, and field names other than those four are ignored.
 */
package net.bratelor.api.parent.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.bluelinelabs.logansquare.util.SimpleArrayMap;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GenericWrapper$$JsonObjectMapper<T> extends JsonMapper<GenericWrapper<T>> {
  private final JsonMapper<T> elementMapper;

  public GenericWrapper$$JsonObjectMapper(ParameterizedType<GenericWrapper<T>> concreteParameterizedType, ParameterizedType<T> elementType, SimpleArrayMap<ParameterizedType, JsonMapper> typeMappers) {
    // Registered before the element mapper is resolved, so a lookup of this same parameterized
    // type during that resolution gets this instance.
    typeMappers.put(concreteParameterizedType, this);
    this.elementMapper = LoganSquare.mapperFor(elementType, typeMappers);
  }

  @Override
  public GenericWrapper<T> parse(JsonParser jsonParser) throws IOException {
    GenericWrapper<T> instance = new GenericWrapper<>();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GenericWrapper<T> instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("count".equals(fieldName)) {
      // A value Jackson cannot convert to an int gives 0.
      instance.count = jsonParser.getValueAsInt();
    } else if ("next".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null and for an object or array.
      instance.next = jsonParser.getValueAsString(null);
    } else if ("previous".equals(fieldName)) {
      instance.previous = jsonParser.getValueAsString(null);
    } else if ("results".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<T> items = new ArrayList<T>();
        // Each nextToken lands on an element's first token. An element that is not an object
        // parses to null and is still added. The loop stops on END_ARRAY, which the caller's
        // skipChildren leaves in place.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          items.add(elementMapper.parse(jsonParser));
        }
        instance.results = items;
      } else {
        // A non-array value such as null sets results to null.
        instance.results = null;
      }
    }
  }

  @Override
  public void serialize(GenericWrapper<T> object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // count is always written. next, previous and results are left out when null, and null items
    // are dropped, so a list [a, null, b] is written as a two-element array.
    jsonGenerator.writeNumberField("count", object.count);
    if (object.next != null) {
      jsonGenerator.writeStringField("next", object.next);
    }
    if (object.previous != null) {
      jsonGenerator.writeStringField("previous", object.previous);
    }
    List<T> results = object.results;
    if (results != null) {
      jsonGenerator.writeFieldName("results");
      jsonGenerator.writeStartArray();
      for (T item : results) {
        if (item != null) elementMapper.serialize(item, jsonGenerator, true);
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
