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
  public void parseField(GeoTrackPosition instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lat".equals(fieldName)) {
      // A JSON null keeps the field null. The keys lat and lng match the field names directly.
      instance.lat = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.w() : null;
    } else if ("lng".equals(fieldName)) {
      instance.lng = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.w() : null;
    }
  }

  @Override
  public void serialize(GeoTrackPosition object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Absent coordinates are left out of the output, not written as 0 or null.
    if (object.lat != null) {
      jsonGenerator.p("lat", object.lat);
    }
    if (object.lng != null) {
      jsonGenerator.p("lng", object.lng);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
