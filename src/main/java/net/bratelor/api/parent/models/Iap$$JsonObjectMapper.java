package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Iap$$JsonObjectMapper extends JsonMapper<Iap> {
  /**
   * Nested transactions go to the IapTransaction mapper, which is looked up once when this class
   * loads.
   */
  private static final JsonMapper<IapTransaction> net_bratelor_api_parent_models_IapTransaction__JSONOBJECTMAPPER = LoganSquare.mapperFor(IapTransaction.class);

  @Override
  public Iap parse(JsonParser jsonParser) throws IOException {
    Iap instance = new Iap();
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
  public void parseField(Iap instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("alias".equals(fieldName)) {
      instance.alias = jsonParser.f0(null);
    } else if ("canPurchase".equals(fieldName)) {
      // The key stays in camel case, so a can_purchase key would be ignored.
      instance.canPurchase = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.p() : null;
    } else if ("currency".equals(fieldName)) {
      instance.currency = jsonParser.f0(null);
    } else if ("description".equals(fieldName)) {
      instance.description = jsonParser.f0(null);
    } else if ("id".equals(fieldName)) {
      instance.id = jsonParser.f0(null);
    } else if ("loaded".equals(fieldName)) {
      // A JSON null leaves the Boolean null, unlike the primitive flags in other models, which
      // default to false.
      instance.loaded = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.p() : null;
    } else if ("owned".equals(fieldName)) {
      instance.owned = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.p() : null;
    } else if ("price".equals(fieldName)) {
      // The price is kept as text, and no numeric parsing happens here.
      instance.price = jsonParser.f0(null);
    } else if ("state".equals(fieldName)) {
      instance.state = jsonParser.f0(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.f0(null);
    } else if ("transaction".equals(fieldName)) {
      instance.transaction = net_bratelor_api_parent_models_IapTransaction__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.f0(null);
    } else if ("valid".equals(fieldName)) {
      instance.valid = (jsonParser.i() != JsonToken.VALUE_NULL) ? jsonParser.p() : null;
    }
  }

  @Override
  public void serialize(Iap object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null fields are left out entirely, so the output holds only the keys that were set.
    if (object.alias != null) {
      jsonGenerator.j0("alias", object.alias);
    }
    if (object.canPurchase != null) {
      jsonGenerator.f("canPurchase", object.canPurchase);
    }
    if (object.currency != null) {
      jsonGenerator.j0("currency", object.currency);
    }
    if (object.description != null) {
      jsonGenerator.j0("description", object.description);
    }
    if (object.id != null) {
      jsonGenerator.j0("id", object.id);
    }
    if (object.loaded != null) {
      jsonGenerator.f("loaded", object.loaded);
    }
    if (object.owned != null) {
      jsonGenerator.f("owned", object.owned);
    }
    if (object.price != null) {
      jsonGenerator.j0("price", object.price);
    }
    if (object.state != null) {
      jsonGenerator.j0("state", object.state);
    }
    if (object.title != null) {
      jsonGenerator.j0("title", object.title);
    }
    if (object.transaction != null) {
      jsonGenerator.j("transaction");
      // The nested transaction writes its own braces after the field name.
      net_bratelor_api_parent_models_IapTransaction__JSONOBJECTMAPPER.serialize(object.transaction, jsonGenerator, true);
    }
    if (object.type != null) {
      jsonGenerator.j0("type", object.type);
    }
    if (object.valid != null) {
      jsonGenerator.f("valid", object.valid);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
