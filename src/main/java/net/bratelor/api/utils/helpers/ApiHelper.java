package net.bratelor.api.utils.helpers;

import android.content.Context;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.bratelor.api.R;
import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;

import okhttp3.ResponseBody;

/**
 * Helpers around the REST calls: user messages for API errors, the query maps of the list
 * requests and writing downloaded bodies. The list queries filter on "profile", page with "page"
 * and "page_size", and bound the item date by whole days with "date_from" and "date_to"
 * (yyyy-MM-dd, both inclusive).
 */
public final class ApiHelper {

    /** The first moment of a day, for schedules without a begin time. */
    public static final Time startOfDay = Time.valueOf("00:00:00");

    /** The last second of a day, for schedules without an end time. */
    public static final Time endOfDay = Time.valueOf("23:59:59");

    private ApiHelper() {
    }

    /**
     * The text to show the user for an API error; null gives the generic text.
     */
    public static String getErrorMessage(Context context, Throwable throwable) {
        int message;
        if (throwable instanceof InvalidAccountException) {
            message = R.string.invalid_account_exception;
        } else if (throwable instanceof InvalidProfileException) {
            message = R.string.invalid_profile_exception;
        } else if (throwable instanceof InvalidUserException) {
            message = R.string.invalid_user_exception;
        } else if (throwable instanceof NetworkErrorException) {
            message = R.string.network_error_exception;
        } else {
            message = R.string.unknown_exception;
        }
        return context.getString(message);
    }

    /**
     * The day that lies the given number of days from today, as yyyy-MM-dd.
     */
    public static String getDateFromToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return formatDay(calendar.getTime());
    }

    public static Map<String, String> profileQuery(long profileId) {
        Map<String, String> query = new HashMap<>();
        query.put("profile", String.valueOf(profileId));
        return query;
    }

    public static Map<String, String> pagedProfileQuery(long profileId, int page) {
        return pagedQuery(profileId, 0, page, null);
    }

    public static Map<String, String> dateQuery(long profileId, String dateFrom) {
        return pagedQuery(profileId, 0, 0, dateFrom);
    }

    public static Map<String, String> pagedDateQuery(long profileId, int pageSize, String dateFrom) {
        return pagedQuery(profileId, pageSize, 0, dateFrom);
    }

    /**
     * The profile's items from the given day on; a page size or page below 1 is left out.
     */
    public static Map<String, String> pagedQuery(long profileId, int pageSize, int page, String dateFrom) {
        return query(profileId, pageSize, page, dateFrom, null);
    }

    /**
     * The profile's items between two days, both inclusive; a null day is left out.
     */
    public static Map<String, String> buildQueryParams(long profileId, int pageSize, int page, Date dateFrom, Date dateTo) {
        return query(profileId, pageSize, page,
                dateFrom != null ? formatDay(dateFrom) : null,
                dateTo != null ? formatDay(dateTo) : null);
    }

    /**
     * The messages of one conversation of a social domain; a domain id below 1 or an empty
     * conversation is left out.
     */
    public static Map<String, String> buildConversationQueryParams(long profileId, int pageSize, int page,
            String dateFrom, String dateTo, long domainId, String conversation) {
        Map<String, String> query = query(profileId, pageSize, page, dateFrom, dateTo);
        if (domainId > 0) {
            query.put("domain", String.valueOf(domainId));
        }
        if (!TextUtils.isEmpty(conversation)) {
            query.put("conversation", conversation);
        }
        return query;
    }

    private static Map<String, String> query(long profileId, int pageSize, int page, String dateFrom, String dateTo) {
        Map<String, String> query = profileQuery(profileId);
        if (pageSize > 0) {
            query.put("page_size", String.valueOf(pageSize));
        }
        if (page > 0) {
            query.put("page", String.valueOf(page));
        }
        if (dateFrom != null) {
            query.put("date_from", dateFrom);
        }
        if (dateTo != null) {
            query.put("date_to", dateTo);
        }
        return query;
    }

    private static String formatDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Writes a downloaded body to a file; false when it could not be written.
     */
    public static boolean writeBodyToFile(ResponseBody body, String path) {
        if (body == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try (OutputStream output = new FileOutputStream(path)) {
            return writeBodyToStream(body, output);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies a downloaded body to a stream, which stays open; false when it could not be written.
     */
    public static boolean writeBodyToStream(ResponseBody body, OutputStream output) {
        if (body == null || output == null) {
            return false;
        }
        try (InputStream input = body.byteStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
