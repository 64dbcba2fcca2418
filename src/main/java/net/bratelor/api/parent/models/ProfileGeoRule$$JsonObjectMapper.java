/*
 * Converts ProfileGeoRule objects to and from JSON with Jackson's streaming parser and generator.
 * parse walks the top-level object key by key and hands each value to parseField. parseField fills
 * the matching field, ignores unknown keys, and passes the "poly" value to the Polygon mapper.
 * serialize writes only non-null fields, so a field that parsing left null is also left out of the
 * output.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileGeoRule$$JsonObjectMapper extends JsonMapper<ProfileGeoRule> {
  /**
   * Obtained once from the LoganSquare registry when this class is initialised, and used by both
   * parse and serialize for the nested "poly" object.
   */
  private static final JsonMapper<Polygon> POLYGON_MAPPER = LoganSquare.mapperFor(Polygon.class);

  @Override
  public ProfileGeoRule parse(JsonParser jsonParser) throws IOException {
    ProfileGeoRule instance = new ProfileGeoRule();
    // A parser that has not read anything yet has no current token, so it is advanced once; a
    // parser already positioned by an enclosing mapper is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as JSON null or an array, yields null; skipChildren
    // steps past an array so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of any object or array value that parseField did not read, e.g. an unknown
      // key "extra": {"a": 1}, so the next nextToken lands on the following key. After a nested
      // object has been fully parsed the parser is already at its end, so nothing is skipped.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileGeoRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // JSON null gives a null id; otherwise Jackson converts the value, so 12 or "12" give 12L
      // and text it cannot convert gives 0L.
      instance.ruleId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("poly".equals(fieldName)) {
      // The Polygon mapper reads the whole nested object, or returns null for "poly": null.
      instance.polygon = POLYGON_MAPPER.parse(jsonParser);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileGeoRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false the fields are written into an object the caller has already
    // opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.ruleId != null) {
      jsonGenerator.writeNumberField("id", object.ruleId);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.polygon != null) {
      jsonGenerator.writeFieldName("poly");
      POLYGON_MAPPER.serialize(object.polygon, jsonGenerator, true);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.type != null) {
      jsonGenerator.writeStringField("type", object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
