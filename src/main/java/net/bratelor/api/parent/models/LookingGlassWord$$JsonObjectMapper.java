/*
 * Converts LookingGlassWord objects to and from JSON using Jackson's streaming parser and
 * generator through LoganSquare's JsonMapper base. parse walks the tokens of one JSON object and
 * hands each key to parseField, which fills the matching field. The nested "attr" object is
 * delegated to the LookingGlassWordAttr mapper held in a static field. serialize writes the same
 * four keys back and leaves out any field that is null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LookingGlassWord$$JsonObjectMapper extends JsonMapper<LookingGlassWord> {
  /**
   * Looked up from LoganSquare once when the class loads and shared by every parse and serialize
   * call for the "attr" key.
   */
  private static final JsonMapper<LookingGlassWordAttr> NET_BRATELOR_API_PARENT_MODELS_LOOKINGGLASSWORDATTR__JSONOBJECTMAPPER = LoganSquare.mapperFor(LookingGlassWordAttr.class);

  @Override
  public LookingGlassWord parse(JsonParser jsonParser) throws IOException {
    LookingGlassWord instance = new LookingGlassWord();
    // At top level the parser may not be on any token yet, so it is advanced once to the first
    // token; nested calls arrive already on the value's token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object yields null; skipChildren steps over an array so the caller's
    // parser stays on the array's last token, e.g. "attr": [1,2] leaves attributes null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass moves to a key, reads its name, advances to its value and lets parseField use it;
    // skipChildren then discards any object or array the field did not consume, such as one under
    // an unknown key, so the next nextToken lands on the following key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LookingGlassWord instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("attr".equals(fieldName)) {
      instance.attributes = NET_BRATELOR_API_PARENT_MODELS_LOOKINGGLASSWORDATTR__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("dur".equals(fieldName)) {
      // A JSON null keeps duration null; any other token is coerced by getValueAsDouble, which
      // gives 0.0 when it cannot convert, so "dur": "abc" becomes 0.0.
      instance.duration = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (double) jsonParser.getValueAsDouble() : null;
    } else if ("term".equals(fieldName)) {
      // getValueAsString(null) returns the text of a scalar value and null for JSON null, an
      // object or an array.
      instance.term = jsonParser.getValueAsString(null);
    } else if ("original_text".equals(fieldName)) {
      instance.originalText = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LookingGlassWord object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these keys into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.attributes != null) {
      jsonGenerator.writeFieldName("attr");
      // true makes the nested mapper write its own braces around the "attr" value.
      NET_BRATELOR_API_PARENT_MODELS_LOOKINGGLASSWORDATTR__JSONOBJECTMAPPER.serialize(object.attributes, jsonGenerator, true);
    }
    if (object.duration != null) {
      jsonGenerator.writeNumberField("dur", object.duration);
    }
    if (object.term != null) {
      jsonGenerator.writeStringField("term", object.term);
    }
    if (object.originalText != null) {
      jsonGenerator.writeStringField("original_text", object.originalText);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
