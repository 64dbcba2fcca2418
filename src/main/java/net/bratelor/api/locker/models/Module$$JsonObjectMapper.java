package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Module$$JsonObjectMapper extends JsonMapper<Module> {
  @Override
  public Module parse(JsonParser jsonParser) throws IOException {
    Module instance = new Module();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Anything other than a JSON object returns null instead of a Module.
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
  public void parseField(Module instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Both values stay strings; version is only turned into a number in Module.compareTo.
    if ("link".equals(fieldName)) {
      instance.link = jsonParser.f0(null);
    } else if ("version".equals(fieldName)) {
      instance.version = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(Module object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null fields are omitted rather than written as JSON null.
    if (object.link != null) {
      jsonGenerator.j0("link", object.link);
    }
    if (object.version != null) {
      jsonGenerator.j0("version", object.version);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
