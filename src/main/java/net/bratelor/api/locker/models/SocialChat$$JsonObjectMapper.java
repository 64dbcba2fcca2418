package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class SocialChat$$JsonObjectMapper extends JsonMapper<SocialChat> {
	/**
	 * Shared by every instance of this mapper. It is looked up once on first use and reused
	 * afterwards.
	 */
	private static TypeConverter<Date> dateTypeConverter;

	private static final TypeConverter<Date> getDateTypeConverter() {
		if (dateTypeConverter == null) {
			// Uses whatever Date converter is registered with LoganSquare, so the date format
			// depends on that converter.
			dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
		}
		return dateTypeConverter;
	}

	@Override
	public SocialChat parse(JsonParser jsonParser) throws IOException {
		SocialChat instance = new SocialChat();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything that is not START_OBJECT gives null rather than an empty SocialChat.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			// Keys with no matching branch in parseField leave the instance untouched.
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(SocialChat instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("conversation".equals(fieldName)) {
			// With a null default, a JSON null or a non-scalar value yields null.
			instance.conversation = jsonParser.getValueAsString(null);
		} else if ("date".equals(fieldName)) {
			instance.date = getDateTypeConverter().parse(jsonParser);
		} else if ("direction".equals(fieldName)) {
			instance.direction = jsonParser.getValueAsString(null);
		} else if ("domain".equals(fieldName)) {
			instance.domain = jsonParser.getValueAsString(null);
		} else if ("id".equals(fieldName)) {
			// The JSON key is "id", not "chatId". An explicit JSON null keeps chatId null instead
			// of a number.
			instance.chatId = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsLong();
		} else if ("partner".equals(fieldName)) {
			instance.partner = jsonParser.getValueAsString(null);
		} else if ("text".equals(fieldName)) {
			instance.text = jsonParser.getValueAsString(null);
		}
	}

	@Override
	public void serialize(SocialChat object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// When false, the caller owns the enclosing object and only fields are written.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out rather than written as JSON null, so they come back null after
		// parsing.
		if (object.conversation != null) {
			jsonGenerator.writeStringField("conversation", object.conversation);
		}
		if (object.date != null) {
			getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
		}
		if (object.direction != null) {
			jsonGenerator.writeStringField("direction", object.direction);
		}
		if (object.domain != null) {
			jsonGenerator.writeStringField("domain", object.domain);
		}
		if (object.chatId != null) {
			jsonGenerator.writeNumberField("id", object.chatId);
		}
		if (object.partner != null) {
			jsonGenerator.writeStringField("partner", object.partner);
		}
		if (object.text != null) {
			jsonGenerator.writeStringField("text", object.text);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
