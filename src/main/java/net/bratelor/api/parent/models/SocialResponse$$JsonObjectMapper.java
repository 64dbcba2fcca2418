/*
 * Converts SocialResponse objects to and from JSON with the Jackson streaming API, for the
 * LoganSquare mapper framework. parse reads one object field by field, passes each value to
 * parseField, and hands the nested provision object to the SocialResponseProvision mapper. After
 * the closing brace it calls updateSocialState so that the transient socialState matches the
 * parsed state number. serialize does the reverse and leaves out reference fields that are null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SocialResponse$$JsonObjectMapper extends JsonMapper<SocialResponse> {
  /**
   * Looked up once when the class is initialised, then shared by parse and serialize for the
   * nested provision field.
   */
  private static final JsonMapper<SocialResponseProvision> NET_BRATELOR_API_PARENT_MODELS_SOCIALRESPONSEPROVISION__JSONOBJECTMAPPER = LoganSquare.mapperFor(SocialResponseProvision.class);

  @Override
  public SocialResponse parse(JsonParser jsonParser) throws IOException {
    SocialResponse instance = new SocialResponse();
    // A new parser has no current token yet, so it is advanced once. A parser already on a value,
    // as when an enclosing mapper calls parse, is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as null or an array, is skipped whole and yields null
    // instead of an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips an unknown object or array value so the next nextToken lands on the following field
      // name. For scalars, and for provision (which the nested parse has already consumed), it
      // does nothing.
      jsonParser.skipChildren();
    }
    // Must run after the loop because state may appear at any position. A state number other than
    // 0, 1 or 2 leaves socialState null.
    instance.updateSocialState();
    return instance;
  }

  @Override
  public void parseField(SocialResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A JSON null keeps id null. Any other value goes through getValueAsLong, so "42" gives 42
      // and a non-numeric value gives 0.
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("provision".equals(fieldName)) {
      instance.provision = NET_BRATELOR_API_PARENT_MODELS_SOCIALRESPONSEPROVISION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("recover_email".equals(fieldName)) {
      instance.recoverEmail = jsonParser.getValueAsString(null);
    } else if ("recover_sms".equals(fieldName)) {
      instance.recoverSms = jsonParser.getValueAsString(null);
    } else if ("state".equals(fieldName)) {
      // A missing or non-numeric state ends up as 0, which updateSocialState maps to
      // AUTH_AUTHENTICATED.
      instance.state = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(SocialResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, so a caller can place them inside
    // an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.provision != null) {
      jsonGenerator.writeFieldName("provision");
      NET_BRATELOR_API_PARENT_MODELS_SOCIALRESPONSEPROVISION__JSONOBJECTMAPPER.serialize(object.provision, jsonGenerator, true);
    }
    if (object.recoverEmail != null) {
      jsonGenerator.writeStringField("recover_email", object.recoverEmail);
    }
    if (object.recoverSms != null) {
      jsonGenerator.writeStringField("recover_sms", object.recoverSms);
    }
    // state is a primitive, so it is always written, even when it is 0.
    jsonGenerator.writeNumberField("state", object.state);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
