/*
 * Converts Domain to and from JSON. It handles only the description and screenshot keys itself and
 * hands everything else to the GenericDomain mapper. Both directions share one JSON object: parse
 * passes other keys to the parent's parseField, and serialize writes the parent's fields inside
 * the object opened here.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Domain$$JsonObjectMapper extends JsonMapper<Domain> {
  private static final JsonMapper<GenericDomain> parentObjectMapper = LoganSquare.mapperFor(GenericDomain.class);

  @Override
  public Domain parse(JsonParser jsonParser) throws IOException {
    Domain instance = new Domain();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      // When DashboardRelated parses its domains array, a non-object element such as null comes
      // back from here as null and becomes a null entry in that list.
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
  public void parseField(Domain instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("description".equals(fieldName)) {
      instance.description = jsonParser.getValueAsString(null);
    } else if ("screenshot".equals(fieldName)) {
      instance.screenshot = jsonParser.getValueAsString(null);
    } else {
      // Any other key goes to the GenericDomain mapper, which fills the inherited fields on this
      // same instance.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(Domain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    String ldescription = object.description;
    if (ldescription != null) {
      jsonGenerator.writeStringField("description", ldescription);
    }
    String lscreenshot = object.screenshot;
    if (lscreenshot != null) {
      jsonGenerator.writeStringField("screenshot", lscreenshot);
    }
    // Passing false keeps the parent from opening and closing its own object, so its fields follow
    // description and screenshot inside the same object.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
