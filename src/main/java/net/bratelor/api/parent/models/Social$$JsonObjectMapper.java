package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Social$$JsonObjectMapper extends JsonMapper<Social> {

  @Override
  public Social parse(JsonParser jsonParser) throws IOException {
    Social instance = new Social();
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
      jsonParser.skipChildren();
    }
    instance.updateSocialType();
    return instance;
  }

  @Override
  public void parseField(Social instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("external_id".equals(fieldName)) {
      instance.externalId = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.socialId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
    } else if ("profile".equals(fieldName)) {
      instance.profileId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
    } else if ("social".equals(fieldName)) {
      instance.social = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Social object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.externalId != null) {
      jsonGenerator.writeStringField("external_id", object.externalId);
    }
    if (object.socialId != null) {
      jsonGenerator.writeNumberField("id", object.socialId);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.social != null) {
      jsonGenerator.writeStringField("social", object.social);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
