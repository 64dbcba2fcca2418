package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps ProfileInternetRule including its two lists. Null list elements are kept on parse but
 * dropped on serialize.
 */
public final class ProfileInternetRule$$JsonObjectMapper extends JsonMapper<ProfileInternetRule> {
  private static final JsonMapper<ProfileInternetUrlRule> PROFILE_INTERNET_URL_RULE_MAPPER = LoganSquare.mapperFor(ProfileInternetUrlRule.class);

  @Override
  public ProfileInternetRule parse(JsonParser jsonParser) throws IOException {
    ProfileInternetRule instance = new ProfileInternetRule();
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
  public void parseField(ProfileInternetRule instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("categories".equals(fieldName)) {
      // Non-array values, JSON null included, set categories to null; [] gives an empty list.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        List<Long> collection1 = new ArrayList<Long>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          Long item1;
          // Null ids are added as null so positions match the input, e.g. [4, null, 7] becomes a
          // three-element list.
          if(jsonParser.i() == JsonToken.VALUE_NULL){
            item1 = null;
          } else {
            item1 = Long.valueOf(jsonParser.W());
          }
          collection1.add(item1);
        }
        instance.categories = collection1;
      } else {
        instance.categories = null;
      }
    } else if ("id".equals(fieldName)) {
      instance.ruleId = jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null;
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.f0(null);
    } else if ("profile".equals(fieldName)) {
      instance.profileId = jsonParser.i() != JsonToken.VALUE_NULL ? Long.valueOf(jsonParser.W()) : null;
    } else if ("urls".equals(fieldName)) {
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        List<ProfileInternetUrlRule> collection2 = new ArrayList<ProfileInternetUrlRule>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          // Non-object entries come back null from the nested parse and stay in the list.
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
      jsonGenerator.h0();
    }
    List<Long> lslocalcategories = object.categories;
    if (lslocalcategories != null) {
      jsonGenerator.j("categories");
      jsonGenerator.f0();
      for (Long element : lslocalcategories) {
        // Nulls are dropped here, so [4, null, 7] is written as [4, 7]. A parse and write round
        // trip does not preserve nulls.
        if (element != null) {
          jsonGenerator.o(element);
        }
      }
      jsonGenerator.g();
    }
    if (object.ruleId != null) {
      jsonGenerator.y("id", object.ruleId);
    }
    if (object.name != null) {
      jsonGenerator.j0("name", object.name);
    }
    if (object.profileId != null) {
      jsonGenerator.y("profile", object.profileId);
    }
    List<ProfileInternetUrlRule> lslocalurls = object.urls;
    if (lslocalurls != null) {
      jsonGenerator.j("urls");
      jsonGenerator.f0();
      for (ProfileInternetUrlRule element : lslocalurls) {
        if (element != null) {
          PROFILE_INTERNET_URL_RULE_MAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.g();
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
