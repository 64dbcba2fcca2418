package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

/**
 * Keys are mixed here. geoPosition, geoPositionModificationDate and geoAccuracy keep camelCase,
 * while profileId and geoId use "profile" and "geo".
 */
public final class ProfileGeo$$JsonObjectMapper extends JsonMapper<ProfileGeo> {
  /**
   * position and geoPosition share this one GeoPosition mapper.
   */
  private static final JsonMapper<GeoPosition> GEOPOSITION__JSONOBJECTMAPPER = LoganSquare.mapperFor(GeoPosition.class);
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
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Anything other than an object yields null instead of a ProfileGeo.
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
  public void parseField(ProfileGeo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.f0(null);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("geo".equals(fieldName)) {
      instance.geoId = (jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null);
    } else if ("geoAccuracy".equals(fieldName)) {
      instance.geoAccuracy = jsonParser.C();
    } else if ("geoPosition".equals(fieldName)) {
      instance.geoPosition = GEOPOSITION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("geoPositionModificationDate".equals(fieldName)) {
      instance.geoPositionModificationDate = getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = (jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("position".equals(fieldName)) {
      instance.position = GEOPOSITION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null);
    }
  }

  /**
   * This mapper serializes date and position through the fallback getters rather than the raw
   * fields.
   */
  @Override
  public void serialize(ProfileGeo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.action != null) {
      jsonGenerator.j0("action", object.action);
    }
    // Writes the resolved date, so a fallback value goes out under both "date" and
    // "geoPositionModificationDate". After a round trip, date itself is filled.
    if (object.getDate() != null) {
      getDateTypeConverter().serialize(object.getDate(), "date", true, jsonGenerator);
    }
    if (object.geoId != null) {
      jsonGenerator.y("geo", object.geoId);
    }
    // geoAccuracy is a primitive and is always written, as 0 when never set.
    jsonGenerator.w("geoAccuracy", object.geoAccuracy);
    if (object.geoPosition != null) {
      jsonGenerator.j("geoPosition");
      GEOPOSITION__JSONOBJECTMAPPER.serialize(object.geoPosition, jsonGenerator, true);
    }
    if (object.geoPositionModificationDate != null) {
      getDateTypeConverter().serialize(object.geoPositionModificationDate, "geoPositionModificationDate", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    // The fallback works the same way here: with position null, geoPosition is written under both
    // "position" and "geoPosition".
    if (object.getPosition() != null) {
      jsonGenerator.j("position");
      GEOPOSITION__JSONOBJECTMAPPER.serialize(object.getPosition(), jsonGenerator, true);
    }
    if (object.profileId != null) {
      jsonGenerator.y("profile", object.profileId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
