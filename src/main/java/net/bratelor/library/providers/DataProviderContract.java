/*
 * Declares content URIs and column projections for the call limit and call schedule tables of the
 * content provider under the dataprovider authority. Each nested class builds its URI by appending
 * a path to the root CONTENT_URI. Each takes its PROJECTION from the column interface it
 * implements, so the plain, white and black variants of a table share one column list.
 */
package net.bratelor.library.providers;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Provides the data providers contract.
 */
public class DataProviderContract {

    /**
     * Root URI that each table URI below is appended to.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://net.bratelor.lagoon2.dataprovider");

    public static final class CallLimit implements CallLimitColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_limit");
    }

    public static final class CallLimitWhite implements CallLimitColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_limit_white");
    }

    public static final class CallLimitBlack implements CallLimitColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_limit_black");
    }

    public interface CallLimitColumns extends BaseColumns {

        /**
         * Cursor column indexes follow this order: 0 is _id, 1 is enabled and 2 is mode.
         */
        String[] PROJECTION = {
                CallLimitColumns._ID,
                "enabled",
                "mode"
        };
    }

    public static final class CallLimitNumber implements CallLimitNumberColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_limit_number");
    }

    public static final class CallLimitNumberWhite implements CallLimitNumberColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_limit_number_white");
    }

    public static final class CallLimitNumberBlack implements CallLimitNumberColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_limit_number_black");
    }

    public interface CallLimitNumberColumns extends BaseColumns {

        /**
         * Shared by the plain, white and black number tables: index 0 is _id and 1 is number.
         */
        String[] PROJECTION = {
                CallLimitNumberColumns._ID,
                "number"
        };
    }

    public static final class CallSchedule implements CallScheduleColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                "call_schedule");

        public static final class Day {

            /**
             * withAppendedPath appends the segment without encoding it, so the slash is kept and
             * the URI ends in call_schedule/day.
             */
            public static final Uri CONTENT_URI = Uri.withAppendedPath(DataProviderContract.CONTENT_URI,
                    "call_schedule/day");
        }
    }

    public interface CallScheduleColumns extends BaseColumns {

        /**
         * Index 0 is _id, 1 is enabled, 2 to 8 are the days Monday through Sunday, 9 is begin_time
         * and 10 is end_time.
         */
        String[] PROJECTION = {
                CallScheduleColumns._ID,
                "enabled",
                "day_monday",
                "day_tuesday",
                "day_wednesday",
                "day_thursday",
                "day_friday",
                "day_saturday",
                "day_sunday",
                "begin_time",
                "end_time"
        };
    }
}
