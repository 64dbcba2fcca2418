/*
 * Converts Profile objects to and from JSON for LoganSquare through a streaming Jackson parser and
 * generator. parse reads one JSON object, passes each key and value to parseField, and skips
 * anything left unread. It then calls Profile.applyDefaults, so batteryLevel, isGmodeEnabled and
 * state are never null on a parsed profile. Keys are matched exactly and mix snake_case with
 * camelCase; serialize writes the same keys, so a value read under a key is written back under it.
 * The date fields share one lazily fetched converter.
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

public final class Profile$$JsonObjectMapper extends JsonMapper<Profile> {
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Fetched from LoganSquare the first time a date field is read or written, then kept in the
   * static field for later calls.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public Profile parse(JsonParser jsonParser) throws IOException {
    Profile instance = new Profile();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A top-level value that is not an object, for example an array, returns null, and
    // applyDefaults is not run.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves to its value and lets parseField consume it. skipChildren then
    // passes over any object or array value that parseField left, such as one under an unknown
    // key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Runs after every key has been read, so the defaults only fill fields that were absent or
    // JSON null. A profile with "state": 2 keeps 2, while one without a state key gets 0.
    instance.applyDefaults();
    return instance;
  }

  @Override
  public void parseField(Profile instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("active_application_modified".equals(fieldName)) {
      instance.activeApplicationModified = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("ageCategory".equals(fieldName)) {
      // The int value is narrowed to a byte, so numbers outside -128 to 127 wrap: 200 would be
      // stored as -56. A JSON null leaves the field null.
      instance.ageCategory = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (byte) jsonParser.getValueAsInt() : null;
    } else if ("app_version".equals(fieldName)) {
      instance.appVersion = jsonParser.getValueAsString(null);
    } else if ("applications".equals(fieldName)) {
      // Only a JSON array fills the list; any other value, including null, sets applications to
      // null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element is kept as a null entry, which serialize later skips, so ["a",
          // null] is written back as ["a"].
          String item = jsonParser.getValueAsString(null);
          list.add(item);
        }
        instance.applications = list;
      } else {
        instance.applications = null;
      }
    } else if ("avatar".equals(fieldName)) {
      instance.avatar = jsonParser.getValueAsString(null);
    } else if ("avatar_modified".equals(fieldName)) {
      instance.avatarModified = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("battery_level".equals(fieldName)) {
      // Narrowed to a byte like ageCategory; a null here is replaced by 0 in applyDefaults.
      instance.batteryLevel = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (byte) jsonParser.getValueAsInt() : null;
    } else if ("battery_level_modified".equals(fieldName)) {
      instance.batteryLevelModified = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("deviceId".equals(fieldName)) {
      instance.deviceId = jsonParser.getValueAsString(null);
    } else if ("device_model".equals(fieldName)) {
      instance.deviceModel = jsonParser.getValueAsString(null);
    } else if ("gender".equals(fieldName)) {
      instance.gender = jsonParser.getValueAsString(null);
    } else if ("geoPosition".equals(fieldName)) {
      instance.geoPosition = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("app_review_enabled".equals(fieldName)) {
      // The three Boolean keys keep JSON null as null rather than false. Only monitoring_mode,
      // stored in isGmodeEnabled, is later defaulted to false.
      instance.isAppReviewEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("gallery_wifi_required".equals(fieldName)) {
      instance.isGalleryWifiRequired = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("monitoring_mode".equals(fieldName)) {
      instance.isGmodeEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("last_update_screentime".equals(fieldName)) {
      instance.lastUpdateScreenTime = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("module_version".equals(fieldName)) {
      instance.moduleVersion = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("os".equals(fieldName)) {
      instance.os = jsonParser.getValueAsString(null);
    } else if ("os_version".equals(fieldName)) {
      instance.osVersion = jsonParser.getValueAsString(null);
    } else if ("pickups_counter".equals(fieldName)) {
      // The nullable Integer fields keep JSON null as null; of these, only state is later set to 0
      // by applyDefaults.
      instance.pickupsCounter = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("registrationId".equals(fieldName)) {
      instance.registrationId = jsonParser.getValueAsString(null);
    } else if ("screentime_counter".equals(fieldName)) {
      instance.screenTimeCounter = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("system_avatar".equals(fieldName)) {
      instance.systemAvatar = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("timeZone".equals(fieldName)) {
      instance.timezone = jsonParser.getValueAsString(null);
    } else if ("token".equals(fieldName)) {
      instance.token = jsonParser.getValueAsString(null);
    } else if ("unblockPassword".equals(fieldName)) {
      instance.unblockPassword = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Profile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.activeApplicationModified != null) {
      // The converter is told to write the key itself before the date value.
      getDateTypeConverter().serialize(object.activeApplicationModified, "active_application_modified", true, jsonGenerator);
    }
    if (object.ageCategory != null) {
      jsonGenerator.writeNumberField("ageCategory", object.ageCategory);
    }
    if (object.appVersion != null) {
      jsonGenerator.writeStringField("app_version", object.appVersion);
    }
    // The raw list on Profile is read here as strings. The key and brackets are written even for
    // an empty list, giving "applications": [].
    List<String> applications = object.applications;
    if (applications != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      for (String application : applications) {
        // Null entries are dropped, so the written array can be shorter than the list.
        if (application != null) {
          jsonGenerator.writeString(application);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.avatar != null) {
      jsonGenerator.writeStringField("avatar", object.avatar);
    }
    if (object.avatarModified != null) {
      getDateTypeConverter().serialize(object.avatarModified, "avatar_modified", true, jsonGenerator);
    }
    // After parse, applyDefaults has made batteryLevel, isGmodeEnabled and state non-null, so
    // these keys are always written for a parsed profile. A Profile built directly may still hold
    // null and omit them.
    if (object.batteryLevel != null) {
      jsonGenerator.writeNumberField("battery_level", object.batteryLevel);
    }
    if (object.batteryLevelModified != null) {
      getDateTypeConverter().serialize(object.batteryLevelModified, "battery_level_modified", true, jsonGenerator);
    }
    if (object.deviceId != null) {
      jsonGenerator.writeStringField("deviceId", object.deviceId);
    }
    if (object.deviceModel != null) {
      jsonGenerator.writeStringField("device_model", object.deviceModel);
    }
    if (object.gender != null) {
      jsonGenerator.writeStringField("gender", object.gender);
    }
    if (object.geoPosition != null) {
      jsonGenerator.writeStringField("geoPosition", object.geoPosition);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.isAppReviewEnabled != null) {
      jsonGenerator.writeBooleanField("app_review_enabled", object.isAppReviewEnabled.booleanValue());
    }
    if (object.isGalleryWifiRequired != null) {
      jsonGenerator.writeBooleanField("gallery_wifi_required", object.isGalleryWifiRequired.booleanValue());
    }
    if (object.isGmodeEnabled != null) {
      jsonGenerator.writeBooleanField("monitoring_mode", object.isGmodeEnabled.booleanValue());
    }
    if (object.lastUpdateScreenTime != null) {
      getDateTypeConverter().serialize(object.lastUpdateScreenTime, "last_update_screentime", true, jsonGenerator);
    }
    if (object.moduleVersion != null) {
      jsonGenerator.writeStringField("module_version", object.moduleVersion);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.os != null) {
      jsonGenerator.writeStringField("os", object.os);
    }
    if (object.osVersion != null) {
      jsonGenerator.writeStringField("os_version", object.osVersion);
    }
    if (object.pickupsCounter != null) {
      jsonGenerator.writeNumberField("pickups_counter", object.pickupsCounter);
    }
    if (object.registrationId != null) {
      jsonGenerator.writeStringField("registrationId", object.registrationId);
    }
    if (object.screenTimeCounter != null) {
      jsonGenerator.writeNumberField("screentime_counter", object.screenTimeCounter);
    }
    if (object.state != null) {
      jsonGenerator.writeNumberField("state", object.state);
    }
    if (object.systemAvatar != null) {
      jsonGenerator.writeNumberField("system_avatar", object.systemAvatar);
    }
    if (object.timezone != null) {
      jsonGenerator.writeStringField("timeZone", object.timezone);
    }
    if (object.token != null) {
      jsonGenerator.writeStringField("token", object.token);
    }
    if (object.unblockPassword != null) {
      jsonGenerator.writeStringField("unblockPassword", object.unblockPassword);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
