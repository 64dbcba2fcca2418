/*
 * Converts ProfileSocialChat objects to and from JSON using LoganSquare's Jackson-based streaming
 * API. parseField sets conversation, direction, partner and text, and hands any other key to the
 * GenericProfileSocial mapper, so inherited fields land on the same instance. serialize writes the
 * four strings when they are non-null, then lets the parent mapper write its keys inside the same
 * object. parse yields null for input that is not an object.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileSocialChat$$JsonObjectMapper extends JsonMapper<ProfileSocialChat> {
  private static final JsonMapper<GenericProfileSocial> PARENT_OBJECT_MAPPER = LoganSquare.mapperFor(GenericProfileSocial.class);

  @Override
  public ProfileSocialChat parse(JsonParser jsonParser) throws IOException {
    ProfileSocialChat instance = new ProfileSocialChat();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      // Reads the key before nextToken moves the parser on to its value.
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested object or array left unread, keeping the parser aligned on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileSocialChat instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("conversation".equals(fieldName)) {
      instance.conversation = jsonParser.getValueAsString(null);
    } else if ("direction".equals(fieldName)) {
      // Scalar values are accepted: numbers and booleans are read as their text, while null,
      // objects and arrays leave the field null.
      instance.direction = jsonParser.getValueAsString(null);
    } else if ("partner".equals(fieldName)) {
      instance.partner = jsonParser.getValueAsString(null);
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    } else  {
      PARENT_OBJECT_MAPPER.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(ProfileSocialChat object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.conversation != null) {
      jsonGenerator.writeStringField("conversation", object.conversation);
    }
    if (object.direction != null) {
      jsonGenerator.writeStringField("direction", object.direction);
    }
    if (object.partner != null) {
      jsonGenerator.writeStringField("partner", object.partner);
    }
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    // Runs after this class's own keys, so the inherited keys follow them in the output.
    PARENT_OBJECT_MAPPER.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
