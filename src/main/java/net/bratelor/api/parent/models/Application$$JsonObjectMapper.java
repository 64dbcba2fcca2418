/*
 * Converts Application objects to and from JSON, sharing the work with the mapper LoganSquare
 * supplies for the GenericDomain base class. parseField handles the keys declared on Application
 * and passes every other key to the base mapper, so inherited fields are filled through it.
 * serialize writes the Application fields first and then has the base mapper write its fields
 * inside the same object. Unlike the account mappers, parse applies no defaults afterwards.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Application$$JsonObjectMapper extends JsonMapper<Application> {
  /**
   * Looked up once when this class loads, so a mapper for GenericDomain must be resolvable by
   * then.
   */
  private static final JsonMapper<GenericDomain> parentObjectMapper = LoganSquare.mapperFor(GenericDomain.class);

  @Override
  public Application parse(JsonParser jsonParser) throws IOException {
    Application instance = new Application();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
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
  public void parseField(Application instance, String fieldName, JsonParser jsonParser) throws IOException {
    // This key is camelCase while the others use underscores, so incoming JSON must spell it
    // exactly as ageCategory.
    if ("ageCategory".equals(fieldName)) {
      instance.ageCategory = jsonParser.getValueAsInt();
    } else if ("code".equals(fieldName)) {
      instance.code = jsonParser.getValueAsString(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.getValueAsString(null);
    } else if ("is_global_block".equals(fieldName)) {
      // Primitive fields take the defaults of getValueAsBoolean and getValueAsInt, so a null or
      // unconvertible value becomes false or 0.
      instance.isGlobalBlock = jsonParser.getValueAsBoolean();
    } else if ("is_manageable".equals(fieldName)) {
      instance.isManageable = jsonParser.getValueAsBoolean();
    } else if ("is_system".equals(fieldName)) {
      instance.isSystem = jsonParser.getValueAsBoolean();
    } else if ("mode".equals(fieldName)) {
      instance.mode = jsonParser.getValueAsInt();
    } else if ("os".equals(fieldName)) {
      instance.os = jsonParser.getValueAsString(null);
    } else {
      // Keys not handled here go to the base mapper, which decides whether to store or ignore
      // them.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(Application object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("ageCategory", object.ageCategory);
    if (object.code != null) {
      jsonGenerator.writeStringField("code", object.code);
    }
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    jsonGenerator.writeBooleanField("is_global_block", object.isGlobalBlock);
    jsonGenerator.writeBooleanField("is_manageable", object.isManageable);
    jsonGenerator.writeBooleanField("is_system", object.isSystem);
    jsonGenerator.writeNumberField("mode", object.mode);
    if (object.os != null) {
      jsonGenerator.writeStringField("os", object.os);
    }
    // False keeps the base mapper from opening or closing an object, so its fields join this one
    // before it is closed below.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
