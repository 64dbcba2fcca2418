/*
 * Converts Application objects to and from JSON with the same token loop as the other mappers in
 * this package, without any defaults step after parsing. parse hands each key to parseField, which
 * reads "categories" as an array of longs and the remaining keys as scalars. serialize mirrors
 * those keys. It omits null references, but always writes the primitive fields is_system, mode and
 * version_code.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Application$$JsonObjectMapper extends JsonMapper<Application> {

  @Override
  public Application parse(JsonParser jsonParser) throws IOException {
    Application instance = new Application();
    // Advances once when the parser has not yet read its first token.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, such as JSON null, yields null after its contents are skipped.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array value that parseField did not consume, such as one under an
      // unknown key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Application instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Long> categoryList = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null elements are kept as null entries, so [3,null,7] becomes a three-element
          // list with a null in the middle.
          categoryList.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong());
        }
        instance.categories = categoryList;
      } else {
        // A null or otherwise non-array "categories" value sets the field to null instead of an
        // empty list.
        instance.categories = null;
      }
    } else if ("code".equals(fieldName)) {
      instance.code = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.applicationId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("installer_package_name".equals(fieldName)) {
      instance.installerPackageName = jsonParser.getValueAsString(null);
    } else if ("is_system".equals(fieldName)) {
      // Primitive targets: a JSON null here reads as false or 0, and a missing key leaves the Java
      // default, which is also false or 0.
      instance.isSystem = jsonParser.getValueAsBoolean();
    } else if ("mode".equals(fieldName)) {
      instance.mode = jsonParser.getValueAsInt();
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("os".equals(fieldName)) {
      instance.os = jsonParser.getValueAsString(null);
    } else if ("version_code".equals(fieldName)) {
      instance.versionCode = jsonParser.getValueAsInt();
    } else if ("version_name".equals(fieldName)) {
      instance.versionName = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(Application object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<Long> lstCategory = object.categories;
    if (lstCategory != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();

      // Null elements are dropped on output, so the list [3, null, 7] is written as [3,7].
      for (Long category : lstCategory) {
        if (category != null) {
          jsonGenerator.writeNumber(category);
        }
      }

      jsonGenerator.writeEndArray();
    }

    if (object.code != null) {
      jsonGenerator.writeStringField("code", object.code);
    }
    if (object.applicationId != null) {
      jsonGenerator.writeNumberField("id", object.applicationId.longValue());
    }
    if (object.installerPackageName != null) {
      jsonGenerator.writeStringField("installer_package_name", object.installerPackageName);
    }
    // Primitive fields are written unconditionally, so is_system, mode and version_code appear
    // even when they were never set.
    jsonGenerator.writeBooleanField("is_system", object.isSystem);
    jsonGenerator.writeNumberField("mode", object.mode);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.os != null) {
      jsonGenerator.writeStringField("os", object.os);
    }
    jsonGenerator.writeNumberField("version_code", object.versionCode);
    if (object.versionName != null) {
      jsonGenerator.writeStringField("version_name", object.versionName);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
