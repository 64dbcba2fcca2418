package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Domain$$JsonObjectMapper extends JsonMapper<Domain> {
  /**
   * Handles the inherited fields, so the GenericDomain keys are parsed and written without being
   * repeated here.
   */
  private static final JsonMapper<GenericDomain> parentObjectMapper = LoganSquare.mapperFor(GenericDomain.class);

  @Override
  public Domain parse(JsonParser jsonParser) throws IOException {
    Domain instance = new Domain();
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
  public void parseField(Domain instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("description".equals(fieldName)) {
      instance.description = jsonParser.f0(null);
    } else if ("screenshot".equals(fieldName)) {
      instance.screenshot = jsonParser.f0(null);
    } else {
      // Every key other than the two own fields goes to the parent mapper, so a new GenericDomain
      // field is picked up here without changes.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(Domain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }

    String ldescription = object.description;
    if (ldescription != null) {
      jsonGenerator.j0("description", ldescription);
    }
    String lscreenshot = object.screenshot;
    if (lscreenshot != null) {
      jsonGenerator.j0("screenshot", lscreenshot);
    }
    // Passing false stops the parent from opening or closing a second object. Its fields are
    // written into this one, after description and screenshot.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
