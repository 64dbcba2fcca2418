package net.bratelor.api.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AccountStatus$$JsonObjectMapper extends JsonMapper<AccountStatus> {

	@Override
	public AccountStatus parse(JsonParser jsonParser) throws IOException {
		AccountStatus instance = new AccountStatus();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything that is not START_OBJECT gives null instead of an AccountStatus.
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
	public void parseField(AccountStatus instance, String fieldName, JsonParser jsonParser) throws IOException {
		// The snake-case key must stay the same as the one serialize writes.
		if ("check_token".equals(fieldName)) {
			instance.checkToken = jsonParser.getValueAsString(null);
		} else if ("status".equals(fieldName)) {
			instance.status = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(AccountStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// When false, only fields are written into an object the caller has opened.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out, so a missing status still reads back as null.
		if (object.checkToken != null) {
			jsonGenerator.writeStringField("check_token", object.checkToken);
		}
		if (object.status != null) {
			jsonGenerator.writeStringField("status", object.status);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
