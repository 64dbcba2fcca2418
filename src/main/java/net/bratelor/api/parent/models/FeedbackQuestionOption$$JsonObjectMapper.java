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
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Returns null, not an empty option, when the value is not an object. The question mapper adds
    // that null to its list.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.k0();
      return null;
    }
    while (jsonParser.j0() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.g();
      jsonParser.j0();
      parseField(instance, fieldName, jsonParser);
      jsonParser.k0();
    }
    return instance;
  }

  @Override
  public void parseField(FeedbackQuestionOption instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A JSON null keeps id null rather than zero.
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.C() : null;
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(FeedbackQuestionOption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null fields are omitted, so parsing the output again leaves them null just as before.
    if (object.id != null) {
      jsonGenerator.w("id", object.id.intValue());
    }
    if (object.text != null) {
      jsonGenerator.j0("text", object.text);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
