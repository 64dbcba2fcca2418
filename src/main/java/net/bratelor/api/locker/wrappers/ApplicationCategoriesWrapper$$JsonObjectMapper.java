package net.bratelor.api.locker.wrappers;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

import net.bratelor.api.locker.models.Category;

public final class ApplicationCategoriesWrapper$$JsonObjectMapper extends JsonMapper<ApplicationCategoriesWrapper> {
	private static final JsonMapper<Category> CATEGORY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Category.class);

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
	 * Only "results" is read, as the list of categories; other keys are ignored.
	 */
	@Override
	public void parseField(ApplicationCategoriesWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("results".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<Category> results = new ArrayList<Category>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					results.add(CATEGORY__JSONOBJECTMAPPER.parse(jsonParser));
				}
				instance.results = results;
			} else {
				instance.results = null;
			}
		}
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
