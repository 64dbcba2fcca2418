/*
 * Stateless string utilities. They cover capitalizing and stripping characters, cutting text to a
 * UTF-8 byte budget, date and time formatting through Android's DateFormat, span editing, MD5 hex
 * digests and comma joining. The date helpers all pass through formatDateWithPattern or
 * formatWithPattern, which use the current time when the date is null. Several helpers choose a
 * numeric or spelled-out format from the device's 24-hour setting.
 */
package net.bratelor.library.utils.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import net.bratelor.library.R;

public final class StringHelper
{
    public static String capitalize(String word)
    {
        // Null or empty input becomes "" rather than null; only the first character changes, so
        // "hello" gives "Hello".
        if (word == null || word.length() == 0) {
            return "";
        }

        char a = word.charAt(0);

        // check first letter capitalization
        if (Character.isUpperCase(a)) {
            return word;
        }

        a = Character.toUpperCase(a);
        return a + word.substring(1);
    }

    public static String removeNulls(String source)
    {
        if (TextUtils.isEmpty(source)) {
            // Null or empty input is returned unchanged, null included.
            return source;
        }
        return source.replace("\0", "");
    }

    public static String removeNewlines(String source)
    {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        return source.replace("\n", "").replace("\r", "");
    }

    public static String truncateUtf8(String source, int length)
    {
        // An offset of 0 makes the whole length the byte budget.
        return truncateUtf8Bytes(source, length, 0);
    }

    /**
     * correctly truncates a UTF-8 text at a byte count limit. The method works
     * by making sure to break the original string at the byte boundary. Preserving UTF-8
     * sequences bytes
     */
    public static String truncateUtf8Bytes(String source, int length, int offset)
    {
        if (source == null) {
            return null;
        }

        Charset utf8 = StandardCharsets.UTF_8;
        CharsetDecoder decoder = utf8.newDecoder();
        byte[] bytes = source.getBytes(utf8);
        int putStartOffset = 0;
        // The byte budget is length minus offset, so length 10 and offset 2 allow 8 bytes; length
        // must not be smaller than offset, or the wrap below fails.
        int putEndOffset = length - offset;

        // nothing to cut
        if (bytes.length <= putEndOffset) {
            // When the bytes fit, the same String instance is returned.
            return source;
        }

        // A multi-byte sequence cut at the budget is malformed and dropped by IGNORE. Example:
        // "aé" is 3 bytes, and a budget of 2 keeps only the 'a'.
        ByteBuffer wrappedBytes = ByteBuffer.wrap(bytes, putStartOffset, putEndOffset);
        // Each UTF-8 byte decodes to at most one char, so a buffer sized to the byte budget cannot
        // overflow.
        CharBuffer decoded = CharBuffer.allocate(putEndOffset);
        decoder.onMalformedInput(CodingErrorAction.IGNORE);
        decoder.decode(wrappedBytes, decoded,  true);
        decoder.flush(decoded);

        // The position is the count of chars actually decoded.
        return new String(decoded.array(), 0, decoded.position());
    }

    public static boolean equalsIgnoreTrailingSlash(String left, String right)
    {
        // Only one trailing slash is removed from each side, so "x/" equals "x" but "x//" does
        // not.
        return TextUtils.equals(stripTrailingSlash(left), stripTrailingSlash(right));
    }

    /**
     * formats a datetime, trying to match a readable date and time for the current locale
     */
    public static String formatDateTimeLocalized(Date date, Context context)
    {
        // The 24-hour setting picks between the numeric pattern and the month-name pattern.
        return formatDateTime(date, DateFormat.is24HourFormat(context));
    }

    /**
     * formats a datetime. if the reference date is null or is not provided, then the current
     * date will be used instead
     */
    public static String formatDateTime(Date date, boolean use24Hours)
    {
        if (date == null) {
            date = new Date();
        }

        if (use24Hours) {
            return DateFormat.format("yyyy.MM.dd HH:mm", date).toString();
        }

        return DateFormat.format("MMMM d, yyyy h:mm a", date).toString();
    }

    /**
     * formats value with unit. For instance : formatValueWithUnit(63.56, "kb") ->
     * becomes 64 kb
     */
    public static String formatValueWithUnit(float value, String unit)
    {
        // %.0f rounds to a whole number, so 63.56 with "kb" becomes "64 kb".
        return String.format("%.0f %s", value, unit);
    }

    /**
     * formats a date. if the reference date is null or is not provided, then the current
     * date will be used instead
     */
    public static String formatDateWithPattern(Date date, String pattern)
    {
        return DateFormat.format(pattern, date != null ? date : new Date()).toString();
    }

    /**
     * formats a time. if the reference time is null or not provided,
     * then the current time will be used instead
     */
    public static String formatWithPattern(Date date, String pattern)
    {
        return DateFormat.format (pattern, date != null ? date : new Date()).toString();
    }

    public static String formatDate(Date date, boolean isGlobal) {
        // Global gives the numeric yyyy.MM.dd form; otherwise the month is spelled out.
        return !isGlobal
                ? formatDateWithPattern(date, "MMMM d, yyyy")
                : formatDateWithPattern(date, "yyyy.MM.dd");
    }

    /**
     * formats a date in the yyyy.MM.dd pattern
     */
    public static String formatIsoDate(Date date)
    {
        return formatDate(date, true);
    }

    /**
     * formats a date
     */
    public static String formatDateLocalized(Date date, Context context)
    {
        // The 24-hour clock setting also picks the date style: 24-hour devices get yyyy.MM.dd.
        return formatDate(date, DateFormat.is24HourFormat(context));
    }

    /**
     * formats a time
     */
    public static String formatTimeLocalized(Date time, Context context)
    {
        return formatTime(time, DateFormat.is24HourFormat(context));
    }

    public static String formatTime(Date time, boolean use24Hours)
    {
        if (use24Hours) {
            return formatWithPattern (time, "HH:mm");
        }
        return formatWithPattern (time, "h:mm a");
    }

    @SuppressLint ("SimpleDateFormat")
    public static String formatTimeUtc(Time time)
    {
        // A new formatter is built on each call and fixed to UTC, so output does not depend on the
        // device time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(time);
    }

    /**
     * replaces a URLSpan with a ClickableSpan that opens its URL
     */
    public static void replaceUrlSpanWithClickable(
            SpannableStringBuilder spannableBuilder,
            final URLSpan urlSpan)
    {
        // Range and flags are read before the URLSpan is removed, so the clickable span covers the
        // same text.
        int start = spannableBuilder.getSpanStart(urlSpan);
        int end = spannableBuilder.getSpanEnd(urlSpan);
        int flags = spannableBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                OpenHelper.openUrl(view.getContext(), urlSpan.getURL());
            }
        };
        spannableBuilder.setSpan(clickable, start, end, flags);
        spannableBuilder.removeSpan(urlSpan);
    }

    @Nullable
    public static String md5(String text)
    {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] messageDigest = digest.digest(text.getBytes());
            BigInteger number = new BigInteger(1, messageDigest);

            // BigInteger drops leading zero bytes, so %032X pads the result back to 32 uppercase
            // hex digits.
            return String.format("%032X", number);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getActivityOrDefault(Context context, String systemName)
    {
        // An empty or null name falls back to the localized no-activity string.
        return TextUtils.isEmpty(systemName) ? context.getString(R.string.no_activity) : systemName;
    }

    public static String stripTrailingSlash(String url)
    {
        // Null, empty or slash-free input is returned unchanged.
        if (TextUtils.isEmpty(url) || !url.endsWith("/")) {
            return url;
        }
        return url.substring(0, url.length() - 1);
    }

    public static SpannableString boldSpan(CharSequence source, CharSequence target) {
        SpannableString span = new SpannableString(source);
        // Bold covers the first target.length() characters of source, so target must not be longer
        // than source or setSpan throws.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, target.length(), 0);

        return span;
    }

    public static SpannableString underline(CharSequence source) {
        SpannableString span = new SpannableString(source);
        span.setSpan(new UnderlineSpan(), 0, span.length(), 0);

        return span;
    }

    public static String joinWithComma(Collection<String> list) {
        // Null or empty gives ""; ["a","b"] gives "a, b".
        if (LibraryHelper.isCollectionEmpty(list)) {
            return "";
        }

        Iterator<String> iter = list.iterator();
        StringBuilder builder = new StringBuilder(iter.next());
        while (iter.hasNext()) {
            builder.append(", ").append(iter.next());
        }

        return builder.toString();
    }
}
