/*
 * Runs an onboarding step that asks for notification-listener access. It moves on once access is
 * granted or when the device cannot use a listener. updateViews and onContinueClick share one
 * check: a listener can be used and is not yet enabled. When that check is true, Continue starts a
 * NotificationsTimerTask on the fragment's daemon Timer (first run after 2 s, then every 1 s) and
 * opens the settings screen, so the state is polled while the user is away. If settings cannot be
 * opened, the task is cancelled and a confirm dialog appears; confirming it advances the flow. The
 * timer lives from onCreate until onDestroy.
 */
package net.bratelor.lagoon2.fragments.login;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.asynctasks.NotificationsTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.services.NotificationListenerServiceExt;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Fragment for notifications permission process
 */
public class NotificationsFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener
{
    /**
     * Bound by NotificationsFragment_ViewBinding; its label toggles between enable and next.
     */
    @BindView(R.id.btn_continue)
    Button btnContinue;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /** Register view model */
    private RegisterViewModel viewModel;

    /** Register router */
    private RegisterRouter router;

    /** Timer object */
    private Timer timer;

    /** Timer object task */
    private TimerTask timerTask;

    /** Flag set when the fragment is restored from saved state */
    private boolean wasRestored;

    /**
     * Update views
     */
    private void updateViews()
    {
        // Enable is offered only when the device supports a listener and it is still off. If
        // either condition fails, the step counts as done.
        if(LockerHelper.canUseNotificationListener(requireActivity())
                && !NotificationListenerServiceExt.isListenerEnabled(requireActivity()))
        {
            tvDescription.setText(R.string.notifications_description);
            btnContinue.setText(R.string.action_enable);
        }
        else
        {
            // In this branch only the title and button change; the description keeps its text from
            // the layout.
            tvTitle.setText(R.string.title_ready);
            btnContinue.setText(R.string.action_next);
        }
    }

    /**
     * Create new instance of the fragment
     * @param args optional arguments
     * @return new instance
     */
    public static NotificationsFragment newInstance(Bundle args)
    {
        NotificationsFragment result = new NotificationsFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onConfirmed()
    {
        // Confirming the settings-unavailable dialog advances the flow, the same as when access is
        // not needed.
        router.routeToNextStep(viewModel.isSetPin());
    }

    /**
     * Cancelling the dialog leaves the user on this step with the state unchanged.
     */
    @Override
    public void onConfirmCancelled() {}

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        if(LockerHelper.canUseNotificationListener(requireActivity())
                && !NotificationListenerServiceExt.isListenerEnabled(requireActivity()))
        {
            // start the interval-based state checker
            if(timerTask != null)
            {
                // A java.util.TimerTask cannot be scheduled twice, and repeated taps would
                // otherwise stack pollers. So any old task is cancelled and a fresh one is built.
                timerTask.cancel();
                timerTask = null;
            }

            timerTask = new NotificationsTimerTask(
                    requireActivity().getApplicationContext(),
                    viewModel.isSetPin());

            // Fixed rate: first run at 2000 ms, then every 1000 ms on the timer's own thread, not
            // the UI thread. timer is null after onDestroy, so this relies on being between
            // onCreate and onDestroy.
            timer.scheduleAtFixedRate(timerTask, 2000, 1000);

            try
            {
                // open the notifications settings screen
                router.openLockerSettings();
            }
            // the settings screen may be unavailable on some devices
            catch(ActivityNotFoundException ex)
            {
                // The user never reaches settings on this path, so the task started just above is
                // stopped.
                timerTask.cancel();
                timerTask = null;
                LogHelper.logErrorWithThrowable("NotificationsFragment",
                        "ActivityNotFoundException on Notifications Settings", ex);
                router.showConfirmDialog(
                        this,
                        getString(R.string.settings_unavailable_exception),
                        false);
            }
        }
        else
        {
            // Access is already on or unusable, so Continue goes straight to the next step.
            router.routeToNextStep(viewModel.isSetPin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
        // Daemon thread: a pending task does not keep the process alive on its own.
        timer = new Timer("NotificationsTimer", true);
        LogHelper.logWarning("NotificationsFragment", "ONBOARDING: Notifications");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The task is cancelled before the timer; after this both are null.
        if(timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }

        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateViews();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // reset the restored flag
        if(wasRestored)
        {
            // wasRestored is true only from a restore in onViewCreated until the following
            // onStart.
            wasRestored = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null)
        {
            // Set only when the view is rebuilt from saved state.
            wasRestored = true;
        }
    }
}
