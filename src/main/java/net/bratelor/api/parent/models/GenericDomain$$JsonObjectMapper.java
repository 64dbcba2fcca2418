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
   * Looked up once and reused for every categories_object element.
   */
  private static final JsonMapper<Category> NET_BRATELOR_API_PARENT_MODELS_CATEGORY__JSONOBJECTMAPPER = LoganSquare.mapperFor(Category.class);

  @Override
  public GenericDomain parse(JsonParser jsonParser) throws IOException {
    GenericDomain instance = new GenericDomain();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.k0();
      return null;
    }
    while (jsonParser.j0() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.g();
      jsonParser.j0();
      parseField(instance, fieldName, jsonParser);
      jsonParser.k0();
    }
    return instance;
  }

  @Override
  public void parseField(GenericDomain instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Both list fields become null, not empty, when the JSON value is not an array.
    if ("categories".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList array = new ArrayList();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          // JSON null elements are kept as null entries in the list.
          Long tempItem = jsonParser.i() == JsonToken.VALUE_NULL ? null : Long.valueOf(jsonParser.W());
          array.add(tempItem);
        }
        instance.categories = array;
      } else {
        instance.categories = null;
      }
    } else if ("categories_object".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        ArrayList array = new ArrayList();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          // A non-object element parses to null and is still added to the list.
          Category tempItem = NET_BRATELOR_API_PARENT_MODELS_CATEGORY__JSONOBJECTMAPPER.parse(jsonParser);
          array.add(tempItem);
        }
        instance.categoriesObject = array;
      } else {
        instance.categoriesObject = null;
      }
    } else if ("id".equals(fieldName)) {
      // A JSON null leaves id null instead of zero.
      instance.id = jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("url".equals(fieldName)) {
      instance.url = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(GenericDomain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // When false, the caller must write the enclosing object's start and end.
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    List<Long> listholder = object.categories;
    if (listholder != null) {
      jsonGenerator.j("categories");
      jsonGenerator.f0();
      for (Long _item : listholder) {
        // Null entries are skipped on write, so a list parsed with nulls is written back shorter.
        if (_item != null) {
          jsonGenerator.o(_item);
        }
      }
      jsonGenerator.g();
    }
    List<Category> listholder0 = object.categoriesObject;
    if (listholder0 != null) {
      jsonGenerator.j("categories_object");
      jsonGenerator.f0();
      for (Category _item : listholder0) {
        if (_item != null) {
          NET_BRATELOR_API_PARENT_MODELS_CATEGORY__JSONOBJECTMAPPER.serialize(_item, jsonGenerator, true);
        }
      }
      jsonGenerator.g();
    }
    if (object.id != null) {
      // id is written as a long, and a null id omits the key entirely.
      jsonGenerator.y("id", object.id.longValue());
    }
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    if (object.url != null) {
      jsonGenerator.j0("url", object.url);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
