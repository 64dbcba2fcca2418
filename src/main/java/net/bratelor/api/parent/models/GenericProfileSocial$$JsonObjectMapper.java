/*
 * Reads and writes GenericProfileSocial as JSON with the keys date, domain, id and profile. parse
 * puts the parser on the object, then sends each key and its value to parseField; date goes
 * through LoganSquare's Date type converter, fetched lazily, and the three numeric keys become
 * Long values or null. serialize writes each non-null field in that same alphabetical order.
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

public final class GenericProfileSocial$$JsonObjectMapper extends JsonMapper<GenericProfileSocial> {
  private static TypeConverter<Date> java_util_Date_type_converter;

  /**
   * Asks LoganSquare for the Date converter on the first call only and returns the stored one
   * afterwards.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public GenericProfileSocial parse(JsonParser jsonParser) throws IOException {
    GenericProfileSocial instance = new GenericProfileSocial();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, JSON null included, is stepped over and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over any nested object or array left unread, such as one under an unknown key,
      // before the next key is read.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GenericProfileSocial instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.date = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("domain".equals(fieldName)) {
      // domain, id and profile share one rule: JSON null gives null, any other token is read with
      // getValueAsLong.
      instance.domain = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    }
  }

  @Override
  public void serialize(GenericProfileSocial object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.date != null) {
      // The true argument makes the converter write the "date" field name ahead of its value.
      getjava_util_Date_type_converter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.domain != null) {
      jsonGenerator.writeNumberField("domain", object.domain.longValue());
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id.longValue());
    }
    if (object.profile != null) {
      jsonGenerator.writeNumberField("profile", object.profile.longValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
