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
        String normalized = normalizeUtcSuffix(string);
        Date date = super.parse(normalized, position);
        // The pattern reads no offset, so a time given in UTC is moved from the device zone to UTC.
        if (date != null && normalized.endsWith("+0000")) {
            date = new Date(date.getTime() + getTimeZone().getOffset(date.getTime()));
        }
        return date;
    }

    @Override
    public Object parseObject(String string) throws ParseException {
        return super.parseObject(normalizeUtcSuffix(string));
    }
}
