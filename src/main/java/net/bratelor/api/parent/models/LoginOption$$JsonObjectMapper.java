/*
 * Reads and writes a LoginOption as a flat JSON object. parse insists on an object start and feeds
 * each field value to parseField. serialize writes the two booleans every time but the id and the
 * strings only when they are set. The same mapper is used per element by
 * LoginOptions$$JsonObjectMapper for its device lists.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LoginOption$$JsonObjectMapper extends JsonMapper<LoginOption> {
  @Override
  public LoginOption parse(JsonParser jsonParser) throws IOException {
    LoginOption instance = new LoginOption();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // LoginOptions$$JsonObjectMapper relies on this null return, since a non-object element in
      // one of its arrays becomes a null entry in the list.
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(LoginOption instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // JSON null gives a null id, and any other value goes through getValueAsLong. For example,
      // "id": 7 gives 7L, while a non-numeric string gives 0L.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("confirmed".equals(fieldName)) {
      // The JSON key "confirmed" carries no "is_" prefix, unlike "is_interactive" on the next
      // branch.
      instance.isConfirmed = jsonParser.getValueAsBoolean();
    } else if ("is_interactive".equals(fieldName)) {
      instance.isInteractive = jsonParser.getValueAsBoolean();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("persistent_id".equals(fieldName)) {
      instance.persistentId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(LoginOption object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // Booleans have no unset state, so both flags appear in the output even when false.
    jsonGenerator.writeBooleanField("confirmed", object.isConfirmed);
    jsonGenerator.writeBooleanField("is_interactive", object.isInteractive);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.persistentId != null) {
      jsonGenerator.writeStringField("persistent_id", object.persistentId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
