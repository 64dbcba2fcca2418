package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LoginOption$$JsonObjectMapper extends JsonMapper<LoginOption> {
  @Override
  public LoginOption parse(JsonParser jsonParser) throws IOException {
    LoginOption instance = new LoginOption();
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
  public void parseField(LoginOption instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A JSON null id stays null rather than becoming 0.
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null;
    } else if ("confirmed".equals(fieldName)) {
      instance.isConfirmed = jsonParser.p();
    } else if ("is_interactive".equals(fieldName)) {
      instance.isInteractive = jsonParser.p();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("persistent_id".equals(fieldName)) {
      instance.persistentId = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(LoginOption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    // Both booleans are written even when false, unlike id, name and persistentId, which are
    // skipped when null.
    jsonGenerator.f("confirmed", object.isConfirmed);
    jsonGenerator.f("is_interactive", object.isInteractive);
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    if (object.persistentId != null) {
      jsonGenerator.j0("persistent_id", object.persistentId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
