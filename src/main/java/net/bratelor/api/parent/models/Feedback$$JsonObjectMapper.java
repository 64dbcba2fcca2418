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
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Any value other than an object, including JSON null, gives null.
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
  public void parseField(Feedback instance, String fieldName, JsonParser jsonParser) throws IOException {
     // Keys that are missing or unknown leave subject and body null. Serialize then leaves them
     // out, so the output holds only the fields that were set.
     if ("body".equals(fieldName)) {
      instance.body = jsonParser.f0(null);
    } else if ("subject".equals(fieldName)) {
      instance.subject = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(Feedback object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }

    String lbody = object.body;
    if (lbody != null) {
      jsonGenerator.j0("body", lbody);
    }
    String lsubject = object.subject;
    if (lsubject != null) {
      jsonGenerator.j0("subject", lsubject);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
