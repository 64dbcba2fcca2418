package net.bratelor.api.locker.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class ApplicationCategoriesWrapper$$JsonObjectMapper extends JsonMapper<ApplicationCategoriesWrapper> {

	@Override
	public ApplicationCategoriesWrapper parse(JsonParser jsonParser) throws IOException {
		ApplicationCategoriesWrapper instance = new ApplicationCategoriesWrapper();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything that is not START_OBJECT gives null rather than an empty wrapper.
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
	 * Every key is ignored, so results stays null after parsing.
	 */
	@Override
	public void parseField(ApplicationCategoriesWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
	}

	@Override
	public void serialize(ApplicationCategoriesWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// No fields are written between the two guarded calls.
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
