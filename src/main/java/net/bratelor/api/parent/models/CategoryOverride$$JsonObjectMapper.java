/*
 * Maps CategoryOverride to and from JSON for LoganSquare with Jackson's streaming API. parse walks
 * one object and hands each key to parseField, while serialize writes the same four keys back. All
 * four fields are nullable Longs, so a null survives a round trip as a missing key.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CategoryOverride$$JsonObjectMapper extends JsonMapper<CategoryOverride> {

  @Override
  public CategoryOverride parse(JsonParser jsonParser) throws IOException {
    CategoryOverride instance = new CategoryOverride();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including JSON null, is skipped and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren keeps the loop aligned on the next key when a value is an object or array that
    // parseField did not read.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(CategoryOverride instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("application".equals(fieldName)) {
      // A JSON null is kept as null rather than 0. For example, "category": null leaves category
      // null, and serialize then omits the key.
      instance.application = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("category".equals(fieldName)) {
      instance.category = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    }
  }

  @Override
  public void serialize(CategoryOverride object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Each null field is left out of the output entirely instead of being written as JSON null.
    if (object.application != null) {
      jsonGenerator.writeNumberField("application", object.application);
    }
    if (object.category != null) {
      jsonGenerator.writeNumberField("category", object.category);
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
