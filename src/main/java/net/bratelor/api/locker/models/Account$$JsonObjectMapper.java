/*
 * Converts Account objects to and from JSON through LoganSquare's JsonMapper contract, on top of a
 * Jackson streaming parser and generator. parse walks one JSON object token by token, hands each
 * key and its value token to parseField, and then calls Account.setDefaults so that unset
 * permission flags become false. parseField dispatches on the key. It reads scalars directly and
 * delegates each "profiles" entry to the Profile mapper, "tariff" to the Tariff mapper and
 * "tariff_end_date" to the registered Date type converter. serialize writes fields back under the
 * same keys and leaves out null references, so absent values are omitted instead of being written
 * as JSON null.
 */
package net.bratelor.api.locker.models;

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
   * Cached Date converter; it stays null until the getter below first runs, and later calls reuse
   * it.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;
  /**
   * Nested mappers are looked up once, when this class is initialized, and every parse and
   * serialize call shares them.
   */
  private static final JsonMapper<Profile> PROFILE__JSONOBJECTMAPPER = LoganSquare.mapperFor(Profile.class);
  private static final JsonMapper<Tariff> TARIFF__JSONOBJECTMAPPER = LoganSquare.mapperFor(Tariff.class);

  // resolved lazily on first use
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public Account parse(JsonParser jsonParser) throws IOException {
    Account instance = new Account();
    // When parsing begins at the very start of a stream, the parser has no current token yet, so
    // it is advanced once to reach the opening token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or an array, makes parse return null.
    // skipChildren consumes an array or object value, so the caller's parser ends up positioned
    // after it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each iteration starts on a field-name token, and nextToken then moves onto that field's
    // value before parseField reads it.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This moves past the end of any object or array value that parseField left unread, such as
      // an unknown key holding {"a":1}. It does nothing on scalars or on arrays already read
      // through to their closing bracket.
      jsonParser.skipChildren();
    }

    // Runs only after every field has been read, so a flag that is missing from the JSON or sent
    // as null ends up false; aiShieldEnabled and the counts keep null.
    instance.setDefaults();

    return instance;
  }

  @Override
  public void parseField(Account instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A key that matches no branch falls through and is ignored. getValueAsString(null) yields
    // null for a JSON null value.
    if ("code".equals(fieldName)) {
      instance.code = jsonParser.getValueAsString(null);
    } else if ("email".equals(fieldName)) {
      instance.email = jsonParser.getValueAsString(null);
    } else if ("first_name".equals(fieldName)) {
      instance.firstName = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // Boxed fields test for VALUE_NULL first, so a JSON null becomes Java null instead of the 0
      // or false that getValueAsLong and getValueAsBoolean would return.
      instance.accountId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("is_aishield_enabled".equals(fieldName)) {
      instance.aiShieldEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_application_enabled".equals(fieldName)) {
      instance.applicationEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_screencap_enabled".equals(fieldName)) {
      instance.captureEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_communication_enabled".equals(fieldName)) {
      instance.communicationEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_gallery_enabled".equals(fieldName)) {
      instance.galleryEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_geo_enabled".equals(fieldName)) {
      instance.geoEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_internet_enabled".equals(fieldName)) {
      instance.internetEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("is_social_enabled".equals(fieldName)) {
      instance.socialEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("last_name".equals(fieldName)) {
      instance.lastName = jsonParser.getValueAsString(null);
    } else if ("locale".equals(fieldName)) {
      instance.locale = jsonParser.getValueAsString(null);
    } else if ("max_profile_count".equals(fieldName)) {
      instance.maxProfileCount = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("mobile_app".equals(fieldName)) {
      // mobileApp is a primitive int, so a JSON null or non-numeric value becomes 0 here, while a
      // missing key leaves it at 0.
      instance.mobileApp = jsonParser.getValueAsInt();
    } else if ("password".equals(fieldName)) {
      instance.password = jsonParser.getValueAsString(null);
    } else if ("profile_count".equals(fieldName)) {
      instance.profileCount = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("profiles".equals(fieldName)) {
      // For example, "profiles":[{...},null] gives a two-element list whose second entry is
      // whatever the Profile mapper returns for a null token. Any non-array value sets the list to
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Profile> profileList = new ArrayList<Profile>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          profileList.add(PROFILE__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.profiles = profileList;
      } else {
        instance.profiles = null;
      }
    } else if ("redirect_success".equals(fieldName)) {
      instance.redirectSuccess = jsonParser.getValueAsString(null);
    } else if ("tariff".equals(fieldName)) {
      instance.tariff = TARIFF__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("tariff_end_date".equals(fieldName)) {
      // The date text format is decided by whichever Date converter LoganSquare has registered,
      // not by this class.
      instance.tariffEndDate = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("time_zone".equals(fieldName)) {
      instance.timezone = jsonParser.getValueAsString(null);
    } else if ("user_hash".equals(fieldName)) {
      instance.userHash = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Account object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Null fields are skipped, so an Account parsed from JSON containing "code":null serializes
    // without a "code" key.
    if (object.code != null) {
      jsonGenerator.writeStringField("code", object.code);
    }
    if (object.email != null) {
      jsonGenerator.writeStringField("email", object.email);
    }
    if (object.firstName != null) {
      jsonGenerator.writeStringField("first_name", object.firstName);
    }
    if (object.accountId != null) {
      jsonGenerator.writeNumberField("id", object.accountId.longValue());
    }
    if (object.aiShieldEnabled != null) {
      jsonGenerator.writeBooleanField("is_aishield_enabled", object.aiShieldEnabled);
    }
    if (object.applicationEnabled != null) {
      jsonGenerator.writeBooleanField("is_application_enabled", object.applicationEnabled);
    }
    if (object.captureEnabled != null) {
      jsonGenerator.writeBooleanField("is_screencap_enabled", object.captureEnabled);
    }
    if (object.communicationEnabled != null) {
      jsonGenerator.writeBooleanField("is_communication_enabled", object.communicationEnabled);
    }
    if (object.galleryEnabled != null) {
      jsonGenerator.writeBooleanField("is_gallery_enabled", object.galleryEnabled);
    }
    if (object.geoEnabled != null) {
      jsonGenerator.writeBooleanField("is_geo_enabled", object.geoEnabled);
    }
    if (object.internetEnabled != null) {
      jsonGenerator.writeBooleanField("is_internet_enabled", object.internetEnabled);
    }
    if (object.socialEnabled != null) {
      jsonGenerator.writeBooleanField("is_social_enabled", object.socialEnabled);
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
    // Written unconditionally because the primitive field can never be null.
    jsonGenerator.writeNumberField("mobile_app", object.mobileApp);
    if (object.password != null) {
      jsonGenerator.writeStringField("password", object.password);
    }
    if (object.profileCount != null) {
      jsonGenerator.writeNumberField("profile_count", object.profileCount);
    }

    // Null list entries are skipped, so [p1, null, p2] is written as two objects and the list can
    // shrink across a round trip. An empty list is written as [].
    List<Profile> lstProfile = object.profiles;
    if (lstProfile != null) {
      jsonGenerator.writeFieldName("profiles");
      jsonGenerator.writeStartArray();

      for (Profile profile : lstProfile) {
        if (profile != null) {
          PROFILE__JSONOBJECTMAPPER.serialize(profile, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.redirectSuccess != null) {
      jsonGenerator.writeStringField("redirect_success", object.redirectSuccess);
    }
    if (object.tariff != null) {
      jsonGenerator.writeFieldName("tariff");
      // Passing true makes the Tariff mapper write its own braces after the field name written
      // above.
      TARIFF__JSONOBJECTMAPPER.serialize(object.tariff, jsonGenerator, true);
    }
    if (object.tariffEndDate != null) {
      // The converter writes both the field name and the value, so no writeFieldName call precedes
      // it.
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
