/*
 * Maps a ProfileCaptureSession to and from JSON. parse walks the keys of one object and passes
 * each value to parseField. Nested values are delegated to the Application and ProfileCaptureEvent
 * mappers, and both dates use one shared Date converter. serialize writes the keys in sorted
 * order, writes the nested application object and the events array through those same mappers, and
 * leaves out null references.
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

public final class ProfileCaptureSession$$JsonObjectMapper extends JsonMapper<ProfileCaptureSession> {
  /**
   * Both nested mappers are fetched from LoganSquare once, when the class initializes, and reused
   * for every application_object value and every first_events element.
   */
  private static final JsonMapper<Application> APPLICATION__JSONOBJECTMAPPER = (JsonMapper<Application>)LoganSquare.mapperFor(Application.class);
  private static final JsonMapper<ProfileCaptureEvent> PROFILECAPTUREEVENT__JSONOBJECTMAPPER = (JsonMapper<ProfileCaptureEvent>)LoganSquare.mapperFor(ProfileCaptureEvent.class);
  /**
   * Shared by the "date" and "last_date" keys for both reading and writing. It is fetched on first
   * use.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileCaptureSession parse(JsonParser jsonParser) throws IOException {
    ProfileCaptureSession instance = new ProfileCaptureSession();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps onto the value before dispatch. The skipChildren after parseField then drops any
      // object or array value that parseField did not consume, such as an unknown key.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileCaptureSession instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("application".equals(fieldName)) {
      instance.applicationId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("application_object".equals(fieldName)) {
      // The nested mapper returns null for a JSON null value, so applicationObject is cleared in
      // that case.
      instance.applicationObject = APPLICATION__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("first_events".equals(fieldName)) {
      // Only an array fills the list. Any other value, including JSON null, sets firstEvents to
      // null, and an object value in that position is then skipped by parse.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProfileCaptureEvent> collection1 = new ArrayList<ProfileCaptureEvent>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The event mapper returns null for a non-object element, and that null is still added.
          // So [{...}, null] gives a list of two with a null second entry.
          ProfileCaptureEvent item1 = PROFILECAPTUREEVENT__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.firstEvents = collection1;
      } else {
        instance.firstEvents = null;
      }
    } else if ("id".equals(fieldName)) {
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    }
    else if ("is_saved".equals(fieldName)) {
      instance.isSaved = jsonParser.getValueAsBoolean();
    } else if ("last_date".equals(fieldName)) {
      // Parsed with the same converter as "date", so both keys must use the same date text format.
      instance.lastDate = getDateTypeConverter().parse(jsonParser);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("session_uuid".equals(fieldName)) {
      // A null, object or array value gives a null sessionId.
      instance.sessionId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ProfileCaptureSession object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.applicationId != null) {
      jsonGenerator.writeNumberField("application", object.applicationId);
    }
    if (object.applicationObject != null) {
      jsonGenerator.writeFieldName("application_object");
      // Passes true so the nested application is written with its own braces, directly after the
      // field name.
      APPLICATION__JSONOBJECTMAPPER.serialize(object.applicationObject, jsonGenerator, true);
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    // The list is read once into a local, and only that reference is iterated below.
    List<ProfileCaptureEvent> lslfirstEvents = object.firstEvents;
    if (lslfirstEvents != null) {
      jsonGenerator.writeFieldName("first_events");
      jsonGenerator.writeStartArray();
      for (ProfileCaptureEvent lslfirstEventsElement : lslfirstEvents) {
        // Null entries are dropped, so a list [a, null, b] is written as two objects and reads
        // back as a list of two.
        if (lslfirstEventsElement != null) {
          PROFILECAPTUREEVENT__JSONOBJECTMAPPER.serialize(lslfirstEventsElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    // isSaved is a primitive and is always written, even when false.
    jsonGenerator.writeBooleanField("is_saved", object.isSaved);
    if (object.lastDate != null) {
      getDateTypeConverter().serialize(object.lastDate, "last_date", true, jsonGenerator);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.sessionId != null) {
      jsonGenerator.writeStringField("session_uuid", object.sessionId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
