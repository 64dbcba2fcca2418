/*
 * Reads and writes Category objects as JSON for LoganSquare with Jackson's streaming parser and
 * generator. parse loops over the keys of one object and lets parseField set the matching field,
 * skipping unknown keys. serialize writes the same keys back, omitting the null string and id
 * fields but always writing the three boolean flags.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Category$$JsonObjectMapper extends JsonMapper<Category> {

  @Override
  public Category parse(JsonParser jsonParser) throws IOException {
    Category instance = new Category();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object makes parse skip it and return null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // skipChildren after each field passes over a nested object or array that parseField did not
    // read, so the next nextToken lands on a key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Category instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("group".equals(fieldName)) {
      instance.group = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      // A JSON null id stays null.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("black".equals(fieldName)) {
      // The flags are primitive booleans, so a JSON null reads as false, and a missing key leaves
      // the field at false.
      instance.black = jsonParser.getValueAsBoolean();
    } else if ("block_by_default".equals(fieldName)) {
      instance.blockByDefault = jsonParser.getValueAsBoolean();
    } else if ("white".equals(fieldName)) {
      instance.white = jsonParser.getValueAsBoolean();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Category object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    if (object.group != null) {
      jsonGenerator.writeStringField("group", object.group);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // The three flags are written unconditionally, so a flag that was absent on input comes out as
    // false.
    jsonGenerator.writeBooleanField("black", object.black);
    jsonGenerator.writeBooleanField("block_by_default", object.blockByDefault);
    jsonGenerator.writeBooleanField("white", object.white);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
