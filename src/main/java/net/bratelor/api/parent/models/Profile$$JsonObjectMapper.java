/*
 * Reads and writes Profile objects as JSON through LoganSquare's JsonMapper base. parse fills
 * fields key by key through parseField and then calls Profile.applyDefaults, so some keys that are
 * absent or null still get values. Nested GeoPosition and Application objects are handled by
 * mappers looked up once when the class loads, and every Date field goes through a Date
 * TypeConverter fetched on first use. JSON keys mix snake_case and camelCase, and some differ from
 * the field names: "monitoring_mode" fills gmodeEnabled and "timeZone" fills timezone.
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

public final class Profile$$JsonObjectMapper extends JsonMapper<Profile> {
  /**
   * Looked up once from LoganSquare and shared by all calls for the "geoPosition" key and the
   * "applications" array elements.
   */
  private static final JsonMapper<GeoPosition> NET_BRATELOR_API_PARENT_MODELS_GEOPOSITION__JSONOBJECTMAPPER = LoganSquare.mapperFor(GeoPosition.class);
  private static final JsonMapper<Application> NET_BRATELOR_API_PARENT_MODELS_APPLICATION__JSONOBJECTMAPPER = LoganSquare.mapperFor(Application.class);

  /**
   * Cached after the first call to getDateTypeConverter; all five Date fields use this one
   * converter for both parse and serialize.
   */
  private static TypeConverter<Date> DATE_TYPE_CONVERTER;
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (DATE_TYPE_CONVERTER == null) {
      DATE_TYPE_CONVERTER = LoganSquare.typeConverterFor(Date.class);
    }
    return DATE_TYPE_CONVERTER;
  }

  @Override
  public Profile parse(JsonParser jsonParser) throws IOException {
    Profile instance = new Profile();
    // A parser not yet on a token is advanced once; a non-object value is skipped and yields null
    // without defaults being applied.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a key, moves to its value and fills the field; skipChildren then discards
    // any object or array left unread, such as one under an unknown key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Defaults are applied only after a full object parse, not by parseField alone. For example,
    // {"id":5} gives batteryLevel 0, state 0 and the three Boolean flags false, while ageCategory
    // and screenTime stay null.
    instance.applyDefaults();
    return instance;
  }

  @Override
  public void parseField(Profile instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("active_application_modified".equals(fieldName)) {
      // The Date converter reads the current value token; every Date field in this mapper is
      // parsed the same way.
      instance.activeApplicationModified = getDateTypeConverter().parse(jsonParser);
    } else if ("ageCategory".equals(fieldName)) {
      // The int is narrowed to a byte, so values outside -128..127 wrap: 300 becomes 44.
      instance.ageCategory = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (byte) jsonParser.getValueAsInt() : null;
    } else if ("applications".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Application> list = new ArrayList<Application>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each array element is parsed in order by the Application mapper; a non-array
          // "applications" value sets the list to null.
          list.add(NET_BRATELOR_API_PARENT_MODELS_APPLICATION__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.applications = list;
      } else {
        instance.applications = null;
      }
    } else if ("avatar".equals(fieldName)) {
      instance.avatar = jsonParser.getValueAsString(null);
    } else if ("avatar_modified".equals(fieldName)) {
      instance.avatarModified = getDateTypeConverter().parse(jsonParser);
    } else if ("battery_level".equals(fieldName)) {
      // Same byte narrowing as ageCategory: 255 becomes -1.
      instance.batteryLevel = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? (byte) jsonParser.getValueAsInt() : null;
    } else if ("battery_level_modified".equals(fieldName)) {
      instance.batteryLevelModified = getDateTypeConverter().parse(jsonParser);
    } else if ("device_model".equals(fieldName)) {
      instance.deviceModel = jsonParser.getValueAsString(null);
    } else if ("gender".equals(fieldName)) {
      instance.gender = jsonParser.getValueAsString(null);
    } else if ("geoAccuracy".equals(fieldName)) {
      // geoAccuracy is a primitive int, so there is no null check; getValueAsInt gives 0 for a
      // JSON null or text it cannot convert.
      instance.geoAccuracy = jsonParser.getValueAsInt();
    } else if ("geoPosition".equals(fieldName)) {
      instance.geoPosition = NET_BRATELOR_API_PARENT_MODELS_GEOPOSITION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("geoPositionModificationDate".equals(fieldName)) {
      instance.geoPositionModificationDate = getDateTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      // A JSON null keeps id null; otherwise getValueAsLong coerces the value.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("app_review_enabled".equals(fieldName)) {
      instance.appReviewEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("gallery_wifi_required".equals(fieldName)) {
      instance.galleryWifiRequired = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("monitoring_mode".equals(fieldName)) {
      // The key "monitoring_mode" fills the field gmodeEnabled.
      instance.gmodeEnabled = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsBoolean() : null;
    } else if ("module_version".equals(fieldName)) {
      instance.moduleVersion = jsonParser.getValueAsString(null);
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("os".equals(fieldName)) {
      instance.os = jsonParser.getValueAsString(null);
    } else if ("screen_time".equals(fieldName)) {
      instance.screenTime = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsInt() : null;
    } else if ("system_avatar".equals(fieldName)) {
      instance.systemAvatar = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("timeZone".equals(fieldName)) {
      // The camelCase key "timeZone" fills the lower-case field timezone.
      instance.timezone = jsonParser.getValueAsString(null);
    } else if ("unblockPassword".equals(fieldName)) {
      instance.unblockPassword = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Profile object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      // false lets a caller write these keys into an object it has already opened.
      jsonGenerator.writeStartObject();
    }
    if (object.activeApplicationModified != null) {
      // With true as the third argument, the converter writes the key
      // "active_application_modified" as well as the date value.
      getDateTypeConverter().serialize(object.activeApplicationModified, "active_application_modified", true, jsonGenerator);
    }
    if (object.ageCategory != null) {
      // The Byte is written as a plain number, so a wrapped value such as 44 is written back as
      // 44.
      jsonGenerator.writeNumberField("ageCategory", object.ageCategory);
    }
    if (object.applications != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      // Null list entries are skipped rather than written as JSON null.
      for (Application element : object.applications) {
        if (element != null) {
          NET_BRATELOR_API_PARENT_MODELS_APPLICATION__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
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
    if (object.batteryLevel != null) {
      jsonGenerator.writeNumberField("battery_level", object.batteryLevel);
    }
    if (object.batteryLevelModified != null) {
      getDateTypeConverter().serialize(object.batteryLevelModified, "battery_level_modified", true, jsonGenerator);
    }
    if (object.deviceModel != null) {
      jsonGenerator.writeStringField("device_model", object.deviceModel);
    }
    if (object.gender != null) {
      jsonGenerator.writeStringField("gender", object.gender);
    }
    // Written even when it was never set, because the primitive field has no null state; a profile
    // without "geoAccuracy" on input is written with 0.
    jsonGenerator.writeNumberField("geoAccuracy", object.geoAccuracy);
    if (object.geoPosition != null) {
      jsonGenerator.writeFieldName("geoPosition");
      // The nested mapper writes its own braces because true is passed.
      NET_BRATELOR_API_PARENT_MODELS_GEOPOSITION__JSONOBJECTMAPPER.serialize(object.geoPosition, jsonGenerator, true);
    }
    if (object.geoPositionModificationDate != null) {
      getDateTypeConverter().serialize(object.geoPositionModificationDate, "geoPositionModificationDate", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.appReviewEnabled != null) {
      jsonGenerator.writeBooleanField("app_review_enabled", object.appReviewEnabled);
    }
    if (object.galleryWifiRequired != null) {
      jsonGenerator.writeBooleanField("gallery_wifi_required", object.galleryWifiRequired);
    }
    if (object.gmodeEnabled != null) {
      // Written under "monitoring_mode", the same key parseField reads it from.
      jsonGenerator.writeBooleanField("monitoring_mode", object.gmodeEnabled);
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
    if (object.screenTime != null) {
      jsonGenerator.writeNumberField("screen_time", object.screenTime);
    }
    if (object.state != null) {
      jsonGenerator.writeNumberField("state", object.state);
    }
    if (object.systemAvatar != null) {
      jsonGenerator.writeNumberField("system_avatar", object.systemAvatar);
    }
    if (object.timezone != null) {
      // Written under "timeZone", the same key parseField reads it from.
      jsonGenerator.writeStringField("timeZone", object.timezone);
    }
    if (object.unblockPassword != null) {
      // Written only when it is not null, like the other optional fields.
      jsonGenerator.writeStringField("unblockPassword", object.unblockPassword);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
