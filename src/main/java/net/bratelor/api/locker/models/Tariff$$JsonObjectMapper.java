package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Tariff$$JsonObjectMapper extends JsonMapper<Tariff> {

	@Override
	public Tariff parse(JsonParser jsonParser) throws IOException {
		Tariff instance = new Tariff();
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
	public void parseField(Tariff instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("code".equals(fieldName)) {
			instance.code = jsonParser.getValueAsString(null);
		} else if ("id".equals(fieldName)) {
			// The JSON key is "id". A JSON null keeps tariffId null.
			instance.tariffId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
		} else if ("profileCount".equals(fieldName)) {
			// The key is camel-case "profileCount", the same one serialize writes.
			instance.profileCount = jsonParser.getValueAsInt();
		} else if ("name".equals(fieldName)) {
			instance.name = jsonParser.getValueAsString(null);
		} else if ("price".equals(fieldName)) {
			instance.price = jsonParser.getValueAsDouble();
		}
	}

	@Override
	public void serialize(Tariff object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null code and name are left out rather than written as JSON null.
		if (object.code != null) {
			jsonGenerator.writeStringField("code", object.code);
		}
		if (object.tariffId != null) {
			jsonGenerator.writeNumberField("id", object.tariffId);
		}
		// Always written, even as 0, because a primitive has no null to skip.
		jsonGenerator.writeNumberField("profileCount", object.profileCount);
		if (object.name != null) {
			jsonGenerator.writeStringField("name", object.name);
		}
		// Always written; an unset price goes out as 0.0.
		jsonGenerator.writeNumberField("price", object.price);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
