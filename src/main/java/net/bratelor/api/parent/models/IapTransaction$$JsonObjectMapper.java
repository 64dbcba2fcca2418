package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class IapTransaction$$JsonObjectMapper extends JsonMapper<IapTransaction> {
  @Override
  public IapTransaction parse(JsonParser jsonParser) throws IOException {
    IapTransaction instance = new IapTransaction();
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
  public void parseField(IapTransaction instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The key is "purchaseToken" exactly as spelled here, not the underscored form, so a rename
    // must change both the read and the write.
    if ("purchaseToken".equals(fieldName)) {
      instance.purchaseToken = jsonParser.f0(null);
    } else if ("receipt".equals(fieldName)) {
      instance.receipt = jsonParser.f0(null);
    } else if ("signature".equals(fieldName)) {
      instance.signature = jsonParser.f0(null);
    } else if ("type".equals(fieldName)) {
      instance.type = jsonParser.f0(null);
    }
  }

  @Override
  public void serialize(IapTransaction object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }
    // Null strings are skipped, so a round trip turns an explicit null into a missing key.
    if (object.purchaseToken != null) {
      jsonGenerator.j0("purchaseToken", object.purchaseToken);
    }
    if (object.receipt != null) {
      jsonGenerator.j0("receipt", object.receipt);
    }
    if (object.signature != null) {
      jsonGenerator.j0("signature", object.signature);
    }
    if (object.type != null) {
      jsonGenerator.j0("type", object.type);
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
