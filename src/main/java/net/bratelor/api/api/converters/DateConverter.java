/*
 * Supplies DateFormatter to LoganSquare's date conversion, so JSON dates parse and format in UTC.
 */
package net.bratelor.api.api.converters;

import com.bluelinelabs.logansquare.typeconverters.DateTypeConverter;

import java.text.DateFormat;

public class DateConverter extends DateTypeConverter {

    @Override
    public DateFormat getDateFormat() {
        return new DateFormatter();
    }
}
