/*
 * LoganSquare converter for java.sql.Time fields that writes and reads time strings through a
 * DateFormat the subclass supplies via newDateFormat(). Each thread gets its own format instance
 * from a ThreadLocal, because SimpleDateFormat keeps mutable state and is not thread-safe.
 */
package net.bratelor.api.api.converters;

import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public abstract class TimeTypeConverter implements TypeConverter<Time> {

    private final ThreadLocal<DateFormat> formatterHolder = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return newDateFormat();
        }
    };

    @Override
    public void serialize(Time object, String fieldName, boolean writeFieldNameForObject, JsonGenerator jsonGenerator) throws IOException {
        // A null value writes JSON null, preceded by the field name when one is given.
        if (fieldName != null && object != null) {
            jsonGenerator.writeStringField(fieldName, formatterHolder.get().format(object));
        } else if (object != null) {
            jsonGenerator.writeString(formatterHolder.get().format(object));
        } else {
            if (fieldName != null) {
                jsonGenerator.writeFieldName(fieldName);
            }

            jsonGenerator.writeNull();
        }
    }

    @Override
    public Time parse(JsonParser jsonParser) throws IOException {
        // A JSON null, or text the format cannot parse, yields a null Time instead of an
        // exception.
        String dateString = jsonParser.getValueAsString(null);
        Time result = null;
        if (dateString != null) {
            try {
                Date date = formatterHolder.get().parse(dateString);
                result = new Time(date.getTime());
            } catch (ParseException ignored) {
            }

        }
        return result;
    }

    /**
     * Called once per thread, on that thread's first use of the holder.
     */
    public abstract DateFormat newDateFormat();
}
