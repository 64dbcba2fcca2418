package net.bratelor.api.parent.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;

import java.sql.Time;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import net.bratelor.api.api.converters.DateConverter;
import net.bratelor.api.api.converters.TimeConverter;

import org.junit.Test;

/** A committed mapper reads and writes JSON through Jackson, with the API's date format. */
public class AccountMapperTest {

    @Test
    public void accountSurvivesARoundTrip() throws Exception {
        LoganSquare.registerTypeConverter(Date.class, new DateConverter());
        String json = "{\"id\":12,\"first_name\":\"Ann\",\"is_geo_enabled\":true,\"is_social_enabled\":null,"
                + "\"profiles\":[3,5],\"emails\":[1],\"mobile_app\":2,\"tariff_end_date\":\"2021-03-04T05:06:07Z\","
                + "\"unknown\":{\"nested\":[1,2]}}";

        Account account = LoganSquare.parse(json, Account.class);
        String written = LoganSquare.serialize(account);
        Account again = LoganSquare.parse(written, Account.class);

        assertEquals(Long.valueOf(12), again.accountId);
        assertEquals("Ann", again.firstName);
        assertEquals(Boolean.TRUE, again.isGeoEnabled);
        assertEquals(Boolean.FALSE, again.isSocialEnabled);
        assertEquals(Arrays.asList(3L, 5L), again.profiles);
        assertEquals(Arrays.asList(1), again.emails);
        assertEquals(2, again.mobileApp);
        assertEquals(1614834367000L, again.tariffEndDate.getTime());
        assertTrue(written, written.contains("\"tariff_end_date\":\"2021-03-04T05:06:07+0000\""));
    }

    @Test
    public void aScheduleTimeGivenInUtcKeepsItsOffsetInAnotherZone() throws Exception {
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            LoganSquare.registerTypeConverter(Time.class, new TimeConverter());
            ProfileSchedule schedule = LoganSquare.parse("{\"begin_time\":\"10:00:00Z\",\"end_time\":\"10:00:00\"}", ProfileSchedule.class);

            assertEquals(10 * 3600000L, schedule.beginTime.getTime());
            assertEquals(8 * 3600000L, schedule.endTime.getTime());
        } finally {
            TimeZone.setDefault(deviceZone);
            LoganSquare.registerTypeConverter(Time.class, new TimeConverter());
        }
    }
}
