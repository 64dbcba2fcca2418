/*
 * Maps GeoTrackPosition objects to and from JSON objects with lat and lng keys for LoganSquare,
 * using Jackson's streaming parser and generator. parse walks the keys of one object, and
 * parseField sets each coordinate. serialize writes only the coordinates that are not null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GeoTrackPosition$$JsonObjectMapper extends JsonMapper<GeoTrackPosition> {
  @Override
  public GeoTrackPosition parse(JsonParser jsonParser) throws IOException {
    GeoTrackPosition instance = new GeoTrackPosition();
    // Moves a parser that has not been advanced yet onto its first token.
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
      // Skips the body of any nested object or array, so the loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GeoTrackPosition instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lat".equals(fieldName)) {
      // An explicit JSON null keeps lat null. A quoted number such as "12.5" is converted to 12.5,
      // and text that is not a number gives 0.0; lng follows the same rule.
      instance.lat = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    } else if ("lng".equals(fieldName)) {
      instance.lng = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsDouble() : null;
    }
  }

  @Override
  public void serialize(GeoTrackPosition object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.lat != null) {
      jsonGenerator.writeNumberField("lat", object.lat);
    }
    if (object.lng != null) {
      jsonGenerator.writeNumberField("lng", object.lng);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
