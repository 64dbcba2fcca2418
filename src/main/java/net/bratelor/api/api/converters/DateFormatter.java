/*
 * SimpleDateFormat for JSON timestamps with a numeric offset, fixed to the US locale and the UTC
 * zone, so formatted output always ends in +0000. Every parse overload first rewrites a trailing Z
 * to +0000, because the Z pattern letter reads only numeric offsets such as +0000 or -0500.
 */
package net.bratelor.api.api.converters;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class to parse and serialize json dates in UTC
 */
public class DateFormatter extends SimpleDateFormat {

    public DateFormatter() {
        super("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Only a final Z is replaced, so a Z elsewhere in the text is left alone; null passes through
     * unchanged to the superclass.
     */
    private String normalizeUtcSuffix(String dateString) {
        return dateString != null ? dateString.replaceAll("Z$", "+0000") : null;
    }

    @Override
    public Date parse(String string) throws ParseException {
        return super.parse(normalizeUtcSuffix(string));
    }

    @Override
    public Object parseObject(String string, ParsePosition position) {
        return super.parseObject(normalizeUtcSuffix(string), position);
    }

    @Override
    public Date parse(String string, ParsePosition position) {
        return super.parse(normalizeUtcSuffix(string), position);
    }

    @Override
    public Object parseObject(String string) throws ParseException {
        return super.parseObject(normalizeUtcSuffix(string));
    }

}
