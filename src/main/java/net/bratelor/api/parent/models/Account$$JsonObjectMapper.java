/*
 * Converts Account objects to and from JSON with Jackson's streaming parser and generator,
 * following the LoganSquare JsonMapper contract. parse walks one JSON object key by key and hands
 * each value to parseField. parseField matches the key against a fixed set of names and stores the
 * value on the Account, ignoring keys it does not know. When the object ends, parse calls
 * Account.applyDefaults so that missing feature flags become false. serialize writes the same keys
 * back and leaves out null fields; both directions share one lazily resolved Date converter for
 * the tariff end date.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Account$$JsonObjectMapper extends JsonMapper<Account> {
  /**
   * Cached Date converter shared by every use of this mapper, filled on first use by the getter
   * below rather than when the class loads.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;
  
  /**
   * Looks up LoganSquare's registered Date converter the first time a date is read or written and
   * returns the cached one afterwards, so the converter only has to be registered before the first
   * date is handled.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
        java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public Account parse(JsonParser jsonParser) throws IOException {
    // The instance is created before the token check, but a non-object input still returns null
    // rather than an empty Account.
    Account instance = new Account();
    // A freshly created parser has no current token yet, so it is advanced once; a parser already
    // positioned on a value by a caller is used as is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null; skipChildren moves past an array's contents so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a FIELD_NAME token: the name is read, the parser moves onto the value,
    // and parseField consumes it. skipChildren then jumps over a nested object or array that
    // parseField did not read, such as one under an unknown key. After a list that parseField read
    // fully, the parser sits on END_ARRAY and skipChildren does nothing.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Runs after all keys are read, so flags that were absent and flags that were explicitly null
    // both end up false.
    instance.applyDefaults();
    return instance;
  }

  @Override
  public void parseField(Account instance, String fieldName, JsonParser jsonParser) throws IOException {
    // String values use getValueAsString(null), so a JSON null, or a nested object or array under
    // the key, leaves the field null instead of throwing.
    if ("email".equals(fieldName)) {
      instance.email = jsonParser.getValueAsString(null);
    } else if ("emails".equals(fieldName)) {
      // Only an actual array is read; a null or scalar under this key sets the list to null.
      // Elements are collected as Integer and JSON nulls are kept as null entries, so [1, null, 3]
      // becomes a three-element list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> emailList = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Integer emailItem = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt());
          emailList.add(emailItem);
        }
        instance.emails = emailList;
      } else {
        instance.emails = null;
      }
    } else if ("fast_login".equals(fieldName)) {
      instance.fastLogin = jsonParser.getValueAsString(null);
    } else if ("first_name".equals(fieldName)) {
      instance.firstName = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // Boxed numbers and flags check for VALUE_NULL first, so an explicit null stays null instead
      // of being coerced to 0 or false by getValueAsLong or getValueAsBoolean.
      instance.accountId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("is_aishield_enabled".equals(fieldName)) {
      instance.isAiShieldEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_application_enabled".equals(fieldName)) {
      instance.isApplicationEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_beta_account".equals(fieldName)) {
      instance.isBetaAccount = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_screencap_enabled".equals(fieldName)) {
      instance.isScreencapEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_communication_enabled".equals(fieldName)) {
      instance.isCommunicationEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_gallery_enabled".equals(fieldName)) {
      instance.isGalleryEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_geo_enabled".equals(fieldName)) {
      instance.isGeoEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_internet_enabled".equals(fieldName)) {
      instance.isInternetEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_social_enabled".equals(fieldName)) {
      instance.isSocialEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("is_geotrack_enabled".equals(fieldName)) {
      instance.isGeotrackEnabled = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("last_name".equals(fieldName)) {
      instance.lastName = jsonParser.getValueAsString(null);
    } else if ("locale".equals(fieldName)) {
      instance.locale = jsonParser.getValueAsString(null);
    } else if ("max_profile_count".equals(fieldName)) {
      instance.maxProfileCount = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
    } else if ("mobile_app".equals(fieldName)) {
      // mobileApp is a primitive int, so a null or non-numeric value becomes 0 through
      // getValueAsInt's default.
      instance.mobileApp = jsonParser.getValueAsInt();
    } else if ("password".equals(fieldName)) {
      instance.password = jsonParser.getValueAsString(null);
    } else if ("profile_count".equals(fieldName)) {
      instance.profileCount = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt();
    } else if ("profiles".equals(fieldName)) {
      // Same array handling as the emails list, but the elements are Long.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> profileList = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long profileItem = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
          profileList.add(profileItem);
        }
        instance.profiles = profileList;
      } else {
        instance.profiles = null;
      }
    } else if ("tariff".equals(fieldName)) {
      instance.tariffId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("tariff_end_date".equals(fieldName)) {
      // Date parsing is left entirely to the registered converter, so that converter decides which
      // date text is accepted.
      instance.tariffEndDate = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("time_zone".equals(fieldName)) {
      instance.timezone = jsonParser.getValueAsString(null);
    } else if ("user_hash".equals(fieldName)) {
      instance.userHash = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Account object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false only the fields are written, which lets a caller place them
    // inside an object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each nullable field is written only when set, so a null on the model produces no key at all
    // rather than a JSON null.
    if (object.email != null) {
      jsonGenerator.writeStringField("email", object.email);
    }
    List<Integer> emailList = object.emails;
    if (emailList != null) {
      jsonGenerator.writeFieldName("emails");
      jsonGenerator.writeStartArray();
      // Null entries are dropped on output, so a list parsed from [1, null, 3] is written back as
      // [1, 3].
      for (Integer _item : emailList) {
        if (_item != null) {
          jsonGenerator.writeNumber(_item);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.fastLogin != null) {
      jsonGenerator.writeStringField("fast_login", object.fastLogin);
    }
    if (object.firstName != null) {
      jsonGenerator.writeStringField("first_name", object.firstName);
    }
    if (object.accountId != null) {
      jsonGenerator.writeNumberField("id", object.accountId);
    }
    if (object.isAiShieldEnabled != null) {
      jsonGenerator.writeBooleanField("is_aishield_enabled", object.isAiShieldEnabled);
    }
    if (object.isApplicationEnabled != null) {
      jsonGenerator.writeBooleanField("is_application_enabled", object.isApplicationEnabled);
    }
    if (object.isBetaAccount != null) {
      jsonGenerator.writeBooleanField("is_beta_account", object.isBetaAccount);
    }
    if (object.isScreencapEnabled != null) {
      jsonGenerator.writeBooleanField("is_screencap_enabled", object.isScreencapEnabled);
    }
    if (object.isCommunicationEnabled != null) {
      jsonGenerator.writeBooleanField("is_communication_enabled", object.isCommunicationEnabled);
    }
    if (object.isGalleryEnabled != null) {
      jsonGenerator.writeBooleanField("is_gallery_enabled", object.isGalleryEnabled);
    }
    if (object.isGeoEnabled != null) {
      jsonGenerator.writeBooleanField("is_geo_enabled", object.isGeoEnabled);
    }
    if (object.isInternetEnabled != null) {
      jsonGenerator.writeBooleanField("is_internet_enabled", object.isInternetEnabled);
    }
    if (object.isSocialEnabled != null) {
      jsonGenerator.writeBooleanField("is_social_enabled", object.isSocialEnabled);
    }
    if (object.isGeotrackEnabled != null) {
      jsonGenerator.writeBooleanField("is_geotrack_enabled", object.isGeotrackEnabled);
    }
    if (object.lastName != null) {
      jsonGenerator.writeStringField("last_name", object.lastName);
    }
    if (object.locale != null) {
      jsonGenerator.writeStringField("locale", object.locale);
    }
    if (object.maxProfileCount != null) {
      jsonGenerator.writeNumberField("max_profile_count", object.maxProfileCount);
    }
    // Written unconditionally because the primitive int cannot be null; an unset value goes out as
    // 0.
    jsonGenerator.writeNumberField("mobile_app", object.mobileApp);
    if (object.password != null) {
      jsonGenerator.writeStringField("password", object.password);
    }
    if (object.profileCount != null) {
      jsonGenerator.writeNumberField("profile_count", object.profileCount);
    }
    List<Long> profileList = object.profiles;
    if (profileList != null) {
      jsonGenerator.writeFieldName("profiles");
      jsonGenerator.writeStartArray();
      for (Long _item : profileList) {
        if (_item != null) {
          jsonGenerator.writeNumber(_item);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.tariffId != null) {
      jsonGenerator.writeNumberField("tariff", object.tariffId);
    }
    if (object.tariffEndDate != null) {
      // Passing true makes the converter write the tariff_end_date key itself before the value.
      getjava_util_Date_type_converter().serialize(object.tariffEndDate, "tariff_end_date", true, jsonGenerator);
    }
    if (object.timezone != null) {
      jsonGenerator.writeStringField("time_zone", object.timezone);
    }
    if (object.userHash != null) {
      jsonGenerator.writeStringField("user_hash", object.userHash);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
