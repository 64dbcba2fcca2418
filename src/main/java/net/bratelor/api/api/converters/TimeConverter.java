/*
 * Supplies TimeFormatter as the per-thread format for Time fields.
 */
package net.bratelor.api.api.converters;

import java.text.DateFormat;

public class TimeConverter extends TimeTypeConverter {

    @Override
    public DateFormat newDateFormat() {
        return new TimeFormatter();
    }
}
