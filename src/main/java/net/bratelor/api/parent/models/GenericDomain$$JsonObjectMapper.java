/*
 * Maps GenericDomain to and from JSON under the keys categories, categories_object, id, name and
 * url. parse loops over the object's keys and parseField assigns each known one, turning
 * categories into a list of Long values and categories_object into Category objects through a
 * shared Category mapper. serialize writes the non-null fields back in alphabetical key order,
 * dropping null list items.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GenericDomain$$JsonObjectMapper extends JsonMapper<GenericDomain> {
  /**
   * Fetched once when the class loads and reused for every categories_object element in both
   * directions.
   */
  private static final JsonMapper<Category> NET_BRATELOR_API_PARENT_MODELS_CATEGORY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Category.class);

  @Override
  public GenericDomain parse(JsonParser jsonParser) throws IOException {
    GenericDomain instance = new GenericDomain();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, JSON null included, is stepped over and gives null rather than an empty
    // GenericDomain.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over nested content that parseField left unread, so an unknown key holding an object
      // or array does not end the loop early.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GenericDomain instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList array = new ArrayList();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A null entry becomes a null Long and stays in the list, so [4, null, 7] is read as
          // three items; serialize then writes only [4, 7].
          Long tempItem = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.getValueAsLong());
          array.add(tempItem);
        }
        instance.categories = array;
      } else {
        // A value that is not an array, JSON null included, sets the list to null instead of an
        // empty list.
        instance.categories = null;
      }
    } else if ("categories_object".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList array = new ArrayList();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // The Category mapper returns null for a non-object element, and that null is stored in
          // the list as well.
          Category tempItem = NET_BRATELOR_API_PARENT_MODELS_CATEGORY__JSONOBJECTMAPPER.parse(jsonParser);
          array.add(tempItem);
        }
        instance.categoriesObject = array;
      } else {
        instance.categoriesObject = null;
      }
    } else if ("id".equals(fieldName)) {
      // JSON null keeps id null; any other token is read with getValueAsLong.
      instance.id = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GenericDomain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Long> listholder = object.categories;
    if (listholder != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (Long _item : listholder) {
        if (_item != null) {
          jsonGenerator.writeNumber(_item);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<Category> listholder0 = object.categoriesObject;
    if (listholder0 != null) {
      jsonGenerator.writeFieldName("categories_object");
      jsonGenerator.writeStartArray();
      for (Category _item : listholder0) {
        if (_item != null) {
          // Passing true makes the Category mapper write each element's own braces inside the
          // array.
          NET_BRATELOR_API_PARENT_MODELS_CATEGORY__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // id is written after both lists, which keeps the output keys in alphabetical order.
    if (object.id != null) {
      jsonGenerator.writeNumberField("id", object.id.longValue());
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.url != null) {
      jsonGenerator.writeStringField("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
