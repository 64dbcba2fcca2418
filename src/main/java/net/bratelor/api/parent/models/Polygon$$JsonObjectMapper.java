/*
 * Converts Polygon objects to and from JSON: a "type" string and a "coordinates" value of arrays
 * nested four deep. The levels follow Polygon's own helpers: a list of polygons, each a list of
 * rings, each a list of points, each a list of numbers. parseField builds one ArrayList per array
 * level, and serialize walks the same four levels back out. parse walks one JSON object and skips
 * unknown keys and their nested values.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Polygon$$JsonObjectMapper extends JsonMapper<Polygon> {
  @Override
  public Polygon parse(JsonParser jsonParser) throws IOException {
    Polygon instance = new Polygon();
    // A parser not yet on a token is advanced once; a non-object value is skipped and yields null.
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
  public void parseField(Polygon instance, String fieldName, JsonParser jsonParser) throws IOException {
    // At every level a START_ARRAY token opens a new list, and any other token at that level
    // stores null in its place. For example, [[[[1,2],[3,4]]]] gives one polygon holding one ring
    // of two points, while [[null]] gives one polygon whose only ring is null.
    if ("coordinates".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ArrayList<ArrayList<ArrayList<Double>>>> list = new ArrayList<ArrayList<ArrayList<ArrayList<Double>>>>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ArrayList<ArrayList<ArrayList<Double>>> collection1;
          if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
            collection1 = new ArrayList<ArrayList<ArrayList<Double>>>();
            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
              ArrayList<ArrayList<Double>> collection2;
              if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                collection2 = new ArrayList<ArrayList<Double>>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                  ArrayList<Double> collection3;
                  if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                    collection3 = new ArrayList<Double>();
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                      // JSON null numbers are kept as null entries; other values are coerced by
                      // getValueAsDouble, which gives 0.0 for text it cannot convert.
                      collection3.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsDouble());
                    }
                  } else {
                    collection3 = null;
                  }
                  collection2.add(collection3);
                }
              } else {
                collection2 = null;
              }
              collection1.add(collection2);
            }
          } else {
            collection1 = null;
          }
          list.add(collection1);
        }
        // The whole tree replaces any earlier coordinates; a non-array value under "coordinates"
        // sets the field to null instead.
        instance.coordinates = list;
      } else {
        instance.coordinates = null;
      }
    } else if ("type".equals(fieldName)) {
      // getValueAsString(null) gives null for JSON null, an object or an array.
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Polygon object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // false lets a caller write these keys into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null lists and null numbers at any depth are dropped rather than written as JSON null. So
    // coordinates of [[null, [[1,2]]]] are written as [[[[1,2]]]], losing the null ring.
    if (object.coordinates != null) {
      jsonGenerator.writeFieldName("coordinates");
      jsonGenerator.writeStartArray();
      // The casts require each raw list to hold Lists down three levels and Doubles at the fourth.
      for (List element : (List<List>) object.coordinates) {
        if (element != null) {
          jsonGenerator.writeStartArray();
          for (List element1 : (List<List>) element) {
            if (element1 != null) {
              jsonGenerator.writeStartArray();
              for (List element2 : (List<List>) element1) {
                if (element2 != null) {
                  jsonGenerator.writeStartArray();
                  for (Double element3 : (List<Double>) element2) {
                    if (element3 != null) {
                      // The Double is unboxed and written with writeNumber.
                      jsonGenerator.writeNumber(element3);
                    }
                  }
                  jsonGenerator.writeEndArray();
                }
              }
              jsonGenerator.writeEndArray();
            }
          }
          jsonGenerator.writeEndArray();
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.type != null) {
      // "type" is written after "coordinates", so output key order differs from field order.
      jsonGenerator.writeStringField("type", object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
