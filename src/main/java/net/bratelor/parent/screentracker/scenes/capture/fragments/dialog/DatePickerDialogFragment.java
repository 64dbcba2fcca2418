package net.bratelor.parent.screentracker.scenes.capture.fragments.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import net.bratelor.library.fragments.dialog.GenericDialogFragment;

/**
 * date picker dialog
 */
public class DatePickerDialogFragment extends GenericDialogFragment
        implements DatePickerDialog.OnDateSetListener
{
    /**
     * Generates new instance for date picker dialog fragment
     * @param callbacks callback to send result
     * @param bundle pass args if needed like the initial date and section number
     * @return new instance of fragment
     */
    public static DatePickerDialogFragment newInstance(final DatePickerDialogListener callbacks, final Bundle bundle)
    {
        // The callbacks object is held as a field, not in the arguments, so a fragment recreated
        // by the system comes back without it and onDateSet then does nothing.
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.callbacks = callbacks;
        fragment.setArguments(bundle);
        return fragment;
    }

    /*
        GenericDialogFragment
     */

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container)
    {
        // use default date picker dialog
        return null;
    }

    /*
        Overrides
     */

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // With no "arg_date" argument the dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();

        Bundle args = getArguments();
        if (args != null)
        {
            Date date = (Date) args.getSerializable("arg_date");
            if (date != null)
            {
                calendar.setTime(date);
            }
        }

        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog expects, so no
        // conversion is needed.
        DatePickerDialog dialog = new DatePickerDialog(
                requireActivity(),
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // create a max time stamp and make the date picker able to select only the dates up to now.
        Calendar maxDateCalendar = Calendar.getInstance();
        // getTimeInMillis is read before the calendar is moved back below, so the upper bound
        // stays at the current moment.
        dialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());

        // create a minimum time stamp and make the date picker able to select only the dates beyond it - upto a month ago
        {
            // Calendar clamps the day when the month is shorter, e.g. March 31 minus one month
            // gives the last day of February.
            maxDateCalendar.add(Calendar.MONTH, -1);
            dialog.getDatePicker().setMinDate(maxDateCalendar.getTimeInMillis());
        }
        return dialog;
    }

    /*
        OnDateSetListener
     */

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        if ( callbacks != null )
        {
            Bundle args = getArguments();

            // Stays -1 only when there are no arguments; with arguments but no
            // "arg_section_number", Bundle.getInt returns 0.
            int sectionNum = -1;
            if ( args != null)
            {
                sectionNum = args.getInt("arg_section_number");
            }
            // get the picked date
            Calendar calendar = Calendar.getInstance();
            // The calendar keeps the current time of day; only year, zero-based month and day are
            // replaced.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            ((DatePickerDialogListener) callbacks).onDateSelected(calendar.getTime(), sectionNum);
        }
    }

    /**
     * Interface to receive callbacks from dialog fragment
     */
    public interface DatePickerDialogListener extends GenericDialogCallbacks
    {
        void onDateSelected(Date date, int sectionNum);
    }
}
