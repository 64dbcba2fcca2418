/*
 * LoganSquare mapper for DomainsWrapper, a field-less subclass of GenericWrapper<Domain>. Each
 * field read inside the object goes to the parent's mapper. On output, the parent writes the
 * fields between the braces that this mapper writes.
 */
package net.bratelor.api.parent.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.ParameterizedType;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import net.bratelor.api.parent.models.Domain;

public final class DomainsWrapper$$JsonObjectMapper extends JsonMapper<DomainsWrapper> {
  private JsonMapper<GenericWrapper<Domain>> parentObjectMapper = LoganSquare.mapperFor(new ParameterizedType<GenericWrapper<Domain>>(){});

  @Override
  public DomainsWrapper parse(JsonParser jsonParser) throws IOException {
    DomainsWrapper instance = new DomainsWrapper();
    // Moves onto the first token if reading has not started.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Non-object input is skipped and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any nested value the parent left unread, so the next iteration reads a field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(DomainsWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    parentObjectMapper.parseField(instance, fieldName, jsonParser);
  }

  @Override
  public void serialize(DomainsWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // false prevents the parent from adding its own braces.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
