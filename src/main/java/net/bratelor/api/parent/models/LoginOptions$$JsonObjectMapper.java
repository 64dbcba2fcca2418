/*
 * Maps LoginOptions, which holds three flags and four lists of LoginOption, to and from JSON.
 * parse checks for an object start and walks its fields. For each list key, parseField builds an
 * ArrayList by handing every array element to the LoginOption mapper, and the three boolean keys
 * are read directly. serialize writes the flags every time. Each list is written as an array only
 * when the list itself is non-null, with null elements left out. The nested mapper is obtained
 * from LoganSquare when this class loads and is shared by every parse and serialize call.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class LoginOptions$$JsonObjectMapper extends JsonMapper<LoginOptions> {
  /**
   * Resolved once at class load, so every list element in every call uses the same LoginOption
   * mapper.
   */
  private static final JsonMapper<LoginOption> NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(LoginOption.class);

  @Override
  public LoginOptions parse(JsonParser jsonParser) throws IOException {
    LoginOptions instance = new LoginOptions();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // Returns null for a JSON null or any non-object input, with no partial instance.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LoginOptions instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("account_email_devices".equals(fieldName)) {
      // Only an actual array builds a list, and an empty array "[]" gives an empty list rather
      // than null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        // Each nextToken lands on the first token of the next element, which is where the
        // LoginOption mapper expects to start. The loop ends on the array's closing token, so the
        // outer skipChildren in parse then does nothing.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // An element that is not an object, such as null or a number, comes back as null and is
          // still added. For example, [{"id":1}, null] gives a two-entry list whose second entry
          // is null.
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.accountEmailDevices = collection;
      } else {
        // Any non-array value, JSON null included, clears the list to null. If the value was an
        // object, its contents are skipped afterwards by the loop in parse.
        instance.accountEmailDevices = null;
      }
    } else if ("account_sms_devices".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.accountSmsDevices = collection;
      } else {
        instance.accountSmsDevices = null;
      }
    } else if ("is_enabled".equals(fieldName)) {
      // The three flags use getValueAsBoolean, so an absent key or an unreadable value leaves them
      // false.
      instance.isEnabled = jsonParser.getValueAsBoolean();
    } else if ("is_mfa_enabled".equals(fieldName)) {
      instance.isMfaEnabled = jsonParser.getValueAsBoolean();
    } else if ("is_verified".equals(fieldName)) {
      instance.isVerified = jsonParser.getValueAsBoolean();
    } else if ("static_devices".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.staticDevices = collection;
      } else {
        instance.staticDevices = null;
      }
    } else if ("totp_devices".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.totpDevices = collection;
      } else {
        instance.totpDevices = null;
      }
    }
  }

  @Override
  public void serialize(LoginOptions object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Reads the field once into a local, so the null check and the loop both see the same list.
    List<LoginOption> lloganSquareaccountEmailDevices = object.accountEmailDevices;
    if (lloganSquareaccountEmailDevices != null) {
      jsonGenerator.writeFieldName("account_email_devices");
      jsonGenerator.writeStartArray();
      for (LoginOption element : lloganSquareaccountEmailDevices) {
        // Null entries are dropped on output, so a parsed list [a, null] is written back as a
        // one-element array, and parsing and writing again do not give back the same list.
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<LoginOption> lloganSquareaccountSmsDevices = object.accountSmsDevices;
    if (lloganSquareaccountSmsDevices != null) {
      jsonGenerator.writeFieldName("account_sms_devices");
      jsonGenerator.writeStartArray();
      for (LoginOption element : lloganSquareaccountSmsDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // The flags have no unset state, so they are always written, sitting between the email/SMS
    // arrays and the static/TOTP arrays.
    jsonGenerator.writeBooleanField("is_enabled", object.isEnabled);
    jsonGenerator.writeBooleanField("is_mfa_enabled", object.isMfaEnabled);
    jsonGenerator.writeBooleanField("is_verified", object.isVerified);
    List<LoginOption> lloganSquarestaticDevices = object.staticDevices;
    if (lloganSquarestaticDevices != null) {
      jsonGenerator.writeFieldName("static_devices");
      jsonGenerator.writeStartArray();
      for (LoginOption element : lloganSquarestaticDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // A null list omits the key entirely, while an empty list writes "totp_devices": [] so the
    // difference survives the round trip.
    List<LoginOption> lloganSquaretotpDevices = object.totpDevices;
    if (lloganSquaretotpDevices != null) {
      jsonGenerator.writeFieldName("totp_devices");
      jsonGenerator.writeStartArray();
      for (LoginOption element : lloganSquaretotpDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
