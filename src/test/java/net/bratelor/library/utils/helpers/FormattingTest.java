package net.bratelor.library.utils.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The duration and date texts that the usage, timeline and details screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 1 h, 2 min and 5.4 s */
    private static final long ELAPSED = 3_725_400;

    @Test
    public void durationPrintsOnlyTheFlaggedUnits() {
        assertEquals("1 h 2 min 5 s", DateHelper.formatDurationDefault(context, ELAPSED, 7).toString());
        // an unflagged unit is not taken out: the minutes hold the hour
        assertEquals("62 min", DateHelper.formatDurationDefault(context, ELAPSED, 2).toString());
        assertEquals("1 hour 2 minutes", DateHelper.formatDuration(context, ELAPSED, 6, 2, false).toString());
        // seconds round at the half second
        assertEquals("6 s", DateHelper.formatDurationDefault(context, 5_500, 1).toString());
        // rounding up to the next second carries into the minutes
        assertEquals("2 min", DateHelper.formatDurationDefault(context, 119_600, 3).toString());
        // nothing to print gives a zero of the smallest flagged unit
        assertEquals("0 min", DateHelper.formatDurationDefault(context, 30_000, 6).toString());
    }

    @Test
    public void datesFollowTheClockSetting() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 14, 7);

        assertEquals("2024.03.05 14:07", StringHelper.formatDateTime(calendar.getTime(), true));
        assertEquals("March 5, 2024 2:07 PM", StringHelper.formatDateTime(calendar.getTime(), false));
        assertEquals("2024.03.05", StringHelper.formatIsoDate(calendar.getTime()));
        assertEquals("2:07 PM", StringHelper.formatTime(calendar.getTime(), false));
    }
}
