/*
 * Maps a ProfileGallery to and from JSON. parse reads each key through parseField, and the "meta"
 * array is parsed item by item with the ProfileGalleryMeta mapper. After all keys are read, parse
 * asks the instance to derive galleryType from the numeric type. serialize writes the raw fields
 * in key order, and galleryType is not written because it is derived again on each parse.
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

public final class ProfileGallery$$JsonObjectMapper extends JsonMapper<ProfileGallery> {
  private static final JsonMapper<ProfileGalleryMeta> PROFILEGALLERYMETA__JSONOBJECTMAPPER = (JsonMapper<ProfileGalleryMeta>)LoganSquare.mapperFor(ProfileGalleryMeta.class);
  /**
   * Fetched on the first getDateTypeConverter call and reused for the "date" key in both
   * directions.
   */
  private static TypeConverter<Date> dateTypeConverter;

  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public ProfileGallery parse(JsonParser jsonParser) throws IOException {
    ProfileGallery instance = new ProfileGallery();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves to the value token, and the following skipChildren drops any nested value left
      // unread, such as an unknown key holding an object.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }

    // This must run after the loop, since "type" can appear at any position in the object. With no
    // "type" key, type stays 0 and resolves to IMAGE. A code such as 7 resolves to null. The
    // non-object return above never reaches this, and a direct parseField call does not resolve
    // either.
    instance.resolveGalleryType();

    return instance;
  }

  @Override
  public void parseField(ProfileGallery instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("file".equals(fieldName)) {
      instance.file = jsonParser.getValueAsString(null);
    } else if ("id".equals(fieldName)) {
      instance.id = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("meta".equals(fieldName)) {
      // A non-array value, including JSON null, sets meta to null rather than an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ProfileGalleryMeta> collection1 = new ArrayList<ProfileGalleryMeta>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A non-object element gives null from the meta mapper, and that null is still added to
          // the list.
          ProfileGalleryMeta item1 = PROFILEGALLERYMETA__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.meta = collection1;
      } else {
        instance.meta = null;
      }
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null);
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.getValueAsString(null);
    } else if ("type".equals(fieldName)) {
      // Only the raw code is stored here. galleryType is set later by parse.
      instance.type = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ProfileGallery object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.file != null) {
      jsonGenerator.writeStringField("file", object.file);
    }
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id);
    }
    List<ProfileGalleryMeta> lslmeta = object.meta;
    if (lslmeta != null) {
      jsonGenerator.writeFieldName("meta");
      jsonGenerator.writeStartArray();
      for (ProfileGalleryMeta lslmetaElement : lslmeta) {
        // Null entries are skipped, so the list written can be shorter than the list held.
        if (lslmetaElement != null) {
          PROFILEGALLERYMETA__JSONOBJECTMAPPER.serialize(lslmetaElement, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    if (object.thumbnail != null) {
      jsonGenerator.writeStringField("thumbnail", object.thumbnail);
    }
    // type is always written, as a primitive. Its derived galleryType is not.
    jsonGenerator.writeNumberField("type", object.type);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
