package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class LookingGlassWord$$JsonObjectMapper extends JsonMapper<LookingGlassWord> {
  /**
   * Looked up once when this class loads, then shared by parse and serialize for every word.
   */
  private static final JsonMapper<LookingGlassWordAttr> NET_BRATELOR_API_PARENT_MODELS_LOOKINGGLASSWORDATTR__JSONOBJECTMAPPER = LoganSquare.mapperFor(LookingGlassWordAttr.class);

  @Override
  public LookingGlassWord parse(JsonParser jsonParser) throws IOException {
    LookingGlassWord instance = new LookingGlassWord();
    if (jsonParser.i() == null) {
      jsonParser.j0();
    }
    // Anything other than a JSON object yields null rather than an empty word.
    if (jsonParser.i() != JsonToken.START_OBJECT) {
      jsonParser.k0();
      return null;
    }
    // Keys other than the four handled in parseField are ignored, so unknown fields from the
    // server do no harm.
    while (jsonParser.j0() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.g();
      jsonParser.j0();
      parseField(instance, fieldName, jsonParser);
      jsonParser.k0();
    }
    return instance;
  }

  @Override
  public void parseField(LookingGlassWord instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("attr".equals(fieldName)) {
      instance.attributes = NET_BRATELOR_API_PARENT_MODELS_LOOKINGGLASSWORDATTR__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("dur".equals(fieldName)) {
      // A JSON null keeps duration null; any other value is stored as a Double.
      instance.duration = jsonParser.i() != JsonToken.VALUE_NULL ? (double) jsonParser.w() : null;
    } else if ("term".equals(fieldName)) {
      instance.term = jsonParser.f0(null);
    } else if ("original_text".equals(fieldName)) {
      instance.originalText = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(LookingGlassWord object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null fields are left out entirely, so a word parsed without a key is written back without
    // it.
    if (object.attributes != null) {
      jsonGenerator.j("attr");
      NET_BRATELOR_API_PARENT_MODELS_LOOKINGGLASSWORDATTR__JSONOBJECTMAPPER.serialize(object.attributes, jsonGenerator, true);
    }
    if (object.duration != null) {
      jsonGenerator.p("dur", object.duration);
    }
    if (object.term != null) {
      jsonGenerator.j0("term", object.term);
    }
    if (object.originalText != null) {
      jsonGenerator.j0("original_text", object.originalText);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
