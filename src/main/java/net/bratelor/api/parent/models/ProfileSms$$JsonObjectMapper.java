/*
 * Converts ProfileSms objects to and from JSON. parseField handles content_type, media and text,
 * and passes any other key to the GenericProfileCall mapper. serialize writes those three keys
 * when they are non-null, then has the parent mapper add the inherited keys into the same object.
 * parse returns null when the input is not a JSON object.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileSms$$JsonObjectMapper extends JsonMapper<ProfileSms> {
  private static final JsonMapper<GenericProfileCall> PARENT_OBJECT_MAPPER = LoganSquare.mapperFor(GenericProfileCall.class);

  @Override
  public ProfileSms parse(JsonParser jsonParser) throws IOException {
    ProfileSms instance = new ProfileSms();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object, such as a JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value left unread, so the next loop step reads a key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileSms instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("content_type".equals(fieldName)) {
      // getValueAsString(null) yields null for a JSON null, an object or an array, so in those
      // cases the field stays null.
      instance.contentType = jsonParser.getValueAsString(null);
    } else if ("media".equals(fieldName)) {
      instance.media = jsonParser.getValueAsString(null);
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.getValueAsString(null);
    } else  {
      PARENT_OBJECT_MAPPER.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(ProfileSms object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.contentType != null) {
      jsonGenerator.writeStringField("content_type", object.contentType);
    }
    if (object.media != null) {
      jsonGenerator.writeStringField("media", object.media);
    }
    if (object.text != null) {
      jsonGenerator.writeStringField("text", object.text);
    }
    // Passing false keeps the parent mapper from opening a second object.
    PARENT_OBJECT_MAPPER.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
