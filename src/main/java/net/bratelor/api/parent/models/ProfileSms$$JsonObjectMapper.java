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
  public void parseField(ProfileSms instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys not matched here fall through to the GenericProfileCall mapper, which parses the
    // inherited fields.
    if ("content_type".equals(fieldName)) {
      instance.contentType = jsonParser.f0(null);
    } else if ("media".equals(fieldName)) {
      instance.media = jsonParser.f0(null);
    } else if ("text".equals(fieldName)) {
      instance.text = jsonParser.f0(null);
    } else  {
      PARENT_OBJECT_MAPPER.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(ProfileSms object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Each of this class's string fields is written only when non-null, ahead of the inherited
    // fields.
    if (object.contentType != null) {
      jsonGenerator.j0("content_type", object.contentType);
    }
    if (object.media != null) {
      jsonGenerator.j0("media", object.media);
    }
    if (object.text != null) {
      jsonGenerator.j0("text", object.text);
    }
    // Passing false stops the parent from opening a second object, so its fields land in this one.
    PARENT_OBJECT_MAPPER.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
