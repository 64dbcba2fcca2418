/*
 * Converts AccountNotification objects to and from JSON with the same flow as the account mapper.
 * parse steps through one object, passes each key and value to parseField, then calls
 * applyDefaults so that every boolean flag ends up non-null. parseField maps each known key onto
 * one field and ignores the rest; boxed flags keep an explicit JSON null as null until
 * applyDefaults turns it into false. serialize writes only non-null fields, and the verification
 * date goes through a Date converter that is looked up from LoganSquare on first use and cached in
 * a static field.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class AccountNotification$$JsonObjectMapper extends JsonMapper<AccountNotification> {
  private static TypeConverter<Date> java_util_Date_type_converter;
  
  /**
   * Resolves the Date converter lazily, so it is fetched once, on the first verification date read
   * or written.
   */
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
        java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public AccountNotification parse(JsonParser jsonParser) throws IOException {
    AccountNotification instance = new AccountNotification();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input, including JSON null, is skipped and produces null instead of an
    // AccountNotification.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each iteration reads a key, steps onto its value and lets parseField consume it;
    // skipChildren then passes over any nested object or array left unread under an unrecognized
    // key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Runs after the whole object is read, so the returned instance has no null flags; email,
    // notificationId and verificationDate may still be null.
    instance.applyDefaults();
    return instance;
  }

  @Override
  public void parseField(AccountNotification instance, String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsString(null) yields null for a JSON null or for a nested value under this key.
    if ("email".equals(fieldName)) {
      instance.email = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // The VALUE_NULL check keeps an explicit null id as null instead of letting getValueAsLong
      // turn it into 0.
      instance.notificationId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    } else if ("app_notification".equals(fieldName)) {
      // JSON keys drop the is prefix of the field names; for example, app_notification fills
      // isAppNotification.
      instance.isAppNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("daily_report_notification".equals(fieldName)) {
      instance.isDailyReportNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("email_notification".equals(fieldName)) {
      instance.isEmailNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("geo_notification".equals(fieldName)) {
      instance.isGeoNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("marketing".equals(fieldName)) {
      instance.isMarketing = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("notification".equals(fieldName)) {
      instance.isNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("primary".equals(fieldName)) {
      instance.isPrimary = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("push_notification".equals(fieldName)) {
      instance.isPushNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("site_notification".equals(fieldName)) {
      instance.isSiteNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("verified".equals(fieldName)) {
      instance.isVerified = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("weekly_report_notification".equals(fieldName)) {
      instance.isWeeklyReportNotification = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsBoolean();
    } else if ("verification_date".equals(fieldName)) {
      // The converter alone decides which date text is accepted.
      instance.verificationDate = getjava_util_Date_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(AccountNotification object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // False lets an enclosing serializer write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are skipped. After parsing, applyDefaults has filled the flags, so every flag is
    // written; on a hand-built object, unset flags are left out.
    if (object.email != null) {
      jsonGenerator.writeStringField("email", object.email);
    }
    if (object.notificationId != null) {
      jsonGenerator.writeNumberField("id", object.notificationId);
    }
    if (object.isAppNotification != null) {
      jsonGenerator.writeBooleanField("app_notification", object.isAppNotification);
    }
    if (object.isDailyReportNotification != null) {
      jsonGenerator.writeBooleanField("daily_report_notification", object.isDailyReportNotification);
    }
    if (object.isEmailNotification != null) {
      jsonGenerator.writeBooleanField("email_notification", object.isEmailNotification);
    }
    if (object.isGeoNotification != null) {
      jsonGenerator.writeBooleanField("geo_notification", object.isGeoNotification);
    }
    if (object.isMarketing != null) {
      jsonGenerator.writeBooleanField("marketing", object.isMarketing);
    }
    if (object.isNotification != null) {
      jsonGenerator.writeBooleanField("notification", object.isNotification);
    }
    if (object.isPrimary != null) {
      jsonGenerator.writeBooleanField("primary", object.isPrimary);
    }
    if (object.isPushNotification != null) {
      jsonGenerator.writeBooleanField("push_notification", object.isPushNotification);
    }
    if (object.isSiteNotification != null) {
      jsonGenerator.writeBooleanField("site_notification", object.isSiteNotification);
    }
    if (object.isVerified != null) {
      jsonGenerator.writeBooleanField("verified", object.isVerified);
    }
    if (object.isWeeklyReportNotification != null) {
      jsonGenerator.writeBooleanField("weekly_report_notification", object.isWeeklyReportNotification);
    }
    if (object.verificationDate != null) {
      // True tells the converter to write the verification_date key before the value.
      getjava_util_Date_type_converter().serialize(object.verificationDate, "verification_date", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
