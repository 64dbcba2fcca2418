package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Application$$JsonObjectMapper extends JsonMapper<Application> {
  /**
   * Created once when the class loads; it handles the fields inherited from GenericDomain.
   */
  private static final JsonMapper<GenericDomain> parentObjectMapper = LoganSquare.mapperFor(GenericDomain.class);

  @Override
  public Application parse(JsonParser jsonParser) throws IOException {
    Application instance = new Application();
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
    // No defaults pass runs here, so absent keys keep the Java field defaults.
    return instance;
  }

  @Override
  public void parseField(Application instance, String fieldName, JsonParser jsonParser) throws IOException {
    // This key is ageCategory in camel case, unlike the other keys here.
    if ("ageCategory".equals(fieldName)) {
      instance.ageCategory = jsonParser.C();
    } else if ("code".equals(fieldName)) {
      instance.code = jsonParser.f0(null);
    } else if ("icon".equals(fieldName)) {
      instance.icon = jsonParser.f0(null);
    } else if ("is_global_block".equals(fieldName)) {
      instance.isGlobalBlock = jsonParser.p();
    } else if ("is_manageable".equals(fieldName)) {
      instance.isManageable = jsonParser.p();
    } else if ("is_system".equals(fieldName)) {
      instance.isSystem = jsonParser.p();
    } else if ("mode".equals(fieldName)) {
      instance.mode = jsonParser.C();
    } else if ("os".equals(fieldName)) {
      instance.os = jsonParser.f0(null);
    } else {
      // Any other key, recognized or not, is handed to the GenericDomain mapper.
      parentObjectMapper.parseField(instance, fieldName, jsonParser);
    }
  }

  @Override
  public void serialize(Application object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Primitive fields are always written, even when zero or false.
    jsonGenerator.w("ageCategory", object.ageCategory);
    if (object.code != null) {
      jsonGenerator.j0("code", object.code);
    }
    if (object.icon != null) {
      jsonGenerator.j0("icon", object.icon);
    }
    jsonGenerator.f("is_global_block", object.isGlobalBlock);
    jsonGenerator.f("is_manageable", object.isManageable);
    jsonGenerator.f("is_system", object.isSystem);
    jsonGenerator.w("mode", object.mode);
    if (object.os != null) {
      jsonGenerator.j0("os", object.os);
    }
    // Passing false keeps the inherited fields inside the object opened above instead of starting
    // a nested one.
    parentObjectMapper.serialize(object, jsonGenerator, false);
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
