/*
 * Converts DashboardSummary to and from JSON, mapping each snake_case key, such as
 * domains_blocked, to its camelCase field. parse walks one object and passes each value to
 * parseField, which reads the counters as ints and profile as a nullable Long. serialize writes
 * the fields back in alphabetical key order.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DashboardSummary$$JsonObjectMapper extends JsonMapper<DashboardSummary> {
  @Override
  public DashboardSummary parse(JsonParser jsonParser) throws IOException {
    DashboardSummary instance = new DashboardSummary();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, JSON null included, is skipped and gives null instead of a zeroed
    // summary.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();

      parseField(instance, fieldName, jsonParser);
      // Skips the nested content of any value parseField did not consume, such as an object under
      // an unknown key, so the loop resumes on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DashboardSummary instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("alerts".equals(fieldName)) {
      // Jackson's getValueAsInt gives 0 for a JSON null or a value it cannot convert, and it
      // converts numeric strings. So "alerts": "5" yields 5 and "alerts": null yields 0.
      instance.alerts = jsonParser.getValueAsInt();
    } else if ("applications_time".equals(fieldName)) {
      instance.applicationsTime = jsonParser.getValueAsInt();
    } else if ("calls_unknown".equals(fieldName)) {
      instance.callsUnknown = jsonParser.getValueAsInt();
    } else if ("domains_blocked".equals(fieldName)) {
      instance.domainsBlocked = jsonParser.getValueAsInt();
    } else if ("domains_visited".equals(fieldName)) {
      instance.domainsVisited = jsonParser.getValueAsInt();
    } else if ("pickups_count".equals(fieldName)) {
      instance.pickupsCount = jsonParser.getValueAsInt();
    } else if ("profile".equals(fieldName)) {
      // Unlike the int counters, profile keeps a JSON null as null rather than 0; any other token
      // goes through getValueAsLong.
      instance.profile = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
    } else if ("screen_sessions".equals(fieldName)) {
      instance.screenSessions = jsonParser.getValueAsInt();
    } else if ("screen_time".equals(fieldName)) {
      instance.screenTime = jsonParser.getValueAsInt();
    } else if ("sms_unknown".equals(fieldName)) {
      instance.smsUnknown = jsonParser.getValueAsInt();
    } else if ("social_chats".equals(fieldName)) {
      instance.socialChats = jsonParser.getValueAsInt();
    } else if ("social_medias".equals(fieldName)) {
      instance.socialMedias = jsonParser.getValueAsInt();
    } else if ("social_posts".equals(fieldName)) {
      instance.socialPosts = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(DashboardSummary object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Every int counter is written unconditionally, so a summary with no data still emits zeros
    // for all twelve.
    jsonGenerator.writeNumberField("alerts", object.alerts);
    jsonGenerator.writeNumberField("applications_time", object.applicationsTime);
    jsonGenerator.writeNumberField("calls_unknown", object.callsUnknown);
    jsonGenerator.writeNumberField("domains_blocked", object.domainsBlocked);
    jsonGenerator.writeNumberField("domains_visited", object.domainsVisited);
    jsonGenerator.writeNumberField("pickups_count", object.pickupsCount);
    Long lprofile = object.profile;
    // A null profile is left out rather than written as JSON null; parsing the output leaves
    // profile null either way.
    if (lprofile != null) {
      jsonGenerator.writeNumberField("profile", lprofile);
    }
    jsonGenerator.writeNumberField("screen_sessions", object.screenSessions);
    jsonGenerator.writeNumberField("screen_time", object.screenTime);
    jsonGenerator.writeNumberField("sms_unknown", object.smsUnknown);
    jsonGenerator.writeNumberField("social_chats", object.socialChats);
    jsonGenerator.writeNumberField("social_medias", object.socialMedias);
    jsonGenerator.writeNumberField("social_posts", object.socialPosts);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
