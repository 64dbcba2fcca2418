/*
 * Maps a ProfileGeo to and from JSON. Each key, including the camel-case ones, is read into the
 * field of the same meaning, and both position keys go through one GeoPosition mapper. serialize
 * writes the date and position through the class getters, which fall back to
 * geoPositionModificationDate and geoPosition. A fallback value can therefore appear under two
 * keys in the output.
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

public final class ProfileGeo$$JsonObjectMapper extends JsonMapper<ProfileGeo> {
  /**
   * Fetched once at class initialization and used for both the "position" and the "geoPosition"
   * objects.
   */
  private static final JsonMapper<GeoPosition> GEOPOSITION__JSONOBJECTMAPPER = LoganSquare.mapperFor(GeoPosition.class);
  /**
   * Shared by the "date" and "geoPositionModificationDate" keys and fetched on first use.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileGeo parse(JsonParser jsonParser) throws IOException {
    ProfileGeo instance = new ProfileGeo();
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
      // After the value token is handed over, the skipChildren below drops any unread object or
      // array, so an unknown key does not break the loop.
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileGeo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Parsing stores each key in its own field with no fallback. The fallback applies only through
    // the getters.
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("geo".equals(fieldName)) {
      instance.geoId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("geoAccuracy".equals(fieldName)) {
      // With no "geoAccuracy" key, the value stays 0, and the key is written back as 0.
      instance.geoAccuracy = jsonParser.getValueAsInt();
    } else if ("geoPosition".equals(fieldName)) {
      // A JSON null value gives null from the nested mapper.
      instance.geoPosition = GEOPOSITION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("geoPositionModificationDate".equals(fieldName)) {
      instance.geoPositionModificationDate = getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("position".equals(fieldName)) {
      instance.position = GEOPOSITION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    }
  }

  @Override
  public void serialize(ProfileGeo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    // Uses getDate, so an input with only "geoPositionModificationDate": d is written with both
    // "date": d and "geoPositionModificationDate": d. Parsing that output then sets date itself.
    if (object.getDate() != null) {
      getDateTypeConverter().serialize(object.getDate(), "date", true, jsonGenerator);
    }
    if (object.geoId != null) {
      jsonGenerator.writeNumberField("geo", object.geoId);
    }
    // geoAccuracy is a primitive and is always written.
    jsonGenerator.writeNumberField("geoAccuracy", object.geoAccuracy);
    if (object.geoPosition != null) {
      jsonGenerator.writeFieldName("geoPosition");
      GEOPOSITION__JSONOBJECTMAPPER.serialize(object.geoPosition, jsonGenerator, true);
    }
    if (object.geoPositionModificationDate != null) {
      getDateTypeConverter().serialize(object.geoPositionModificationDate, "geoPositionModificationDate", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    // Uses getPosition in the same way as the date. If only geoPosition was set, the same object
    // is written under both "geoPosition" and "position".
    if (object.getPosition() != null) {
      jsonGenerator.writeFieldName("position");
      GEOPOSITION__JSONOBJECTMAPPER.serialize(object.getPosition(), jsonGenerator, true);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
