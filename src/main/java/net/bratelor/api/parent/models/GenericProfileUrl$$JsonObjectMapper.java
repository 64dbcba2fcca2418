package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class GenericProfileUrl$$JsonObjectMapper extends JsonMapper<GenericProfileUrl> {
    private static final JsonMapper<Domain> net_bratelor_api_parent_models_Domain__JSONOBJECTMAPPER = LoganSquare.mapperFor(Domain.class);
  private static TypeConverter<Date> dateTypeConverter;

  /**
   * The converter is looked up on first use and then reused for every date this mapper reads or
   * writes.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  @Override
  public GenericProfileUrl parse(JsonParser jsonParser) throws IOException {
    GenericProfileUrl instance = new GenericProfileUrl();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Input that is not a JSON object, including a literal null, gives null instead of an empty
    // instance.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.k0();
      return null;
    }
    // Fields are handled one at a time until the object closes. Names not listed in parseField are
    // ignored, so extra fields from the server are skipped.
    while (jsonParser.j0() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.g();
      jsonParser.j0();
      parseField(instance, fieldName, jsonParser);
      jsonParser.k0();
    }
    return instance;
  }

  @Override
  public void parseField(GenericProfileUrl instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.action = jsonParser.f0(null);
    } else if ("count".equals(fieldName)) {
      instance.count = jsonParser.C();
    } else if ("date".equals(fieldName)) {
      instance.date = getDateTypeConverter().parse(jsonParser);
    } else if ("domain".equals(fieldName)) {
      // "domain" holds only the id. The nested object arrives separately under "domain_object",
      // and both may be set.
      instance.domainId = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.W() : null;
    } else if ("domain_object".equals(fieldName)) {
      instance.domain = net_bratelor_api_parent_models_Domain__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("id".equals(fieldName)) {
      instance.urlId = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.W() : null;
    } else if ("profile".equals(fieldName)) {
      instance.profileId = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.W() : null;
    } else if ("thumbnail".equals(fieldName)) {
      instance.thumbnail = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(GenericProfileUrl object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    if (object.action != null) {
      jsonGenerator.j0("action", object.action);
    }
    // count is a primitive, so it is always written, as 0 when never set. The other fields are
    // left out when null.
    jsonGenerator.w("count", object.count);
    if (object.date != null) {
      getDateTypeConverter().serialize(object.date, "date", true, jsonGenerator);
    }
    if (object.domainId != null) {
      jsonGenerator.y("domain", object.domainId);
    }
    if (object.domain != null) {
      jsonGenerator.j("domain_object");
      // The nested domain writes its own braces after the field name.
      net_bratelor_api_parent_models_Domain__JSONOBJECTMAPPER.serialize(object.domain, jsonGenerator, true);
    }
    if (object.urlId != null) {
      jsonGenerator.y("id", object.urlId);
    }
    if (object.profileId != null) {
      jsonGenerator.y("profile", object.profileId);
    }
    if (object.thumbnail != null) {
      jsonGenerator.j0("thumbnail", object.thumbnail);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
