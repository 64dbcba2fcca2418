package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

/**
 * Reads and writes ProfileLogUrl. Unknown keys are ignored, and null fields are omitted from the
 * output.
 */
public final class ProfileLogUrl$$JsonObjectMapper extends JsonMapper<ProfileLogUrl> {
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * The Date converter is fetched from LoganSquare on first use and then reused from a static
   * field.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileLogUrl parse(JsonParser jsonParser) throws IOException {
    ProfileLogUrl instance = new ProfileLogUrl();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Input that is not a JSON object, including JSON null, returns null instead of an instance.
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
  public void parseField(ProfileLogUrl instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.f0(null);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("domain".equals(fieldName)) {
      instance.domain = jsonParser.f0(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? (long) jsonParser.W() : null;
    } else if ("reason".equals(fieldName)) {
      instance.reason = jsonParser.f0(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.f0(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.f0(null);
    }
  }

  /**
   * Keys are written in alphabetical order of the key name, not field order. Only non-null fields
   * appear, so an empty instance yields an empty object.
   */
  @Override
  public void serialize(ProfileLogUrl object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.action != null) {
      jsonGenerator.j0("action", object.action);
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.domain != null) {
      jsonGenerator.j0("domain", object.domain);
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    if (object.reason != null) {
      jsonGenerator.j0("reason", object.reason);
    }
    if (object.title != null) {
      jsonGenerator.j0("title", object.title);
    }
    if (object.url != null) {
      jsonGenerator.j0("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
