/*
 * Converts ProfileGeoTrack objects to and from JSON. parse walks the top-level object and passes
 * each key to parseField. Once the whole object is read, it calls resolveTrackState so the
 * transient trackState matches the parsed type. Dates go through LoganSquare's registered Date
 * converter, the "location" object through the GeoPosition mapper, and each "track" element
 * through the GeoTrackPosition mapper. serialize omits null references but always writes the int
 * fields duration, track_length and type, so an int missing on input comes out as 0.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ProfileGeoTrack$$JsonObjectMapper extends JsonMapper<ProfileGeoTrack> {
  private static final JsonMapper<GeoTrackPosition> GEO_TRACK_POSITION_MAPPER = LoganSquare.mapperFor(GeoTrackPosition.class);
  private static final JsonMapper<GeoPosition> GEO_POSITION_MAPPER = LoganSquare.mapperFor(GeoPosition.class);

  /**
   * Filled lazily by getDateTypeConverter on its first call and then reused for every date field
   * in both directions.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private final static TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileGeoTrack parse(JsonParser jsonParser) throws IOException {
    ProfileGeoTrack instance = new ProfileGeoTrack();
    // Advances only when no token has been read yet, so this mapper works both on a fresh parser
    // and inside an enclosing mapper.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input such as JSON null returns null, and resolveTrackState is never reached for
    // it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the unread object or array value of an unknown key so the loop stays on key
      // boundaries.
      jsonParser.skipChildren();
    }

    // Must come after the loop because "type" may appear anywhere in the object. With no "type"
    // key the int stays 0, so the state becomes TYPE_STAYING.
    instance.resolveTrackState();

    return instance;
  }

  @Override
  public void parseField(ProfileGeoTrack instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("address".equals(fieldName)) {
      instance.address = jsonParser.getValueAsString(null);
    } else if ("begin_time".equals(fieldName)) {
      // The converter reads the current value token; which date formats it accepts depends on the
      // Date converter registered with LoganSquare.
      instance.beginTime = getDateTypeConverter().parse(jsonParser);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("duration".equals(fieldName)) {
      // getValueAsInt gives 0 for JSON null or for text Jackson cannot convert, so a null duration
      // reads the same as 0.
      instance.duration = jsonParser.getValueAsInt();
    } else if ("end_time".equals(fieldName)) {
      instance.endTime = getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.trackId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("location".equals(fieldName)) {
      instance.location = GEO_POSITION_MAPPER.parse(jsonParser);
    } else if ("location_name".equals(fieldName)) {
      instance.locationName = jsonParser.getValueAsString(null);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("track".equals(fieldName)) {
      // Only an array fills the list. Any other value, including null, sets track to null, and the
      // skipChildren after parseField then skips an object value.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<GeoTrackPosition> collection1 = new ArrayList<GeoTrackPosition>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A null or non-object element makes the mapper return null, and that null is still
          // added, so [{...}, null] gives a list of size 2.
          GeoTrackPosition item1 = GEO_TRACK_POSITION_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.track = collection1;
      } else {
        instance.track = null;
      }
    } else if ("track_length".equals(fieldName)) {
      instance.trackLength = jsonParser.getValueAsInt();
    } else if ("type".equals(fieldName)) {
      // The raw int is kept here; resolveTrackState turns it into a GeoTrackState after the loop.
      instance.type = jsonParser.getValueAsInt();
    } else if ("type_name".equals(fieldName)) {
      instance.typeName = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileGeoTrack object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.address != null) {
      jsonGenerator.writeStringField("address", object.address);
    }
    if (object.beginTime != null) {
      // The converter writes both the "begin_time" key and the value, which is why no
      // writeFieldName call comes before it.
      getDateTypeConverter().serialize(object.beginTime, "begin_time", true, jsonGenerator);
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    // Written even when 0, unlike the nullable fields around it.
    jsonGenerator.writeNumberField("duration", object.duration);
    if (object.endTime != null) {
      getDateTypeConverter().serialize(object.endTime, "end_time", true, jsonGenerator);
    }
    if (object.trackId != null) {
      jsonGenerator.writeNumberField("id", object.trackId);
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
    // Only non-null elements are written, so a parsed list [{...}, null] is written back with one
    // element.
    List<GeoTrackPosition> lslocaltrack = object.track;
    if (lslocaltrack != null) {
      jsonGenerator.writeFieldName("track");
      jsonGenerator.writeStartArray();
      for (GeoTrackPosition element : lslocaltrack) {
        if (element != null) {
          GEO_TRACK_POSITION_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // track_length and type are primitive ints, so both keys are always present in the output.
    jsonGenerator.writeNumberField("track_length", object.trackLength);
    jsonGenerator.writeNumberField("type", object.type);
    if (object.typeName != null) {
      jsonGenerator.writeStringField("type_name", object.typeName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
