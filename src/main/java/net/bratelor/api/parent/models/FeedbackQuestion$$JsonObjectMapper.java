/*
 * Converts FeedbackQuestion to and from JSON through Jackson's streaming parser and generator, as
 * a LoganSquare JsonMapper. parse positions the parser on the object and hands each key and its
 * value to parseField, which fills id, text and options and passes every options element to the
 * option mapper; serialize writes the same keys back and leaves out any that are null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackQuestion$$JsonObjectMapper extends JsonMapper<FeedbackQuestion> {
  /**
   * Fetched once when the class loads and shared by parseField and serialize for each element of
   * the options array.
   */
  private static final JsonMapper<FeedbackQuestionOption> NET_BRATELOR_API_PARENT_MODELS_FEEDBACKQUESTIONOPTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(FeedbackQuestionOption.class);

  @Override
  public FeedbackQuestion parse(JsonParser jsonParser) throws IOException {
    FeedbackQuestion instance = new FeedbackQuestion();
    // A fresh parser has no current token yet, so it is advanced once; for a nested value the
    // parser already sits on it.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null element, is stepped over and yields null
    // instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over the nested object or array of a key that parseField did not consume, such as an
      // unknown key; after options the parser sits on END_ARRAY and this does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FeedbackQuestion instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("options".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList array = new ArrayList();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A null element comes back as null and is kept, so "options": [{"id": 1}, null] gives a
          // two-item list.
          FeedbackQuestionOption tempItem = NET_BRATELOR_API_PARENT_MODELS_FEEDBACKQUESTIONOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          array.add(tempItem);
        }
        instance.options = array;
      } else {
        instance.options = null;
      }
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(FeedbackQuestion object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id.intValue());
    }
    List<FeedbackQuestionOption> listholder = object.options;
    if (listholder != null) {
      jsonGenerator.writeFieldName("options");
      jsonGenerator.writeStartArray();
      for (FeedbackQuestionOption _item : listholder) {
        // Null items are dropped, so the two-item list above is written back as one object.
        if (_item != null) {
          NET_BRATELOR_API_PARENT_MODELS_FEEDBACKQUESTIONOPTION__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
