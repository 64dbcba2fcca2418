package net.bratelor.api.api.converters;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to parse and serialize json times
 */
public class TimeFormatter extends SimpleDateFormat {

    public TimeFormatter() {
        // No time zone is set, so the default zone of the device applies.
        super("HH:mm:ss", Locale.US);
    }

    private String normalizeUtcSuffix(String timeString) {
        // Same trailing-Z rewrite as DateFormatter, with null passed through; every parse overload
        // goes through it.
        return timeString != null ? timeString.replaceAll("Z$", "+0000") : null;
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
