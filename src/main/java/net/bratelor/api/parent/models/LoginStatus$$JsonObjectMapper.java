/*
 * Converts a LoginStatus to and from JSON. parse requires an object start and passes each field
 * value to parseField, which sets five flags and the message and ignores unknown keys. serialize
 * writes all five flags every time and the message only when present. csrfToken and sessionId are
 * not touched here, so they never come from or go into JSON through this mapper.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LoginStatus$$JsonObjectMapper extends JsonMapper<LoginStatus> {
  @Override
  public LoginStatus parse(JsonParser jsonParser) throws IOException {
    LoginStatus instance = new LoginStatus();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Non-object input, JSON null included, yields null rather than a default status.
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
  public void parseField(LoginStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("is_anonymous".equals(fieldName)) {
      instance.isAnonymous = jsonParser.getValueAsBoolean();
    } else if ("is_authenticated".equals(fieldName)) {
      instance.isAuthenticated = jsonParser.getValueAsBoolean();
    } else if ("is_mfa_enabled".equals(fieldName)) {
      instance.isMfaEnabled = jsonParser.getValueAsBoolean();
    } else if ("success".equals(fieldName)) {
      // The key is plain "success", without the "is_" prefix, and it fills isSuccess.
      instance.isSuccess = jsonParser.getValueAsBoolean();
    } else if ("is_verified".equals(fieldName)) {
      instance.isVerified = jsonParser.getValueAsBoolean();
    } else if ("message".equals(fieldName)) {
      // A JSON null or a non-scalar message stores null.
      instance.message = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LoginStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // All five flags are written even when false, so a default instance still produces five
    // boolean keys.
    jsonGenerator.writeBooleanField("is_anonymous", object.isAnonymous);
    jsonGenerator.writeBooleanField("is_authenticated", object.isAuthenticated);
    jsonGenerator.writeBooleanField("is_mfa_enabled", object.isMfaEnabled);
    jsonGenerator.writeBooleanField("success", object.isSuccess);
    jsonGenerator.writeBooleanField("is_verified", object.isVerified);
    // The message key is omitted when null, and nothing is written for csrfToken or sessionId.
    if (object.message != null) {
      jsonGenerator.writeStringField("message", object.message);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
