/*
 * Connects the fragment's two status buttons to its click handlers and releases them on unbind.
 * The constructor looks up both views in the inflated layout and installs debouncing click
 * listeners; unbind clears those listeners and the stored references, and may run only once.
 */
package net.bratelor.lagoon2.fragments.dashboard.status;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class ChatStatusFragment_ViewBinding implements Unbinder
{
    private ChatStatusFragment target;

    private View viewSchedules;

    private View viewTimeLimits;

    /**
     * findRequiredView fails when a button id is absent from the layout, using the method
     * description in its error text.
     */
    @UiThread
    public ChatStatusFragment_ViewBinding(final ChatStatusFragment target, final View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_status_schedules, "method 'onSchedulesStatusClick'");
        viewSchedules = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View clicked)
            {
                target.onSchedulesStatusClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_status_time_limits, "method 'onTimeLimitsStatusClick'");
        viewTimeLimits = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(final View clicked)
            {
                target.onTimeLimitsStatusClick(clicked);
            }
        });
    }

    @Override
    public void unbind()
    {
        // A second unbind is rejected because target is cleared on the first call.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        // Clearing the listeners removes the views' references to the fragment through the
        // anonymous listener classes.
        viewSchedules.setOnClickListener(null);
        viewSchedules = null;
        viewTimeLimits.setOnClickListener(null);
        viewTimeLimits = null;
    }
}
