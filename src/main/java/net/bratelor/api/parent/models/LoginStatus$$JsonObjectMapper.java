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
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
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
  public void parseField(LoginStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Only these six keys are read. csrfToken and sessionId are left untouched.
    if ("is_anonymous".equals(fieldName)) {
      instance.isAnonymous = jsonParser.p();
    } else if ("is_authenticated".equals(fieldName)) {
      instance.isAuthenticated = jsonParser.p();
    } else if ("is_mfa_enabled".equals(fieldName)) {
      instance.isMfaEnabled = jsonParser.p();
    } else if ("success".equals(fieldName)) {
      instance.isSuccess = jsonParser.p();
    } else if ("is_verified".equals(fieldName)) {
      instance.isVerified = jsonParser.p();
    } else if ("message".equals(fieldName)) {
      instance.message = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(LoginStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // All five flags are always written, so a reader cannot tell false from never set. message is
    // skipped when null.
    jsonGenerator.f("is_anonymous", object.isAnonymous);
    jsonGenerator.f("is_authenticated", object.isAuthenticated);
    jsonGenerator.f("is_mfa_enabled", object.isMfaEnabled);
    jsonGenerator.f("success", object.isSuccess);
    jsonGenerator.f("is_verified", object.isVerified);
    if (object.message != null) {
      jsonGenerator.j0("message", object.message);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
