/*
 * Converts ProfileSearch objects to and from JSON. The text key is handled here, and every other
 * key is delegated to the GenericProfileUrl mapper, which reads and writes the inherited fields on
 * the same object. parse walks the object's keys and returns null for input that is not an object.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileSearch$$JsonObjectMapper extends JsonMapper<ProfileSearch> {
  private static final JsonMapper<GenericProfileUrl> PARENT_OBJECT_MAPPER = LoganSquare.mapperFor(GenericProfileUrl.class);

  @Override
  public ProfileSearch parse(JsonParser jsonParser) throws IOException {
    ProfileSearch instance = new ProfileSearch();
    // A fresh parser has no current token, so it is advanced onto its first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes any nested value that parseField did not read, keeping the loop on key
      // boundaries.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileSearch instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    } else  {
      PARENT_OBJECT_MAPPER.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(ProfileSearch object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    // Appends the inherited keys inside the object already opened here; passing false stops the
    // parent mapper from writing its own braces.
    PARENT_OBJECT_MAPPER.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
