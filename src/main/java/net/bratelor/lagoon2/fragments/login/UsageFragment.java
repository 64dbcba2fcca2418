/*
 * Drives the onboarding step that asks for usage access. On every resume, refreshState picks the
 * texts from two checks: whether the permission is held, and whether the settings screen can be
 * opened. Continue routes on when the permission is held or settings cannot be opened. Otherwise
 * it schedules a UsageTimerTask on a daemon Timer and opens the settings screen. If opening
 * settings throws, the task is cancelled and a confirm dialog is shown, and confirming it routes
 * on through onConfirmed. The Timer lives from onCreate to onDestroy.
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
import net.bratelor.lagoon2.asynctasks.UsageTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Login - Usage
 */
public class UsageFragment extends GenericFragmentExt implements
    ConfirmDialogFragment.ConfirmDialogListener
{
    /* UI binding */
    @BindView(R.id.btn_continue) Button btnContinue;
    @BindView(R.id.tv_description) TextView tvDescription;
    @BindView(R.id.tv_title) TextView tvTitle;

    /* controls */
    private boolean restoring;
    private RegisterViewModel viewModel;
    private RegisterRouter router;

    /* timer running the usage task while the settings page is open */
    private Timer timer;
    private TimerTask timerTask;

    /* --------------------------------------------------- */

    /**
     * Refresh views according to status
     */
    private void refreshState()
    {
        /* check for Usage Access */
        if(!LockerHelper.hasUsageStatsPermission(requireActivity()))
        {
            /* unable to open setting page (unsupported environments) */
            if(!LockerHelper.canOpenUsageAccessSettings(requireActivity()))
            {
                // Settings cannot be opened, so continue goes on without the permission and the
                // button reads next instead of enable.
                tvDescription.setText(R.string.usage_description_unsupported);
                btnContinue.setText(R.string.action_next);
            }
            /* Usage Access permission not granted */
            else
            {
                tvDescription.setText(R.string.usage_description);
                btnContinue.setText(R.string.action_enable);
            }
        }
        /* Usage Access permission is granted */
        else
        {
            // Only the title and button change here; the description keeps whatever text it
            // already had.
            tvTitle.setText(R.string.title_ready);
            btnContinue.setText(R.string.action_next);
        }
    }

    /* --------------------------------------------------- */

    public static UsageFragment newInstance(Bundle args)
    {
        UsageFragment fragment = new UsageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /* --------------------------------------------------- */

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_usage, container, false);
    }

    /* --------------------------------------------------- */

    @Override
    public void onConfirmed()
    {
        // Reached from the dialog shown when settings could not be opened. It routes on exactly
        // like the unsupported case, passing the PIN flag from the activity-scoped view model.
        router.routeToNextStep(viewModel.isSetPin());
    }

    /* --------------------------------------------------- */

    @Override
    public void onConfirmCancelled()
    {
    }

    /* --------------------------------------------------- */

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        /* check state */
        if(LockerHelper.hasUsageStatsPermission(requireActivity())
            || !LockerHelper.canOpenUsageAccessSettings(requireActivity()))
        {
            /* route to next step */
            router.routeToNextStep(viewModel.isSetPin());

        }
        /* Usage Access permission is not granted */
        else
        {
            /* clear timer */
            if(timerTask != null)
            {
                // A task from an earlier click is cancelled first, so repeated clicks leave only
                // one task running on the timer.
                timerTask.cancel();
                timerTask = null;
            }
            // The task receives the application context, which stays valid while the settings
            // screen covers this activity. Scheduled at a fixed rate, it first runs 2000 ms after
            // the click and then every 1000 ms until cancelled.
            timerTask = new UsageTimerTask(
                requireActivity().getApplicationContext(),
                viewModel.isSetPin()
            );
            /* setup timer execution */
            timer.scheduleAtFixedRate(timerTask, 2000, 1000);

            /* open Usage Access settings */
            try
            {
                // Both failures below are handled the same way: the task is stopped because
                // settings never opened, the error is logged and a confirm dialog is shown with
                // this fragment as listener.
                router.openLockerPrivacySettings();
            }
            catch(SecurityException e)
            {
                timerTask.cancel();
                timerTask = null;
                LogHelper.logErrorWithThrowable("UsageFragment", "SecurityException on Usage Access Settings", e);
                // Confirming this dialog calls onConfirmed, which routes to the next step without
                // the permission.
                router.showConfirmDialog(this,
                    getString(R.string.settings_unavailable_exception), false);
            }
            catch(ActivityNotFoundException e)
            {
                timerTask.cancel();
                timerTask = null;
                LogHelper.logErrorWithThrowable("UsageFragment", "ActivityNotFoundException on Usage Access Settings", e);
                router.showConfirmDialog(this,
                    getString(R.string.settings_unavailable_exception), false);
            }
        }
    }

    /* --------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /* initialization */
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
        // Named daemon thread, so the timer does not keep the process alive. It is created once
        // per fragment instance and is cancelled and nulled in onDestroy.
        timer = new Timer("UsageTimer", true);
    }

    /* --------------------------------------------------- */

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        /* clear timer */
        if(timerTask != null)
        {
            // The task is cancelled before the timer so neither keeps running once the fragment is
            // gone. Timer.cancel also ends the timer thread.
            timerTask.cancel();
            timerTask = null;
        }
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    /* --------------------------------------------------- */

    @Override
    public void onResume()
    {
        // Runs on every return to the fragment, including coming back from the settings screen, so
        // a permission granted there switches the button to next.
        super.onResume();
        /* update state */
        refreshState();
    }

    /* --------------------------------------------------- */

    @Override
    public void onStart()
    {
        super.onStart();
        if(restoring)
        {
            restoring = false;
        }
    }

    /* --------------------------------------------------- */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // restoring stays true for a view rebuilt from saved state until the next onStart clears
        // it.
        if(savedInstanceState != null)
        {
            restoring = true;
        }
    }
}
