/*
 * Converts ProfileGeoTrackLocation objects to and from JSON. parse advances to the top-level
 * object and returns null if the input is not an object. It passes each key to parseField, which
 * fills known fields and ignores the rest. "last_visited" goes through the registered Date
 * converter and "location" through the GeoPosition mapper. serialize leaves out null references
 * but always writes the int "counter".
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

public final class ProfileGeoTrackLocation$$JsonObjectMapper extends JsonMapper<ProfileGeoTrackLocation> {
  private static final JsonMapper<GeoPosition> GEO_POSITION_MAPPER = LoganSquare.mapperFor(GeoPosition.class);

  /**
   * Shared by parse and serialize; fetched from LoganSquare on the first call to
   * getDateTypeConverter and cached after that.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private final static TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileGeoTrackLocation parse(JsonParser jsonParser) throws IOException {
    ProfileGeoTrackLocation instance = new ProfileGeoTrackLocation();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves onto its value, hands it to parseField, then skips any unread
    // nested value so the next pass starts at a key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileGeoTrackLocation instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("address".equals(fieldName)) {
      instance.address = jsonParser.getValueAsString(null);
    } else if ("counter".equals(fieldName)) {
      // A missing or JSON null counter reads as 0, and so does text that Jackson cannot convert.
      instance.counter = jsonParser.getValueAsInt();
    } else if ("id".equals(fieldName)) {
      // JSON null keeps locationId null rather than 0.
      instance.locationId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("last_visited".equals(fieldName)) {
      instance.lastVisited = getDateTypeConverter().parse(jsonParser);
    } else if ("location".equals(fieldName)) {
      // The GeoPosition mapper reads the nested object to its end, or returns null for a
      // non-object value.
      instance.location = GEO_POSITION_MAPPER.parse(jsonParser);
    } else if ("location_name".equals(fieldName)) {
      instance.locationName = jsonParser.getValueAsString(null);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("type_name".equals(fieldName)) {
      instance.typeName = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileGeoTrackLocation object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.address != null) {
      jsonGenerator.writeStringField("address", object.address);
    }
    // counter is an int, so it is always written, 0 included.
    jsonGenerator.writeNumberField("counter", object.counter);
    if (object.locationId != null) {
      jsonGenerator.writeNumberField("id", object.locationId);
    }
    if (object.lastVisited != null) {
      // Writes the "last_visited" key itself along with the converted date.
      getDateTypeConverter().serialize(object.lastVisited, "last_visited", true, jsonGenerator);
    }
    if (object.location != null) {
      jsonGenerator.writeFieldName("location");
      GEO_POSITION_MAPPER.serialize(object.location, jsonGenerator, true);
    }
    if (object.locationName != null) {
      jsonGenerator.writeStringField("location_name", object.locationName);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.typeName != null) {
      jsonGenerator.writeStringField("type_name", object.typeName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
