/*
 * Converts Dashboard objects to and from JSON for LoganSquare. Each nested element type is handed
 * to its own mapper, looked up once from LoganSquare and held in static fields. parse walks the
 * top-level keys, and parseField builds a new ArrayList for each of the six array keys by calling
 * the element mapper once per item; the single interval object goes through its mapper. serialize
 * writes the same keys back, skipping null lists and null list elements. Dashboard's raw List
 * fields are cast to the element type while writing, so a list holding another type fails with
 * ClassCastException during serialize.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Dashboard$$JsonObjectMapper extends JsonMapper<Dashboard> {

  /**
   * These lookups run once when the class is initialized and are shared by every parse and
   * serialize call. LoganSquare.mapperFor throws if a model class has no mapper.
   */
  private static final JsonMapper<Interval> intervalMapper = LoganSquare.mapperFor(Interval.class);
  private static final JsonMapper<ProfileSms> profileSmsMapper = LoganSquare.mapperFor(ProfileSms.class);
  private static final JsonMapper<DashboardSummary> dashboardSummaryMapper = LoganSquare.mapperFor(DashboardSummary.class);
  private static final JsonMapper<ProfileCall> profileCallMapper = LoganSquare.mapperFor(ProfileCall.class);
  private static final JsonMapper<ProfileGeo> profileGeoMapper = LoganSquare.mapperFor(ProfileGeo.class);
  private static final JsonMapper<GenericProfileUrl> genericProfileUrlMapper = LoganSquare.mapperFor(GenericProfileUrl.class);
  private static final JsonMapper<ProfileApplication> profileApplicationMapper = LoganSquare.mapperFor(ProfileApplication.class);

  @Override
  public Dashboard parse(JsonParser jsonParser) throws IOException {
    Dashboard instance = new Dashboard();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input returns null rather than an empty Dashboard.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren after parseField passes over a value that was not consumed, such as an array
    // key holding an object, or an unknown key with nested content.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Dashboard instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("applications".equals(fieldName)) {
      // Only an actual array is read. JSON null or any other value sets the list to null, while an
      // empty array yields an empty list rather than null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ProfileApplication> list = new ArrayList<ProfileApplication>();
        // Each nextToken moves onto the first token of the next element. The element mapper leaves
        // the parser on that element's closing brace, so the following nextToken reaches either
        // the next element or END_ARRAY.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProfileApplication item = profileApplicationMapper.parse(jsonParser);
          // A non-object element makes the element mapper return null, and that null is added as
          // is: [{…}, null] gives a list of size 2 whose second entry is null.
          list.add(item);
        }
        instance.applications = list;
      } else {
        instance.applications = null;
      }
    } else if ("calls".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ProfileCall> list = new ArrayList<ProfileCall>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProfileCall item = profileCallMapper.parse(jsonParser);
          list.add(item);
        }
        instance.calls = list;
      } else {
        instance.calls = null;
      }
    } else if ("geos".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ProfileGeo> list = new ArrayList<ProfileGeo>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProfileGeo item = profileGeoMapper.parse(jsonParser);
          list.add(item);
        }
        instance.geos = list;
      } else {
        instance.geos = null;
      }
    } else if ("interval".equals(fieldName)) {
      // The interval mapper handles JSON null itself and returns null in that case.
      instance.interval = intervalMapper.parse(jsonParser);
    } else if ("sms".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ProfileSms> list = new ArrayList<ProfileSms>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ProfileSms item = profileSmsMapper.parse(jsonParser);
          list.add(item);
        }
        instance.sms = list;
      } else {
        instance.sms = null;
      }
    } else if ("summaries".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<DashboardSummary> list = new ArrayList<DashboardSummary>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          DashboardSummary item = dashboardSummaryMapper.parse(jsonParser);
          list.add(item);
        }
        instance.summaries = list;
      } else {
        instance.summaries = null;
      }
    } else if ("domains".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<GenericProfileUrl> list = new ArrayList<GenericProfileUrl>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          GenericProfileUrl item = genericProfileUrlMapper.parse(jsonParser);
          list.add(item);
        }
        instance.domains = list;
      } else {
        instance.domains = null;
      }
    }
  }

  @Override
  public void serialize(Dashboard object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // One raw List variable is reused for all six lists, and each loop casts it to its own element
    // type.
    List lList = object.applications;
    if (lList != null) {
      jsonGenerator.writeFieldName("applications");
      jsonGenerator.writeStartArray();
      for (ProfileApplication element : (List<ProfileApplication>) lList) {
        // Null elements are dropped from the output, so a list [a, null] that is written and read
        // back comes back with only a.
        if (element != null) {
          // true has the element mapper write its own braces, because each array entry is a
          // complete object.
          profileApplicationMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    lList = object.calls;
    if (lList != null) {
      jsonGenerator.writeFieldName("calls");
      jsonGenerator.writeStartArray();
      for (ProfileCall element : (List<ProfileCall>) lList) {
        if (element != null) {
          profileCallMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    lList = object.geos;
    if (lList != null) {
      jsonGenerator.writeFieldName("geos");
      jsonGenerator.writeStartArray();
      for (ProfileGeo element : (List<ProfileGeo>) lList) {
        if (element != null) {
          profileGeoMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    // The field name is written here, and the nested mapper then writes the braces and contents of
    // the interval.
    if (object.interval != null) {
      jsonGenerator.writeFieldName("interval");
      intervalMapper.serialize(object.interval, jsonGenerator, true);
    }

    lList = object.sms;
    if (lList != null) {
      jsonGenerator.writeFieldName("sms");
      jsonGenerator.writeStartArray();
      for (ProfileSms element : (List<ProfileSms>) lList) {
        if (element != null) {
          profileSmsMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    lList = object.summaries;
    if (lList != null) {
      jsonGenerator.writeFieldName("summaries");
      jsonGenerator.writeStartArray();
      for (DashboardSummary element : (List<DashboardSummary>) lList) {
        if (element != null) {
          dashboardSummaryMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }

    lList = object.domains;
    if (lList != null) {
      jsonGenerator.writeFieldName("domains");
      jsonGenerator.writeStartArray();
      for (GenericProfileUrl element : (List<GenericProfileUrl>) lList) {
        if (element != null) {
          genericProfileUrlMapper.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
