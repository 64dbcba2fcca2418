/*
 * Maps ApplicationsWrapper to and from JSON by deferring every field to the mapper of
 * GenericWrapper<Application>. This class itself only frames the object. parse checks for an
 * opening brace and walks field names until the closing one, and serialize adds braces around the
 * fields the parent writes.
 */
package net.bratelor.api.parent.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import net.bratelor.api.parent.models.Application;

public final class ApplicationsWrapper$$JsonObjectMapper extends JsonMapper<ApplicationsWrapper> {
  private JsonMapper<GenericWrapper<Application>> parentObjectMapper = LoganSquare.mapperFor(new ParameterizedType<GenericWrapper<Application>>(){});

  @Override
  public ApplicationsWrapper parse(JsonParser jsonParser) throws IOException {
    ApplicationsWrapper instance = new ApplicationsWrapper();
    // Advances onto the first token when the parser has not been read yet.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // For input such as a bare array, that array is skipped and null is returned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Leaves the parser on a value's last token, so the next nextToken reaches the following
      // field name or the closing brace.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ApplicationsWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override
  public void serialize(ApplicationsWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The parent writes fields only; this mapper owns the braces.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
