/*
 * Converts ProfileGeo location samples to and from JSON with Jackson's streaming API. parse loops
 * over the keys of one object and hands each one to parseField. Dates go through the Date
 * converter registered with LoganSquare, which is fetched once and kept in a static field used for
 * both reading and writing. serialize always writes the six motion and position numbers, since
 * they are primitives, and writes date only when it is set.
 */
package net.bratelor.api.locker.models;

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
   * Filled on first use by getDateTypeConverter, not when the class loads; the lookup repeats only
   * while this is still null.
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
    // A value that is not an object, such as a JSON null, returns null rather than an empty
    // ProfileGeo.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes a nested object or array under an unknown key so the loop resumes at the next
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileGeo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("accuracy".equals(fieldName)) {
      // The double fields are primitives and cannot hold null: a JSON null or text that cannot be
      // converted reads as 0.0, and a key missing from the input also leaves its field at 0.0.
      instance.accuracy = jsonParser.getValueAsDouble();
    } else if ("altitude".equals(fieldName)) {
      instance.altitude = jsonParser.getValueAsDouble();
    } else if ("bearing".equals(fieldName)) {
      instance.bearing = jsonParser.getValueAsDouble();
    } else if ("date".equals(fieldName)) {
      // The converter reads the date token itself, so the format it is set up for decides which
      // inputs it accepts.
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("latitude".equals(fieldName)) {
      instance.latitude = jsonParser.getValueAsDouble();
    } else if ("longitude".equals(fieldName)) {
      instance.longitude = jsonParser.getValueAsDouble();
    } else if ("speed".equals(fieldName)) {
      instance.speed = jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(ProfileGeo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Written even when unset, so a sample that never got an accuracy goes out as 0.0.
    jsonGenerator.writeNumberField("accuracy", object.accuracy);
    jsonGenerator.writeNumberField("altitude", object.altitude);
    jsonGenerator.writeNumberField("bearing", object.bearing);
    if (object.date != null) {
      // The true argument makes the converter write the date key before the value.
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("latitude", object.latitude);
    jsonGenerator.writeNumberField("longitude", object.longitude);
    jsonGenerator.writeNumberField("speed", object.speed);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
