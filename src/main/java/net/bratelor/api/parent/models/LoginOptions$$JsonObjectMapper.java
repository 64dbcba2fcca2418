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
   * The shared LoginOption mapper is looked up once, when this class loads, and reused for all
   * four lists.
   */
  private static final JsonMapper<LoginOption> NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER = LoganSquare.mapperFor(LoginOption.class);

  @Override
  public LoginOptions parse(JsonParser jsonParser) throws IOException {
    // Returns null when the value is not a JSON object. The three flags stay false when their keys
    // are absent.
    LoginOptions instance = new LoginOptions();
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
  public void parseField(LoginOptions instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("account_email_devices".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          // An element that is not an object comes back null from the LoginOption mapper and is
          // still added, so a parsed list can hold null entries.
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.accountEmailDevices = collection;
      } else {
        instance.accountEmailDevices = null;
      }
    } else if ("account_sms_devices".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.accountSmsDevices = collection;
      } else {
        instance.accountSmsDevices = null;
      }
    } else if ("is_enabled".equals(fieldName)) {
      instance.isEnabled = jsonParser.p();
    } else if ("is_mfa_enabled".equals(fieldName)) {
      instance.isMfaEnabled = jsonParser.p();
    } else if ("is_verified".equals(fieldName)) {
      instance.isVerified = jsonParser.p();
    } else if ("static_devices".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          LoginOption simpleType = NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.parse(jsonParser);
          collection.add(simpleType);
        }
        instance.staticDevices = collection;
      } else {
        instance.staticDevices = null;
      }
    } else if ("totp_devices".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<LoginOption> collection = new ArrayList<LoginOption>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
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
      jsonGenerator.h0();
    }
    List<LoginOption> lloganSquareaccountEmailDevices = object.accountEmailDevices;
    if (lloganSquareaccountEmailDevices != null) {
      jsonGenerator.j("account_email_devices");
      jsonGenerator.f0();
      for (LoginOption element : lloganSquareaccountEmailDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.g();
    }
    List<LoginOption> lloganSquareaccountSmsDevices = object.accountSmsDevices;
    if (lloganSquareaccountSmsDevices != null) {
      jsonGenerator.j("account_sms_devices");
      jsonGenerator.f0();
      for (LoginOption element : lloganSquareaccountSmsDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.g();
    }
    // The three flags are always written, even when false.
    jsonGenerator.f("is_enabled", object.isEnabled);
    jsonGenerator.f("is_mfa_enabled", object.isMfaEnabled);
    jsonGenerator.f("is_verified", object.isVerified);
    List<LoginOption> lloganSquarestaticDevices = object.staticDevices;
    if (lloganSquarestaticDevices != null) {
      jsonGenerator.j("static_devices");
      jsonGenerator.f0();
      for (LoginOption element : lloganSquarestaticDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.g();
    }
    List<LoginOption> lloganSquaretotpDevices = object.totpDevices;
    if (lloganSquaretotpDevices != null) {
      jsonGenerator.j("totp_devices");
      jsonGenerator.f0();
      for (LoginOption element : lloganSquaretotpDevices) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_LOGINOPTION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.g();
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
