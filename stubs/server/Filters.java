/*
 * Part of the stand-in for the product's REST server (see RestServer): the list filters and the
 * ordering the app's query fields ask for, in the server's style: "field=value" (repeated = any
 * of them), "field__gte/__lte/__gt/__lt/__in/__contains/__icontains/__isnull", "field_from" and
 * "field_to" (both inclusive), "ordering=-field".
 * Dates compare as instants; a plain day ("2024-05-01") equals every time of that day (UTC).
 */
package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Filters {

    private static final DateTimeFormatter WRITTEN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter WITH_OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'][' ']HH:mm[:ss][.SSS][XXX][XX][X]");
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd['T'][' ']HH:mm[:ss][.SSS]");

    private Filters() {
    }

    /** The date form the app writes and reads: yyyy-MM-dd'T'HH:mm:ss+0000. */
    static String format(long millis) {
        return WRITTEN.format(Instant.ofEpochMilli(millis));
    }

    /** True when the item passes every filter; a field the item does not have does not filter it. */
    static boolean matches(Map<String, Object> item, Map<String, List<String>> filters) {
        for (Map.Entry<String, List<String>> filter : filters.entrySet()) {
            String key = filter.getKey();
            String operator = "exact";
            int split = key.lastIndexOf("__");
            if (split > 0) {
                operator = key.substring(split + 2);
                key = key.substring(0, split);
            }
            String field = fieldOf(item, key);
            if (field == null && operator.equals("exact") && (key.endsWith("_from") || key.endsWith("_to"))) {
                // date_from / date_to: the first and the last day, both inclusive
                operator = key.endsWith("_from") ? "gte" : "lte";
                field = fieldOf(item, key.substring(0, key.lastIndexOf('_')));
            }
            if (field == null) {
                continue;
            }
            Object value = item.get(field);
            boolean any = false;
            for (String wanted : filter.getValue()) {
                if (test(value, operator, wanted)) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The item's field a query key names: the key itself, or key_id / key_uuid. */
    private static String fieldOf(Map<String, Object> item, String key) {
        for (String field : new String[] {key, key + "_id", key + "_uuid"}) {
            if (item.containsKey(field)) {
                return field;
            }
        }
        return null;
    }

    private static boolean test(Object value, String operator, String wanted) {
        switch (operator) {
            case "gte":
                return value != null && compare(value, wanted) >= 0;
            case "lte":
                return value != null && (compare(value, wanted) <= 0 || sameDay(value, wanted));
            case "gt":
                return value != null && compare(value, wanted) > 0;
            case "lt":
                return value != null && compare(value, wanted) < 0;
            case "in":
                for (String each : wanted.split(",")) {
                    if (equal(value, each.trim())) {
                        return true;
                    }
                }
                return false;
            case "contains":
                return value != null && String.valueOf(value).contains(wanted);
            case "icontains":
                return value != null && String.valueOf(value).toLowerCase().contains(wanted.toLowerCase());
            case "isnull":
                return (value == null) == Boolean.parseBoolean(wanted.toLowerCase());
            default:
                return equal(value, wanted);
        }
    }

    private static boolean equal(Object value, String wanted) {
        if (value instanceof Collection) {
            for (Object each : (Collection<?>) value) {
                if (equal(each, wanted)) {
                    return true;
                }
            }
            return false;
        }
        if (value == null) {
            return wanted.isEmpty() || wanted.equalsIgnoreCase("null") || wanted.equalsIgnoreCase("none");
        }
        if (value instanceof Boolean) {
            return (Boolean) value == (wanted.equalsIgnoreCase("true") || wanted.equals("1"));
        }
        if (value instanceof Number) {
            Double number = number(wanted);
            return number != null && number == ((Number) value).doubleValue();
        }
        return String.valueOf(value).equals(wanted) || sameDay(value, wanted);
    }

    /** A plain day asked against a stored date-time. */
    private static boolean sameDay(Object value, String wanted) {
        if (wanted.length() != 10) {
            return false;
        }
        Long instant = instant(value);
        Long day = instant(wanted);
        return instant != null && day != null && instant >= day && instant < day + 86_400_000L;
    }

    /** Numbers as numbers, dates as instants, else text. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = a instanceof Number ? Double.valueOf(((Number) a).doubleValue()) : number(String.valueOf(a));
        Double y = b instanceof Number ? Double.valueOf(((Number) b).doubleValue()) : number(String.valueOf(b));
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        Long p = instant(a);
        Long q = instant(b);
        if (p != null && q != null) {
            return Long.compare(p, q);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** ordering=-date,name */
    static void order(List<Map<String, Object>> items, String ordering) {
        if (ordering == null || ordering.isEmpty()) {
            return;
        }
        Comparator<Map<String, Object>> comparator = null;
        for (String part : ordering.split(",")) {
            String field = part.trim();
            boolean descending = field.startsWith("-");
            String name = descending ? field.substring(1) : field;
            Comparator<Map<String, Object>> one = (a, b) -> compare(a.get(name), b.get(name));
            if (descending) {
                one = one.reversed();
            }
            comparator = comparator == null ? one : comparator.thenComparing(one);
        }
        items.sort(comparator);
    }

    /** Milliseconds of a date written as text (with or without time and offset), else null. */
    static Long instant(Object value) {
        if (!(value instanceof String)) {
            return null;
        }
        String text = ((String) value).trim().replaceAll("Z$", "+0000");
        try {
            return OffsetDateTime.parse(text, WITH_OFFSET).toInstant().toEpochMilli();
        } catch (DateTimeParseException notWithOffset) {
            // try the next form
        }
        try {
            return LocalDateTime.parse(text, LOCAL).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException notLocal) {
            // try the next form
        }
        try {
            return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (DateTimeParseException notADate) {
            return null;
        }
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
