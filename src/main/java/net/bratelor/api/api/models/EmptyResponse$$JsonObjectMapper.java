package net.bratelor.api.api.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Maps EmptyResponse to and from JSON through the fields code and message.
 */
public final class EmptyResponse$$JsonObjectMapper extends JsonMapper<EmptyResponse> {
    @Override public EmptyResponse parse(JsonParser jsonParser) throws IOException {
        EmptyResponse instance = new EmptyResponse();
        if (jsonParser.i() == null) {
            jsonParser.j0();
        }
        // Input that is not a JSON object yields null instead of an instance.
        if (jsonParser.i() != JsonToken.START_OBJECT) {
            jsonParser.k0();
            return null;
        }
        while (jsonParser.j0() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.g();
            jsonParser.j0();
            parseField(instance, fieldName, jsonParser);
            jsonParser.k0();
        }
        return instance;
    }

    /**
     * Field names other than code and message leave the instance unchanged.
     */
    @Override public void parseField(EmptyResponse instance, String fieldName, JsonParser jsonParser) throws IOException {
        if ("code".equals(fieldName)) {
            instance.code = jsonParser.C();
        } else if ("message".equals(fieldName)) {
            instance.message = jsonParser.f0(null);
        }
    }

    @Override public void serialize(EmptyResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.h0();
        }
        jsonGenerator.w("code", object.code);
        // A null message is left out of the output, while code is always written, even when 0.
        if (object.message != null) {
            jsonGenerator.j0("message", object.message);
        }
        if (writeStartAndEnd) {
            jsonGenerator.i();
        }
    }
}
