package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class Favorite$$JsonObjectMapper extends JsonMapper<Favorite> {
  /**
   * Looked up from LoganSquare on first use, then reused for both date fields on every call.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public Favorite parse(JsonParser jsonParser) throws IOException {
    Favorite instance = new Favorite();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // A value that is not a JSON object yields null instead of an empty Favorite.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.k0();
      return null;
    }
    while (jsonParser.j0() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.g();
      jsonParser.j0();
      // Keys that parseField does not match are ignored, so extra keys in the input do not fail
      // parsing.
      parseField(instance, fieldName, jsonParser);
      jsonParser.k0();
    }
    return instance;
  }

  @Override
  public void parseField(Favorite instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("create_date".equals(fieldName)) {
      instance.createDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A JSON null leaves id null rather than 0.
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.W() : null;
    } else if ("i".equals(fieldName)) {
      // Key "i" fills index; as a primitive it has no null case.
      instance.index = jsonParser.C();
    } else if ("modification_date".equals(fieldName)) {
      instance.modificationDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(Favorite object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null fields are left out entirely rather than written as JSON null, so after a round trip
    // they read back as null.
    if (object.createDate != null) {
      getDateTypeConverter().serialize(object.createDate, "create_date", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    // index is always written, even when it is 0.
    jsonGenerator.w("i", object.index);
    if (object.modificationDate != null) {
      getDateTypeConverter().serialize(object.modificationDate, "modification_date", true, jsonGenerator);
    }
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    if (object.url != null) {
      jsonGenerator.j0("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
