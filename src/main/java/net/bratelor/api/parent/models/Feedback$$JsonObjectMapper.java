/*
 * Converts Feedback to and from JSON using two string keys, body and subject. parse walks one
 * object and passes each value to parseField; serialize writes each key only when its field is
 * non-null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Feedback$$JsonObjectMapper extends JsonMapper<Feedback> {
  @Override
  public Feedback parse(JsonParser jsonParser) throws IOException {
    Feedback instance = new Feedback();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // A non-object value such as JSON null is skipped and gives null rather than an empty
      // Feedback.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // Skips any nested object or array left under a key, whether under an unknown key or as a
      // non-string body, so the loop resumes on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Feedback instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("body".equals(fieldName)) {
      // Numbers and booleans come back as their text; null, objects and arrays give null.
      instance.body = jsonParser.getValueAsString(null);
    } else if ("subject".equals(fieldName)) {
      instance.subject = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Feedback object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String lbody = object.body;
    if (lbody != null) {
      jsonGenerator.writeStringField("body", lbody);
    }
    String lsubject = object.subject;
    if (lsubject != null) {
      jsonGenerator.writeStringField("subject", lsubject);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
