package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * The key strings here must match the snake_case form of each DashboardSummary field. A field
 * renamed without updating them keeps its default on parse.
 */
public final class DashboardSummary$$JsonObjectMapper extends JsonMapper<DashboardSummary> {
  @Override
  public DashboardSummary parse(JsonParser jsonParser) throws IOException {
    DashboardSummary instance = new DashboardSummary();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Any value other than an object, including JSON null, gives null.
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
  public void parseField(DashboardSummary instance, String fieldName, JsonParser jsonParser) throws IOException {
     // Keys without a branch are ignored, and keys that are not sent keep their defaults: 0 for
     // counters, null for profile.
     if ("alerts".equals(fieldName)) {
      instance.alerts = jsonParser.C();
    } else if ("applications_time".equals(fieldName)) {
      instance.applicationsTime = jsonParser.C();
    } else if ("calls_unknown".equals(fieldName)) {
      instance.callsUnknown = jsonParser.C();
    } else if ("domains_blocked".equals(fieldName)) {
      instance.domainsBlocked = jsonParser.C();
    } else if ("domains_visited".equals(fieldName)) {
      instance.domainsVisited = jsonParser.C();
    } else if ("pickups_count".equals(fieldName)) {
      instance.pickupsCount = jsonParser.C();
    } else if ("profile".equals(fieldName)) {
      // JSON null keeps profile null instead of turning it into 0.
      instance.profile = jsonParser.i() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.W());
    } else if ("screen_sessions".equals(fieldName)) {
      instance.screenSessions = jsonParser.C();
    } else if ("screen_time".equals(fieldName)) {
      instance.screenTime = jsonParser.C();
    } else if ("sms_unknown".equals(fieldName)) {
      instance.smsUnknown = jsonParser.C();
    } else if ("social_chats".equals(fieldName)) {
      instance.socialChats = jsonParser.C();
    } else if ("social_medias".equals(fieldName)) {
      instance.socialMedias = jsonParser.C();
    } else if ("social_posts".equals(fieldName)) {
      instance.socialPosts = jsonParser.C();
    }
  }

  @Override
  public void serialize(DashboardSummary object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }

    // Counters are always written, so an unset counter goes out as 0. Only profile is left out
    // when it is null.
    jsonGenerator.w("alerts", object.alerts);
    jsonGenerator.w("applications_time", object.applicationsTime);
    jsonGenerator.w("calls_unknown", object.callsUnknown);
    jsonGenerator.w("domains_blocked", object.domainsBlocked);
    jsonGenerator.w("domains_visited", object.domainsVisited);
    jsonGenerator.w("pickups_count", object.pickupsCount);
    Long lprofile = object.profile;
    if (lprofile != null) {
      jsonGenerator.y("profile", lprofile);
    }
    jsonGenerator.w("screen_sessions", object.screenSessions);
    jsonGenerator.w("screen_time", object.screenTime);
    jsonGenerator.w("sms_unknown", object.smsUnknown);
    jsonGenerator.w("social_chats", object.socialChats);
    jsonGenerator.w("social_medias", object.socialMedias);
    jsonGenerator.w("social_posts", object.socialPosts);
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
