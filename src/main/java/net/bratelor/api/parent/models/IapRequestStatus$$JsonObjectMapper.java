/*
 * Reads and writes IapRequestStatus as JSON through a Jackson streaming parser and generator.
 * parse checks that the current token opens an object, then walks its fields one by one and hands
 * each value to parseField, which fills "ok" and "data" and ignores any other key. serialize
 * writes the same two keys back. The JSONObject converter used in both directions is fetched from
 * LoganSquare once and kept in a static field.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import org.json.JSONObject;

public final class IapRequestStatus$$JsonObjectMapper extends JsonMapper<IapRequestStatus> {
  /**
   * Stays null until the getter below first runs, then holds the converter for every later parse
   * and serialize call.
   */
  private static TypeConverter<JSONObject> org_json_JSONObject_type_converter;

  private static final TypeConverter<JSONObject> getorg_json_JSONObject_type_converter() {
    if (org_json_JSONObject_type_converter == null) {
      org_json_JSONObject_type_converter = LoganSquare.typeConverterFor(JSONObject.class);
    }
    return org_json_JSONObject_type_converter;
  }

  @Override
  public IapRequestStatus parse(JsonParser jsonParser) throws IOException {
    IapRequestStatus instance = new IapRequestStatus();
    // A fresh parser has no current token yet, so it is advanced once; a caller already positioned
    // on the object's start token skips this step.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other value, such as a JSON null or an array, is skipped whole and yields null rather
    // than an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the field name to its value, which is where parseField expects the parser to
      // sit.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left a nested object or array unread (an unknown key), this skips past it so
      // the loop resumes at the next field name; on a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(IapRequestStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("data".equals(fieldName)) {
      instance.data = getorg_json_JSONObject_type_converter().parse(jsonParser);
    } else if ("ok".equals(fieldName)) {
      // Jackson's getValueAsBoolean gives false for values it can't read as a boolean, and isOk
      // also stays false when "ok" is absent.
      instance.isOk = jsonParser.getValueAsBoolean();
    }
  }

  @Override
  public void serialize(IapRequestStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null payload leaves "data" out entirely, while "ok" is written every time, false included.
    if (object.data != null) {
      getorg_json_JSONObject_type_converter().serialize(object.data, "data", true, jsonGenerator);
    }
    jsonGenerator.writeBooleanField("ok", object.isOk);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
