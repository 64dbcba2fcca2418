/*
 * Converts GenericProfileUrl objects to and from JSON with the Jackson streaming API, as a
 * LoganSquare JsonMapper. parse walks one JSON object key by key and hands each value to
 * parseField. parseField maps keys onto fields, renaming id to urlId, profile to profileId, domain
 * to domainId and domain_object to domain. serialize writes the same keys back and leaves out null
 * fields. Nested Domain values go through the shared Domain mapper, and dates go through
 * LoganSquare's registered Date converter.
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

public final class GenericProfileUrl$$JsonObjectMapper extends JsonMapper<GenericProfileUrl> {
    /**
     * Looked up once when the class loads and shared by every parse and serialize call for the
     * domain_object key.
     */
    private static final JsonMapper<Domain> net_bratelor_api_parent_models_Domain__JSONOBJECTMAPPER = LoganSquare.mapperFor(Domain.class);
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * Fetches the Date converter from LoganSquare on first use and caches it in the static field, so
   * later calls reuse it.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public GenericProfileUrl parse(JsonParser jsonParser) throws IOException {
    GenericProfileUrl instance = new GenericProfileUrl();
    // A parser that has not read anything yet has no current token, so it is advanced once to
    // reach the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null rather than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips a nested object or array that parseField did not consume, for example an unknown key
      // whose value is an object; for scalar values it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GenericProfileUrl instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    } else if ("count".equals(fieldName)) {
      // A JSON null or a non-numeric value becomes 0 here, since count is a primitive int.
      instance.count = jsonParser.getValueAsInt();
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("domain".equals(fieldName)) {
      // An explicit JSON null keeps the id null instead of the 0 that getValueAsLong would return.
      instance.domainId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsLong() : null;
    } else if ("domain_object".equals(fieldName)) {
      instance.domain = net_bratelor_api_parent_models_Domain__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.urlId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsLong() : null;
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL) ? jsonParser.getValueAsLong() : null;
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GenericProfileUrl object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    // count is written on every call, even when it is 0, because an int cannot be absent.
    jsonGenerator.writeNumberField("count", object.count);
    if (object.date != null) {
      // The true flag makes the converter write the date key itself before the value.
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.domainId != null) {
      jsonGenerator.writeNumberField("domain", object.domainId);
    }
    if (object.domain != null) {
      jsonGenerator.writeFieldName("domain_object");
      // Passing true makes the Domain mapper wrap its fields in their own braces after the field
      // name.
      net_bratelor_api_parent_models_Domain__JSONOBJECTMAPPER.serialize(object.domain, jsonGenerator, true);
    }
    if (object.urlId != null) {
      jsonGenerator.writeNumberField("id", object.urlId);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.thumbnail != null) {
      jsonGenerator.writeStringField("thumbnail", object.thumbnail);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
