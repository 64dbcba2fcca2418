package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackAnswer$$JsonObjectMapper extends JsonMapper<FeedbackAnswer> {
  @Override
  public FeedbackAnswer parse(JsonParser jsonParser) throws IOException {
    FeedbackAnswer instance = new FeedbackAnswer();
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
  public void parseField(FeedbackAnswer instance, String fieldName, JsonParser jsonParser) throws IOException {
     if ("question".equals(fieldName)) {
      // JSON null keeps question null instead of turning it into 0.
      instance.question = jsonParser.i() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.C());
    } else if ("options".equals(fieldName)) {
      // A non-array value sets options to null, and an empty array gives an empty list.
      if (jsonParser.i() == JsonToken.START_ARRAY) {
        List<Integer> lists = new ArrayList<Integer>();
        while (jsonParser.j0() != JsonToken.END_ARRAY) {
          Integer item;
          // A JSON null element is kept as a null entry, so positions match the source array.
          item = jsonParser.i() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.C());
          lists.add(item);
        }
        instance.options = lists;
      } else {
        instance.options = null;
      }
    }
  }

  @Override
  public void serialize(FeedbackAnswer object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.h0();
    }

    Integer lquestion = object.question;
    if (lquestion != null) {
      jsonGenerator.w("question", lquestion);
    }
    List<Integer> loptions = object.options;
    if (loptions != null) {
      jsonGenerator.j("options");
      jsonGenerator.f0();
      // Null entries are dropped on output, so [1, null, 3] is written as [1,3] and a round trip
      // does not keep the list unchanged.
      for (Integer listItem : loptions) {
        if (listItem != null) {
          jsonGenerator.n(listItem);
        }
      }

      jsonGenerator.g();
    }
    if (writeStartAndEnd) {
      jsonGenerator.i();
    }
  }
}
