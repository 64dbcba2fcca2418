/*
 * Converts ApplicationOverride objects to and from JSON as a LoganSquare JsonMapper, using
 * Jackson's streaming parser and generator. parse walks one JSON object key by key and hands each
 * value to parseField, which fills the matching field and ignores any other key. serialize writes
 * the fields back under the same snake_case keys and leaves out null ones. The three Date fields
 * go through a Date TypeConverter that is looked up from LoganSquare on first use and then cached
 * in a static field shared by all mapper instances.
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

public final class ApplicationOverride$$JsonObjectMapper extends JsonMapper<ApplicationOverride> {

  /**
   * Stays null until the first call to getDateTypeConverter; every read in this class goes through
   * that method, never through the field.
   */
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Looks up the converter on the first call and returns the cached one on later calls, so parse
   * and serialize share a single converter.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if(dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ApplicationOverride parse(JsonParser jsonParser) throws IOException {
    ApplicationOverride instance = new ApplicationOverride();
    // A parser that has not been advanced has no current token yet, so it is moved once onto the
    // opening brace. A parser already positioned by an enclosing mapper is used as it stands.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input other than an object, such as JSON null or an array, is skipped as a whole and yields
    // null instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a key, and nextToken moves to its value. skipChildren afterwards passes
    // over a nested object or array that parseField did not read, such as an unknown key holding
    // an object, so the next pass lands on the next key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApplicationOverride instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("account".equals(fieldName)) {
      // The Long fields keep a JSON null as null instead of turning it into 0.
      instance.account = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    } else if ("application".equals(fieldName)) {
      instance.application = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("begin_date".equals(fieldName)) {
      instance.beginDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("creation_date".equals(fieldName)) {
      instance.creationDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("duration".equals(fieldName)) {
      // duration is a primitive int, so a JSON null reads as 0, and a missing key leaves it at its
      // default of 0.
      instance.duration = jsonParser.getValueAsInt();
    } else if ("end_date".equals(fieldName)) {
      instance.endDate = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    }
  }

  @Override
  public void serialize(ApplicationOverride object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null wrapper fields are omitted from the output rather than written as JSON null.
    if (object.account != null) {
      jsonGenerator.writeNumberField("account", object.account);
    }
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    if (object.application != null) {
      jsonGenerator.writeNumberField("application", object.application);
    }
    if (object.beginDate != null) {
      // The true flag has the converter write the field name as well as the value.
      getDateTypeConverter().serialize(object.beginDate, "begin_date", true, jsonGenerator);
    }
    if (object.creationDate != null) {
      getDateTypeConverter().serialize(object.creationDate, "creation_date", true, jsonGenerator);
    }
    // duration is always written because an int cannot be null, so an input that lacked the key
    // comes back out with "duration": 0.
    jsonGenerator.writeNumberField("duration", object.duration);
    if (object.endDate != null) {
      getDateTypeConverter().serialize(object.endDate, "end_date", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.profile != null) {
      jsonGenerator.writeNumberField("profile", object.profile);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
