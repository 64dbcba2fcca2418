/*
 * Reads and writes the provision object nested inside a SocialResponse with the Jackson streaming
 * API. parse walks one object's fields through parseField and, once the object is closed, calls
 * updateSocialType so that the transient socialType is derived from the social string. serialize
 * writes each field only when it is not null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SocialResponseProvision$$JsonObjectMapper extends JsonMapper<SocialResponseProvision> {
  @Override
  public SocialResponseProvision parse(JsonParser jsonParser) throws IOException {
    SocialResponseProvision instance = new SocialResponseProvision();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Returning null here is what leaves SocialResponse.provision null when the response carries
      // "provision": null.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Runs after every field is read, so socialType reflects the final social value wherever it
    // appears in the object.
    instance.updateSocialType();
    return instance;
  }

  @Override
  public void parseField(SocialResponseProvision instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("account".equals(fieldName)) {
      instance.account = jsonParser.getValueAsString(null);
    } else if ("cookies".equals(fieldName)) {
      instance.cookies = jsonParser.getValueAsString(null);
    } else if ("profile_id".equals(fieldName)) {
      // A JSON null gives a null profileId. Other values are converted by getValueAsLong, which
      // yields 0 when they are not numeric.
      instance.profileId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("social".equals(fieldName)) {
      instance.social = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(SocialResponseProvision object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // The SocialResponse mapper calls this with true, so the provision is written as a complete
    // nested object.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    if (object.account != null) {
      jsonGenerator.writeStringField("account", object.account);
    }
    if (object.cookies != null) {
      jsonGenerator.writeStringField("cookies", object.cookies);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile_id", object.profileId);
    }
    if (object.social != null) {
      jsonGenerator.writeStringField("social", object.social);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
