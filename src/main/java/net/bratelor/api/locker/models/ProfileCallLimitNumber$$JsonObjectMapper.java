package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes ProfileCallLimitNumber. Keys that parseField does not match are ignored, and
 * null fields are left out of the output.
 */
public final class ProfileCallLimitNumber$$JsonObjectMapper extends JsonMapper<ProfileCallLimitNumber> {
  @Override
  public ProfileCallLimitNumber parse(JsonParser jsonParser) throws IOException {
    ProfileCallLimitNumber instance = new ProfileCallLimitNumber();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Input that is not a JSON object, including a JSON null, gives null rather than an empty
    // instance, so callers must handle null.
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
  public void parseField(ProfileCallLimitNumber instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The key is "calllimit" with no underscore. Renaming the Java field does not change what is
    // read or written.
    if ("calllimit".equals(fieldName)) {
      instance.callLimit = jsonParser.i() != JsonToken.VALUE_NULL ? (long) jsonParser.W() : null;
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? (long) jsonParser.W() : null;
    } else if ("label".equals(fieldName)) {
      instance.label = jsonParser.f0(null);
    } else if ("number".equals(fieldName)) {
      instance.number = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(ProfileCallLimitNumber object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.callLimit != null) {
      jsonGenerator.y("calllimit", object.callLimit);
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    if (object.label != null) {
      jsonGenerator.j0("label", object.label);
    }
    if (object.number != null) {
      jsonGenerator.j0("number", object.number);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
