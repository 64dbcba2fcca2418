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
  /**
   * Fetched from LoganSquare on first use and reused for all four date fields.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public Profile parse(JsonParser jsonParser) throws IOException {
    Profile instance = new Profile();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Non-object input returns null, and applyDefaults does not run.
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
    // Must come after the loop: defaults fill only keys that were absent or JSON null and never
    // overwrite parsed values.
    instance.applyDefaults();
    return instance;
  }

  @Override
  public void parseField(Profile instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Keys are matched exactly and mix styles: "ageCategory", "deviceId", "geoPosition",
    // "registrationId", "timeZone" and "unblockPassword" are camel case, the rest snake case.
    // serialize uses the same strings, and unknown keys are ignored.
    if ("active_application_modified".equals(fieldName)) {
      instance.activeApplicationModified = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("ageCategory".equals(fieldName)) {
      // Narrowed with a byte cast, so 300 becomes 44 while -1 stays -1.
      instance.ageCategory = jsonParser.i() != JsonToken.VALUE_NULL ? (byte) jsonParser.C() : null;
    } else if ("app_version".equals(fieldName)) {
      instance.appVersion = jsonParser.f0(null);
    } else if ("applications".equals(fieldName)) {
      // Any non-array value, JSON null included, leaves applications null rather than empty.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList<String> list = new ArrayList<String>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          String item = jsonParser.f0(null);
          // serialize skips null items, so a null stored here does not survive a round trip.
          list.add(item);
        }
        instance.applications = list;
      } else {
        instance.applications = null;
      }
    } else if ("avatar".equals(fieldName)) {
      instance.avatar = jsonParser.f0(null);
    } else if ("avatar_modified".equals(fieldName)) {
      instance.avatarModified = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("battery_level".equals(fieldName)) {
      instance.batteryLevel = jsonParser.i() != JsonToken.VALUE_NULL ? (byte) jsonParser.C() : null;
    } else if ("battery_level_modified".equals(fieldName)) {
      instance.batteryLevelModified = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("deviceId".equals(fieldName)) {
      instance.deviceId = jsonParser.f0(null);
    } else if ("device_model".equals(fieldName)) {
      instance.deviceModel = jsonParser.f0(null);
    } else if ("gender".equals(fieldName)) {
      instance.gender = jsonParser.f0(null);
    } else if ("geoPosition".equals(fieldName)) {
      instance.geoPosition = jsonParser.f0(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.W() : null;
    } else if ("app_review_enabled".equals(fieldName)) {
      // Unlike isGmodeEnabled, this flag and gallery_wifi_required stay null when absent, because
      // applyDefaults does not touch them.
      instance.isAppReviewEnabled = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.p() : null;
    } else if ("gallery_wifi_required".equals(fieldName)) {
      instance.isGalleryWifiRequired = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.p() : null;
    } else if ("monitoring_mode".equals(fieldName)) {
      // monitoring_mode fills isGmodeEnabled; a missing or null value becomes false through
      // applyDefaults.
      instance.isGmodeEnabled = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.p() : null;
    } else if ("last_update_screentime".equals(fieldName)) {
      instance.lastUpdateScreenTime = (Date) getDateTypeConverter().parse(jsonParser);
    } else if ("module_version".equals(fieldName)) {
      instance.moduleVersion = jsonParser.f0(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("os".equals(fieldName)) {
      instance.os = jsonParser.f0(null);
    } else if ("os_version".equals(fieldName)) {
      instance.osVersion = jsonParser.f0(null);
    } else if ("pickups_counter".equals(fieldName)) {
      instance.pickupsCounter = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.C() : null;
    } else if ("registrationId".equals(fieldName)) {
      instance.registrationId = jsonParser.f0(null);
    } else if ("screentime_counter".equals(fieldName)) {
      instance.screenTimeCounter = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.C() : null;
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.C() : null;
    } else if ("system_avatar".equals(fieldName)) {
      instance.systemAvatar = jsonParser.i() != JsonToken.VALUE_NULL ? jsonParser.W() : null;
    } else if ("timeZone".equals(fieldName)) {
      instance.timezone = jsonParser.f0(null);
    } else if ("token".equals(fieldName)) {
      instance.token = jsonParser.f0(null);
    } else if ("unblockPassword".equals(fieldName)) {
      instance.unblockPassword = jsonParser.f0(null);
    }
  }

  /**
   * Every field, including those applyDefaults filled, is written only when non-null. carrierName
   * has no key here.
   */
  @Override
  public void serialize(Profile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.activeApplicationModified != null) {
      getDateTypeConverter().serialize(object.activeApplicationModified, "active_application_modified", true, jsonGenerator);
    }
    if (object.ageCategory != null) {
      jsonGenerator.w("ageCategory", object.ageCategory);
    }
    if (object.appVersion != null) {
      jsonGenerator.j0("app_version", object.appVersion);
    }
    // The raw list is read as List<String>, so a non-String element throws ClassCastException in
    // the loop below.
    List<String> applications = object.applications;
    if (applications != null) {
      jsonGenerator.j("applications");
      jsonGenerator.f0();
      for (String application : applications) {
        // Null entries are dropped, so the written array can be shorter than the list.
        if (application != null) {
          jsonGenerator.i0(application);
        }
      }
      jsonGenerator.g();
    }
    if (object.avatar != null) {
      jsonGenerator.j0("avatar", object.avatar);
    }
    if (object.avatarModified != null) {
      getDateTypeConverter().serialize(object.avatarModified, "avatar_modified", true, jsonGenerator);
    }
    if (object.batteryLevel != null) {
      jsonGenerator.w("battery_level", object.batteryLevel);
    }
    if (object.batteryLevelModified != null) {
      getDateTypeConverter().serialize(object.batteryLevelModified, "battery_level_modified", true, jsonGenerator);
    }
    if (object.deviceId != null) {
      jsonGenerator.j0("deviceId", object.deviceId);
    }
    if (object.deviceModel != null) {
      jsonGenerator.j0("device_model", object.deviceModel);
    }
    if (object.gender != null) {
      jsonGenerator.j0("gender", object.gender);
    }
    if (object.geoPosition != null) {
      jsonGenerator.j0("geoPosition", object.geoPosition);
    }
    if (object.id != null) {
      jsonGenerator.y("id", object.id);
    }
    if (object.isAppReviewEnabled != null) {
      jsonGenerator.f("app_review_enabled", object.isAppReviewEnabled.booleanValue());
    }
    if (object.isGalleryWifiRequired != null) {
      jsonGenerator.f("gallery_wifi_required", object.isGalleryWifiRequired.booleanValue());
    }
    if (object.isGmodeEnabled != null) {
      jsonGenerator.f("monitoring_mode", object.isGmodeEnabled.booleanValue());
    }
    if (object.lastUpdateScreenTime != null) {
      getDateTypeConverter().serialize(object.lastUpdateScreenTime, "last_update_screentime", true, jsonGenerator);
    }
    if (object.moduleVersion != null) {
      jsonGenerator.j0("module_version", object.moduleVersion);
    }
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    if (object.os != null) {
      jsonGenerator.j0("os", object.os);
    }
    if (object.osVersion != null) {
      jsonGenerator.j0("os_version", object.osVersion);
    }
    if (object.pickupsCounter != null) {
      jsonGenerator.w("pickups_counter", object.pickupsCounter);
    }
    if (object.registrationId != null) {
      jsonGenerator.j0("registrationId", object.registrationId);
    }
    if (object.screenTimeCounter != null) {
      jsonGenerator.w("screentime_counter", object.screenTimeCounter);
    }
    if (object.state != null) {
      jsonGenerator.w("state", object.state);
    }
    if (object.systemAvatar != null) {
      jsonGenerator.y("system_avatar", object.systemAvatar);
    }
    if (object.timezone != null) {
      jsonGenerator.j0("timeZone", object.timezone);
    }
    if (object.token != null) {
      jsonGenerator.j0("token", object.token);
    }
    if (object.unblockPassword != null) {
      jsonGenerator.j0("unblockPassword", object.unblockPassword);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
