/*
 * Converts FeedbackAnswer to and from JSON: a nullable integer question plus an options array of
 * integers. parse walks one object and passes each value to parseField, which reads the array
 * element by element. serialize writes question only when it is set, and writes the options array
 * only when the list is non-null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackAnswer$$JsonObjectMapper extends JsonMapper<FeedbackAnswer> {
  @Override
  public FeedbackAnswer parse(JsonParser jsonParser) throws IOException {
    FeedbackAnswer instance = new FeedbackAnswer();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Non-object input, JSON null included, gives null rather than an empty answer.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(FeedbackAnswer instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("question".equals(fieldName)) {
      // A JSON null keeps question null; any other token goes through getValueAsInt, which gives 0
      // for values it cannot convert.
      instance.question = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt());
    } else if ("options".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Integer> lists = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer item;
          // Null elements are kept, so [1, null, 3] parses to a three-entry list with null in the
          // middle.
          item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt());
          lists.add(item);
        }
        instance.options = lists;
      } else {
        // A non-array value, such as null or a single number, leaves options null.
        instance.options = null;
      }
    }
  }

  @Override
  public void serialize(FeedbackAnswer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    Integer lquestion = object.question;
    if (lquestion != null) {
      jsonGenerator.writeNumberField("question", lquestion);
    }
    List<Integer> loptions = object.options;
    if (loptions != null) {
      jsonGenerator.writeFieldName("options");
      jsonGenerator.writeStartArray();
      for (Integer listItem : loptions) {
        // Null entries are skipped, so the same list serializes as [1,3].
        if (listItem != null) {
          jsonGenerator.writeNumber(listItem);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
