package net.bratelor.api.locker.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ExtensionModulesWrapper$$JsonObjectMapper extends JsonMapper<ExtensionModulesWrapper> {

	@Override
	public ExtensionModulesWrapper parse(JsonParser jsonParser) throws IOException {
		ExtensionModulesWrapper instance = new ExtensionModulesWrapper();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything that is not START_OBJECT gives null instead of an instance.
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

	/**
	 * Every key is ignored, so results stays null.
	 */
	@Override
	public void parseField(ExtensionModulesWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
	}

	@Override
	public void serialize(ExtensionModulesWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With writeStartAndEnd false, nothing at all is written.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
