/*
 * Turns GeoPosition objects into JSON and back for LoganSquare with Jackson's streaming API. parse
 * reads one object and passes each key to parseField, which fills a list of Double values from the
 * coordinates array and a string from type. serialize writes both keys back when they are not
 * null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GeoPosition$$JsonObjectMapper extends JsonMapper<GeoPosition> {
  @Override
  public GeoPosition parse(JsonParser jsonParser) throws IOException {
    GeoPosition instance = new GeoPosition();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any other non-object token is skipped, and parse returns null.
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
  public void parseField(GeoPosition instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("coordinates".equals(fieldName)) {
      // A non-array value sets coordinates to null. Each element goes through getValueAsDouble, so
      // [12.5, 41] becomes 12.5 and 41.0, and a JSON null element stays null in the list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Double> collection1 = new ArrayList<Double>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Double entry1 = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsDouble();
          collection1.add(entry1);
        }
        instance.coordinates = collection1;
      } else {
        instance.coordinates = null;
      }
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GeoPosition object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Double> lslist1 = object.coordinates;
    if (lslist1 != null) {
      jsonGenerator.writeFieldName("coordinates");
      jsonGenerator.writeStartArray();
      for (Double object1 : lslist1) {
        // Null elements are left out, so the written array can be shorter than the list.
        if (object1 != null) {
          jsonGenerator.writeNumber(object1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
