/*
 * Maps SocialToken to and from JSON with the Jackson streaming API. parse steps through one
 * object's fields, copies the four known string keys via parseField and skips every other key.
 * serialize writes back only the fields that are not null. Nothing is derived after parsing.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SocialToken$$JsonObjectMapper extends JsonMapper<SocialToken> {
  @Override
  public SocialToken parse(JsonParser jsonParser) throws IOException {
    SocialToken instance = new SocialToken();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Input that is not an object, JSON null included, is skipped and produces null instead of
      // an empty token.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips nested objects or arrays under unknown keys so the loop stays aligned on field
      // names.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(SocialToken instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("login".equals(fieldName)) {
      // getValueAsString(null) returns null for a JSON null, object or array, and returns the text
      // form of numbers and booleans.
      instance.login = jsonParser.getValueAsString(null);
    } else if ("password".equals(fieldName)) {
      instance.password = jsonParser.getValueAsString(null);
    } else if ("recover_email".equals(fieldName)) {
      instance.recoverEmail = jsonParser.getValueAsString(null);
    } else if ("recover_sms".equals(fieldName)) {
      instance.recoverSms = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SocialToken object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Leaving out the start and end markers lets the fields be written into an object the caller
    // has opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    if (object.login != null) {
      jsonGenerator.writeStringField("login", object.login);
    }
    if (object.password != null) {
      jsonGenerator.writeStringField("password", object.password);
    }
    if (object.recoverEmail != null) {
      jsonGenerator.writeStringField("recover_email", object.recoverEmail);
    }
    if (object.recoverSms != null) {
      jsonGenerator.writeStringField("recover_sms", object.recoverSms);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
