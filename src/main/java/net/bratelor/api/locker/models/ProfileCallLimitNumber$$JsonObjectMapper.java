/*
 * Converts ProfileCallLimitNumber objects to and from JSON with a Jackson streaming parser and
 * generator. parse walks one object token by token and hands each key to parseField, which fills
 * the matching field and ignores keys it does not know. serialize writes the four fields back
 * under the same keys and leaves out any that are null.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileCallLimitNumber$$JsonObjectMapper extends JsonMapper<ProfileCallLimitNumber> {
  @Override
  public ProfileCallLimitNumber parse(JsonParser jsonParser) throws IOException {
    ProfileCallLimitNumber instance = new ProfileCallLimitNumber();
    // A parser that has not been advanced yet has no current token, so this steps onto the first
    // one; a parser already placed on a brace by an enclosing mapper is used as it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, yields null; skipChildren
    // moves past an array's contents so the caller's parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of a nested object or array under a key that parseField ignored, so the
      // next nextToken lands on a key or the closing brace; after a scalar value it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileCallLimitNumber instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("calllimit".equals(fieldName)) {
      // A JSON null leaves the field null. Any other token goes through getValueAsLong, which
      // reads numbers and numeric strings and gives 0 for text it cannot convert, so "12" becomes
      // 12 and "abc" becomes 0.
      instance.callLimit = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (long) jsonParser.getValueAsLong() : null;
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (long) jsonParser.getValueAsLong() : null;
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.getValueAsString(null);
    } else if ("number".equals(fieldName)) {
      instance.number = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileCallLimitNumber object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller that has already opened an object write these fields into it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.callLimit != null) {
      jsonGenerator.writeNumberField("calllimit", object.callLimit);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.label != null) {
      jsonGenerator.writeStringField("label", object.label);
    }
    if (object.number != null) {
      jsonGenerator.writeStringField("number", object.number);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
