/*
 * Converts Favorite objects to and from JSON for LoganSquare, using a streaming Jackson parser and
 * generator. parse walks one JSON object key by key and hands each value to parseField, which
 * fills the matching field and ignores unknown keys. serialize writes the fields back under the
 * same keys. Both date fields go through one Date converter that is fetched from LoganSquare when
 * first needed and then reused.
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

public final class Favorite$$JsonObjectMapper extends JsonMapper<Favorite> {
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Looks up the registered Date converter only while the static field is still null, so later
   * calls reuse the same instance.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public Favorite parse(JsonParser jsonParser) throws IOException {
    Favorite instance = new Favorite();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other top-level value, such as an array or a JSON null, yields null. skipChildren moves
    // past an array or object so the parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over any nested object or array that parseField did not consume, such as the value
      // of an unknown key, so the next token read is a key or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Favorite instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("create_date".equals(fieldName)) {
      instance.createDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A JSON null leaves id null, and serialize then omits it.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("i".equals(fieldName)) {
      // A missing key leaves index at 0, and a JSON null also gives 0 here.
      instance.index = jsonParser.getValueAsInt();
    } else if ("modification_date".equals(fieldName)) {
      instance.modificationDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Favorite object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.createDate != null) {
      getDateTypeConverter().serialize(object.createDate, "create_date", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    jsonGenerator.writeNumberField("i", object.index);
    if (object.modificationDate != null) {
      getDateTypeConverter().serialize(object.modificationDate, "modification_date", true, jsonGenerator);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
