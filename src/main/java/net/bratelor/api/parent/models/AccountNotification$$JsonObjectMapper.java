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
  /**
   * Looked up through LoganSquare on first use and reused afterwards.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;
  
  private static final TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
        java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }

  @Override
  public AccountNotification parse(JsonParser jsonParser) throws IOException {
    AccountNotification instance = new AccountNotification();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Input that is not a JSON object yields null rather than an instance.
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
    // compareTo unboxes isPrimary, so this call must stay after the loop. Without it, an entry
    // missing the primary key throws NullPointerException when sorted.
    instance.applyDefaults();
    return instance;
  }

  /**
   * Keys not listed here are ignored. Flag keys have no is_ prefix, and id maps to notificationId.
   */
  @Override
  public void parseField(AccountNotification instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("email".equals(fieldName)) {
      instance.email = jsonParser.f0(null);
    } else if ("id".equals(fieldName)) {
      instance.notificationId = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.W();
    } else if ("app_notification".equals(fieldName)) {
      instance.isAppNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("daily_report_notification".equals(fieldName)) {
      instance.isDailyReportNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("email_notification".equals(fieldName)) {
      instance.isEmailNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("geo_notification".equals(fieldName)) {
      instance.isGeoNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("marketing".equals(fieldName)) {
      instance.isMarketing = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("notification".equals(fieldName)) {
      instance.isNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("primary".equals(fieldName)) {
      instance.isPrimary = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("push_notification".equals(fieldName)) {
      instance.isPushNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("site_notification".equals(fieldName)) {
      instance.isSiteNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("verified".equals(fieldName)) {
      instance.isVerified = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("weekly_report_notification".equals(fieldName)) {
      instance.isWeeklyReportNotification = jsonParser.i() == JsonToken.VALUE_NULL ? null : jsonParser.p();
    } else if ("verification_date".equals(fieldName)) {
      // The accepted date format is whatever the registered Date converter handles.
      instance.verificationDate = getjava_util_Date_type_converter().parse(jsonParser);
    }
  }

  @Override
  public void serialize(AccountNotification object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null fields are omitted rather than written as JSON null, so an instance that was never
    // parsed writes only the fields set on it.
    if (object.email != null) {
      jsonGenerator.j0("email", object.email);
    }
    if (object.notificationId != null) {
      jsonGenerator.y("id", object.notificationId);
    }
    if (object.isAppNotification != null) {
      jsonGenerator.f("app_notification", object.isAppNotification);
    }
    if (object.isDailyReportNotification != null) {
      jsonGenerator.f("daily_report_notification", object.isDailyReportNotification);
    }
    if (object.isEmailNotification != null) {
      jsonGenerator.f("email_notification", object.isEmailNotification);
    }
    if (object.isGeoNotification != null) {
      jsonGenerator.f("geo_notification", object.isGeoNotification);
    }
    if (object.isMarketing != null) {
      jsonGenerator.f("marketing", object.isMarketing);
    }
    if (object.isNotification != null) {
      jsonGenerator.f("notification", object.isNotification);
    }
    if (object.isPrimary != null) {
      jsonGenerator.f("primary", object.isPrimary);
    }
    if (object.isPushNotification != null) {
      jsonGenerator.f("push_notification", object.isPushNotification);
    }
    if (object.isSiteNotification != null) {
      jsonGenerator.f("site_notification", object.isSiteNotification);
    }
    if (object.isVerified != null) {
      jsonGenerator.f("verified", object.isVerified);
    }
    if (object.isWeeklyReportNotification != null) {
      jsonGenerator.f("weekly_report_notification", object.isWeeklyReportNotification);
    }
    if (object.verificationDate != null) {
      getjava_util_Date_type_converter().serialize(object.verificationDate, "verification_date", true, jsonGenerator);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
