/*
 * Converts an Interval to and from JSON with the keys "begin" and "end". parse confirms an object
 * start, then routes each field to parseField, and both dates go through the one Date converter
 * that LoganSquare provides. serialize writes each bound only when it is set. The converter is
 * looked up lazily and then shared in a static field by every call.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class Interval$$JsonObjectMapper extends JsonMapper<Interval> {
  /**
   * Null until the getter below first runs; after that it is reused by both parse and serialize.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public Interval parse(JsonParser jsonParser) throws IOException {
    Interval instance = new Interval();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Returning null here means a JSON null or a non-object input produces no Interval at all.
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
  public void parseField(Interval instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("begin".equals(fieldName)) {
      // Both bounds use the same converter, so the text form of a date is whatever LoganSquare's
      // registered Date converter reads and writes.
      instance.begin = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("end".equals(fieldName)) {
      instance.end = getjava_util_Date_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(Interval object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null bound is left out, so an interval with only begin set writes just the "begin" key.
    if (object.begin != null) {
      getjava_util_Date_type_converter().serialize(object.begin, "begin", true, jsonGenerator);
    }
    if (object.end != null) {
      getjava_util_Date_type_converter().serialize(object.end, "end", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
