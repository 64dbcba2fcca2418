/*
 * Converts ApplicationOverride objects to and from JSON. parse loops over the object's keys and
 * delegates each one to parseField. The three date keys go through a lazily fetched Date type
 * converter, and the id is read as a nullable long. serialize writes the same keys, skipping any
 * field that is null.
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

public final class ApplicationOverride$$JsonObjectMapper extends JsonMapper<ApplicationOverride> {
  /**
   * Cached converter that stays null until the getter first runs and is shared by all three date
   * fields.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  // resolved lazily on first use
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public ApplicationOverride parse(JsonParser jsonParser) throws IOException {
    ApplicationOverride instance = new ApplicationOverride();
    // Advances once when the parser has not yet read its first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as JSON null, makes parse return null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value that parseField left unread, such as an object under an unknown
      // key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApplicationOverride instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    } else if ("application".equals(fieldName)) {
      instance.application = jsonParser.getValueAsString(null);
    } else if ("begin_date".equals(fieldName)) {
      // The date format is set by whichever Date converter LoganSquare has registered. The same
      // converter handles begin_date, creation_date and end_date.
      instance.beginDate = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("creation_date".equals(fieldName)) {
      instance.creationDate = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("end_date".equals(fieldName)) {
      instance.endDate = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A JSON null id becomes Java null instead of 0. Unknown keys match no branch and are
      // ignored.
      instance.overrideId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    }
  }

  @Override
  public void serialize(ApplicationOverride object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    if (object.application != null) {
      jsonGenerator.writeStringField("application", object.application);
    }
    if (object.beginDate != null) {
      // The converter writes the field name together with the value.
      getjava_util_Date_type_converter().serialize(object.beginDate, "begin_date", true, jsonGenerator);
    }
    if (object.creationDate != null) {
      getjava_util_Date_type_converter().serialize(object.creationDate, "creation_date", true, jsonGenerator);
    }
    if (object.endDate != null) {
      getjava_util_Date_type_converter().serialize(object.endDate, "end_date", true, jsonGenerator);
    }
    if (object.overrideId != null) {
      jsonGenerator.writeNumberField("id", object.overrideId.longValue());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
