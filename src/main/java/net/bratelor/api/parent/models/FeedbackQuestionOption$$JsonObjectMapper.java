/*
 * Reads and writes one FeedbackQuestionOption as a JSON object with id and text keys, and is the
 * mapper the question mapper calls for each options element. parse loops over keys until
 * END_OBJECT and passes each value to parseField; serialize writes only the non-null fields.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class FeedbackQuestionOption$$JsonObjectMapper extends JsonMapper<FeedbackQuestionOption> {
  @Override
  public FeedbackQuestionOption parse(JsonParser jsonParser) throws IOException {
    FeedbackQuestionOption instance = new FeedbackQuestionOption();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // skipChildren steps over a whole array or object here, which keeps a caller's parser in step
    // before the null is returned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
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
  public void parseField(FeedbackQuestionOption instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // JSON null keeps id null; any other token is read with getValueAsInt.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(FeedbackQuestionOption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // The question mapper passes true, so each option gets its own braces inside the array.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id.intValue());
    }
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
