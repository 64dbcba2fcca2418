/*
 * Shows a time picker in a generic dialog and reports every change of hour or minute straight away
 * to a TimePickerDialogListener, without waiting for a confirm button. The start time comes from
 * the "arg_hour" and "arg_minute" arguments, and the optional "arg_section_number" is passed back
 * with each change so one listener can serve several sections. Each reported value is a
 * java.sql.Time for today's date at the chosen hour and minute.
 */
package net.bratelor.parent.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import java.sql.Time;
import java.util.Calendar;

import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.parent.R;

/**
 * Time picker dialog fragment
 */
public class TimePickerDialogFragment extends GenericDialogFragment implements TimePicker.OnTimeChangedListener {

    private TimePicker timePicker;

    /**
     * Returns new Instance of the time picker dialog fragment
     *
     * @param callbacks  listener to handle result of fragment
     * @param args bundle with start values to be initialized
     * @return instance of the time picker dialog fragment
     */
    public static TimePickerDialogFragment newInstance(TimePickerDialogListener callbacks,
                                                       Bundle args) {

        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        fragment.callbacks = callbacks;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.parent_fragment_dialog_time_picker, container, false);
    }

    @Override
    protected View decorateView(View view) {
        view = super.decorateView(view);

        timePicker = view.findViewById(R.id.tv_time_limit_time_picker);
        // Follows the device's 12- or 24-hour setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(requireActivity()));
        timePicker.setOnTimeChangedListener(this);

        final Bundle arguments = getArguments();
        // With no arguments, or missing keys, the picker starts at 00:00 because getInt returns 0.
        int hours = 0;
        int minutes = 0;

        if (arguments != null) {
            hours = arguments.getInt("arg_hour");
            minutes = arguments.getInt("arg_minute");
        }

        timePicker.setHour(hours);
        timePicker.setMinute(minutes);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        if (callbacks != null) {
            int sectionNumber;
            Bundle arguments = getArguments();

            if (arguments != null) {
                sectionNumber = arguments.getInt("arg_section_number");
            } else {
                // -1 only when there are no arguments at all; arguments without the key give 0
                // from getInt.
                sectionNumber = -1;
            }

            // Built from today's date in the default time zone with seconds and milliseconds
            // zeroed, so picking 14:30 yields today at 14:30:00.000.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long calendarMs = calendar.getTimeInMillis();

            ((TimePickerDialogListener) callbacks)
                    .onTimeSet(new Time(calendarMs), sectionNumber);
        }
    }

    /**
     * Callers must pass this type to newInstance, since onTimeChanged casts the generic callbacks
     * to it.
     */
    public interface TimePickerDialogListener extends GenericDialogCallbacks {
        /**
         * Notifies about time unit has been set
         *
         * @param time the selected time of today
         * @param sectionNumber section number from the arguments, -1 if none
         */
        void onTimeSet(Time time, int sectionNumber);
    }
}
