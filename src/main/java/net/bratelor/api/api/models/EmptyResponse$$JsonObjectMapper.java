/*
 * Reads and writes EmptyResponse as JSON for LoganSquare. parse() expects an object and returns
 * null after skipping anything else. It then walks the object's fields in order, letting
 * parseField set code and message and skipping the values of any other key. serialize() always
 * writes code but writes message only when it is non-null.
 */
package net.bratelor.api.api.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class EmptyResponse$$JsonObjectMapper extends JsonMapper<EmptyResponse> {
    @Override public EmptyResponse parse(JsonParser jsonParser) throws IOException {
        EmptyResponse instance = new EmptyResponse();
        // Advances to the first token when the parser has not been started yet.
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
            // Steps over arrays or objects under unknown keys, so the loop resumes at the next
            // field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override public void parseField(EmptyResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("code".equals(fieldName)) {
            // A missing code stays 0, and getValueAsInt also gives 0 for a value it cannot
            // convert.
            instance.code = jsonParser.getValueAsInt();
        } else if ("message".equals(fieldName)) {
            instance.message = jsonParser.getValueAsString(null);
        }
    }

    @Override public void serialize(EmptyResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("code", object.code);
        if (object.message != null) {
            jsonGenerator.writeStringField("message", object.message);
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
