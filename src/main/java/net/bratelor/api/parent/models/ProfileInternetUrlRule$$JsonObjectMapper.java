package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps the JSON keys action, id, rule and url, where "rule" fills internetRuleId. Every field is
 * nullable, and null ones are left out on write.
 */
public final class ProfileInternetUrlRule$$JsonObjectMapper extends JsonMapper<ProfileInternetUrlRule> {
  @Override
  public ProfileInternetUrlRule parse(JsonParser jsonParser) throws IOException {
    ProfileInternetUrlRule instance = new ProfileInternetUrlRule();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Non-object input, JSON null included, returns null instead of an empty rule.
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
  public void parseField(ProfileInternetUrlRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      // The action text is stored as read; isBlocked compares it ignoring case.
      instance.action = jsonParser.f0(null);
    } else if ("id".equals(fieldName)) {
      instance.ruleId = jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null;
    } else if ("rule".equals(fieldName)) {
      instance.internetRuleId = jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null;
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(ProfileInternetUrlRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.action != null) {
      jsonGenerator.j0("action", object.action);
    }
    if (object.ruleId != null) {
      jsonGenerator.y("id", object.ruleId);
    }
    if (object.internetRuleId != null) {
      jsonGenerator.y("rule", object.internetRuleId);
    }
    if (object.url != null) {
      jsonGenerator.j0("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
