/*
 * Converts ProfileLookingGlassAlert objects to and from JSON using LoganSquare's streaming Jackson
 * API. parse walks one JSON object key by key and hands each value to parseField, which fills the
 * matching field. Nested application_data and badwords entries go to the shared Application and
 * LookingGlassWord mappers. serialize writes the same keys back and leaves out any field that is
 * null. The Date converter is looked up on first use and kept in a static field that every call
 * shares.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ProfileLookingGlassAlert$$JsonObjectMapper extends JsonMapper<ProfileLookingGlassAlert> {
  /**
   * Both nested mappers are resolved once, when the class loads, and reused for every nested
   * object and list item.
   */
  private static final JsonMapper<LookingGlassWord> LOOKING_GLASS_WORD__JSONOBJECTMAPPER = LoganSquare.mapperFor(LookingGlassWord.class);
  private static final JsonMapper<Application> APPLICATION__JSONOBJECTMAPPER = LoganSquare.mapperFor(Application.class);
  private static TypeConverter<Date> TYPE_CONVERTER;

  /**
   * Looks up the Date converter on first use and caches it, so parse and serialize share one
   * instance for the date key.
   */
  private static final TypeConverter<Date> getTypeConverter() {
    if (TYPE_CONVERTER == null) {
      TYPE_CONVERTER = LoganSquare.typeConverterFor(Date.class);
    }
    return TYPE_CONVERTER;
  }

  @Override
  public ProfileLookingGlassAlert parse(JsonParser jsonParser) throws IOException {
    ProfileLookingGlassAlert instance = new ProfileLookingGlassAlert();
    // A fresh parser has no current token yet, so it is advanced once to reach the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null or an array, is skipped whole and yields
    // null rather than an empty alert.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves from the key to its value, so parseField sees the value token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Consumes any nested object or array that parseField left unread, such as an unknown key
      // whose value is an object, so the loop resumes at the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileLookingGlassAlert instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("application".equals(fieldName)) {
      // A JSON null leaves the field null instead of 0; id and profile are read the same way.
      instance.application = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("application_data".equals(fieldName)) {
      instance.applicationObject = APPLICATION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("date".equals(fieldName)) {
      instance.date = getTypeConverter().parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("profile".equals(fieldName)) {
      instance.profile = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("image".equals(fieldName)) {
      instance.screenshot = jsonParser.getValueAsString(null);
    } else if ("session_uuid".equals(fieldName)) {
      instance.sessionId = jsonParser.getValueAsString(null);
    } else if ("badwords".equals(fieldName)) {
      // Only an array fills the list; any other value, including null, sets words to null. Each
      // item is parsed by the word mapper starting from that item's opening token.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<LookingGlassWord> collection = new ArrayList<LookingGlassWord>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
            LookingGlassWord item = LOOKING_GLASS_WORD__JSONOBJECTMAPPER.parse(jsonParser);
            collection.add(item);
        }
        instance.words = collection;
      } else {
        instance.words = null;
      }
    }
  }

  @Override
  public void serialize(ProfileLookingGlassAlert object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out rather than written as JSON null, so an absent key and a null value
    // read back the same way.
    if (object.application != null) {
      jsonGenerator.writeNumberField("application", object.application);
    }
    if (object.applicationObject != null) {
      jsonGenerator.writeFieldName("application_data");
      APPLICATION__JSONOBJECTMAPPER.serialize(object.applicationObject, jsonGenerator, true);
    }
    if (object.date != null) {
      // The converter writes both the date key and its value.
      getTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    if (object.profile != null) {
      jsonGenerator.writeNumberField("profile", object.profile);
    }
    if (object.screenshot != null) {
      jsonGenerator.writeStringField("image", object.screenshot);
    }
    if (object.sessionId != null) {
      jsonGenerator.writeStringField("session_uuid", object.sessionId);
    }
    List<LookingGlassWord> lslookingGlassWord = object.words;
    if (lslookingGlassWord != null) {
      jsonGenerator.writeFieldName("badwords");
      jsonGenerator.writeStartArray();
      for (LookingGlassWord lookingGlassWordElement : lslookingGlassWord) {
        // Null entries are dropped, so a list of three words with one null writes an array of two.
        if (lookingGlassWordElement != null) {
        LOOKING_GLASS_WORD__JSONOBJECTMAPPER.serialize(lookingGlassWordElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
