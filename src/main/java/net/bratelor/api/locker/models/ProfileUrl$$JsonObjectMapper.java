/*
 * Converts ProfileUrl to and from JSON under LoganSquare's JsonMapper contract. parse walks one
 * object, and parseField copies each known string field or the id onto the instance. Once the
 * whole object is read, parse asks the instance to derive its typed action and reason. serialize
 * writes only the non-null JSON fields. The derived types and the other transient fields are not
 * written.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ProfileUrl$$JsonObjectMapper extends JsonMapper<ProfileUrl> {
  @Override
  public ProfileUrl parse(JsonParser jsonParser) throws IOException {
    ProfileUrl instance = new ProfileUrl();
    // Advances once when the parser has no current token, so a fresh parser and one already on the
    // object behave the same.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value is skipped and null is returned, so resolveTypes never runs for it.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value under an unknown field so the loop stays on field names.
      jsonParser.skipChildren();
    }
        // Runs after every field is read, so action and reason are both set whatever their order
        // in the JSON. Instances built without parse keep the defaults from ProfileUrl's
        // initializer.
        instance.resolveTypes();
    return instance;
  }

  @Override
  public void parseField(ProfileUrl instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.getValueAsString(null);
    }
    else if ("body".equals(fieldName)) {
      instance.body = jsonParser.getValueAsString(null);
    }
    else if ("cookie".equals(fieldName)) {
      instance.cookie = jsonParser.getValueAsString(null);
    }
    else if ("id".equals(fieldName)) {
      // JSON null keeps id null. Other values are read through getValueAsLong.
      instance.id = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
    }
    else if ("method".equals(fieldName)) {
      instance.method = jsonParser.getValueAsString(null);
    }
    else if ("reason".equals(fieldName)) {
      // reason is kept as raw text. resolveTypes later turns it into reasonType.
      instance.reason = jsonParser.getValueAsString(null);
    }
    else if ("referer".equals(fieldName)) {
      instance.referer = jsonParser.getValueAsString(null);
    }
    else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileUrl object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Only the string fields and id are written. actionType, reasonType, isAjax and originalUrl
    // are not sent.
    if (object.action != null) {
      jsonGenerator.writeStringField("action", object.action);
    }
    if (object.body != null) {
      jsonGenerator.writeStringField("body", object.body);
    }
    if (object.cookie != null) {
      jsonGenerator.writeStringField("cookie", object.cookie);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.method != null) {
      jsonGenerator.writeStringField("method", object.method);
    }
    if (object.reason != null) {
      jsonGenerator.writeStringField("reason", object.reason);
    }
    if (object.referer != null) {
      jsonGenerator.writeStringField("referer", object.referer);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
