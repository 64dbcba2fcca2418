/*
 * Converts ProfileInternetRule objects to and from JSON. parse walks the top-level object and
 * passes each key to parseField. "categories" becomes a list of Long ids, and "urls" a list parsed
 * element by element with the ProfileInternetUrlRule mapper. Both lists keep null elements on
 * input, but serialize drops them. serialize also omits null fields and null lists entirely.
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

public final class ProfileInternetRule$$JsonObjectMapper extends JsonMapper<ProfileInternetRule> {
  /**
   * Used for every element of "urls", both when parsing and when serializing.
   */
  private static final JsonMapper<ProfileInternetUrlRule> PROFILE_INTERNET_URL_RULE_MAPPER = LoganSquare.mapperFor(ProfileInternetUrlRule.class);

  @Override
  public ProfileInternetRule parse(JsonParser jsonParser) throws IOException {
    ProfileInternetRule instance = new ProfileInternetRule();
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
      // Skips the unread object or array value of an unknown key so the loop stays on key
      // boundaries.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ProfileInternetRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      // Any value other than an array, including null, leaves categories null; an empty array
      // gives an empty list.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Long item1;
          // A null entry stays null in the list, so [1, null, 3] gives [1, null, 3]. Other entries
          // go through getValueAsLong, where "7" gives 7 and text it cannot convert gives 0.
          if(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL){
            item1 = null;
          } else {
            item1 = Long.valueOf(jsonParser.getValueAsLong());
          }
          collection1.add(item1);
        }
        instance.categories = collection1;
      } else {
        instance.categories = null;
      }
    } else if ("id".equals(fieldName)) {
      instance.ruleId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.getValueAsLong()) : null;
    } else if ("urls".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<ProfileInternetUrlRule> collection2 = new ArrayList<ProfileInternetUrlRule>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element starts at its own token. The mapper reads an object to its end and
          // returns null for anything else, and that null is still added.
          ProfileInternetUrlRule item2 = PROFILE_INTERNET_URL_RULE_MAPPER.parse(jsonParser);
          collection2.add(item2);
        }
        instance.urls = collection2;
      } else {
        instance.urls = null;
      }
    }
  }

  @Override
  public void serialize(ProfileInternetRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<Long> lslocalcategories = object.categories;
    if (lslocalcategories != null) {
      jsonGenerator.writeFieldName("categories");
      jsonGenerator.writeStartArray();
      for (Long element : lslocalcategories) {
        // Null ids are skipped, so [1, null, 3] is written as [1, 3].
        if (element != null) {
          jsonGenerator.writeNumber(element);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.ruleId != null) {
      jsonGenerator.writeNumberField("id", object.ruleId);
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (object.profileId != null) {
      jsonGenerator.writeNumberField("profile", object.profileId);
    }
    List<ProfileInternetUrlRule> lslocalurls = object.urls;
    // A null list writes no "urls" key at all, while an empty list writes "urls": [].
    if (lslocalurls != null) {
      jsonGenerator.writeFieldName("urls");
      jsonGenerator.writeStartArray();
      for (ProfileInternetUrlRule element : lslocalurls) {
        if (element != null) {
          PROFILE_INTERNET_URL_RULE_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
