/*
 * Converts ProfileInternetUrlRule objects to and from JSON. parse steps through the top-level
 * object, and parseField fills action, ruleId, internetRuleId and url from the keys "action",
 * "id", "rule" and "url", ignoring any others. serialize writes back only the non-null fields
 * under the same keys.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileInternetUrlRule$$JsonObjectMapper extends JsonMapper<ProfileInternetUrlRule> {
  @Override
  public ProfileInternetUrlRule parse(JsonParser jsonParser) throws IOException {
    ProfileInternetUrlRule instance = new ProfileInternetUrlRule();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, such as a null element in a "urls" array, yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the unread nested value of an unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileInternetUrlRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      // getValueAsString gives null for JSON null, and the text form of a number or boolean
      // otherwise.
      instance.action = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.ruleId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("rule".equals(fieldName)) {
      // The "rule" key fills internetRuleId; JSON null leaves it null instead of 0.
      instance.internetRuleId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileInternetUrlRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    if (object.ruleId != null) {
      jsonGenerator.writeNumberField("id", object.ruleId);
    }
    if (object.internetRuleId != null) {
      jsonGenerator.writeNumberField("rule", object.internetRuleId);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
