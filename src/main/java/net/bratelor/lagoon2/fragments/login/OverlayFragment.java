/*
 * Runs an onboarding step for the draw-over-other-apps permission. The step is needed while
 * overlay settings can be opened and Settings.canDrawOverlays is false. Continue then shows a
 * confirm dialog. Confirming schedules an OverlayTimerTask on the fragment's daemon Timer and
 * opens the help screen. Cancelling sets popupShown, which makes Skip visible. Skip stores a flag
 * in LockerData and advances. The timer is created in onCreate and cancelled in onDestroy.
 */
package net.bratelor.lagoon2.fragments.login;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.provider.Settings;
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

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.asynctasks.OverlayTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Fragment for Overlay Enable process
 */
public class OverlayFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener
{
    /**
     * Bound by OverlayFragment_ViewBinding; its label toggles between enable and next.
     */
    @BindView(R.id.btn_continue)
    Button btnContinue;

    @BindView(R.id.btn_skip)
    Button btnSkip;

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

    /** Flag set when the confirm dialog was cancelled */
    private boolean popupShown;

    /** Flag set when the fragment is restored from saved state */
    private boolean wasRestored;

    /**
     * Update views
     */
    private void updateViews()
    {
        // The same two-part condition as onContinueClick, re-evaluated on every resume, so a
        // permission granted in settings moves the screen to its ready state.
        if(LockerHelper.canOpenOverlaySettings(requireActivity())
                && !Settings.canDrawOverlays(requireActivity()))
        {
            tvTitle.setText(R.string.overlay_title);
            btnContinue.setText(R.string.action_enable);
            // Skip appears only after the dialog has been cancelled at least once, because
            // popupShown is never reset.
            if(popupShown)
            {
                btnSkip.setVisibility(View.VISIBLE);
            }
            else
            {
                btnSkip.setVisibility(View.INVISIBLE);
            }

        }
        else
        {
            // Once permission is granted or cannot be requested, Skip is hidden whatever
            // popupShown holds.
            tvTitle.setText(R.string.title_ready);
            btnSkip.setVisibility(View.INVISIBLE);
            btnContinue.setText(R.string.action_next);
        }
    }

    /**
     * Create new instance of the fragment
     * @param args optional arguments
     * @return new instance
     */
    public static OverlayFragment newInstance(Bundle args)
    {
        OverlayFragment result = new OverlayFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_overlay, container, false);
    }

    @Override
    public void onConfirmed()
    {
        // The task is scheduled before the help screen opens (first run at 2000 ms, then every
        // 1000 ms), so polling is already running when the user leaves.
        try
        {
            // create the overlay state checker
            timerTask = new OverlayTimerTask(
                    requireActivity().getApplicationContext(),
                    viewModel.isSetPin());

            // start the interval-based state checker
            timer.scheduleAtFixedRate(timerTask, 2000, 1000);

            // open the overlay settings screen
            router.openLockerHelp();
        }
        catch(ActivityNotFoundException ex)
        {
            // If the screen cannot be started, the fragment falls back to skipping: it sets the
            // skip flag and advances. onSkipClick does not use its view argument, so null is
            // accepted.
            onSkipClick(null);
        }
    }

    @Override
    public void onConfirmCancelled()
    {
        // Records the cancel and redraws right away, so Skip shows without waiting for a resume.
        popupShown = true;
        updateViews();
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        if(LockerHelper.canOpenOverlaySettings(requireActivity()) && !Settings.canDrawOverlays(requireActivity()))
        {
            // cancel any running timer task
            if(timerTask != null)
            {
                // Clears any task left from an earlier confirm before the dialog is shown again.
                timerTask.cancel();
                timerTask = null;
            }

            String message = LockerHelper.canOpenOverlaySettings(requireActivity())
                    ? getString(R.string.overlay_popup_description)
                    : getString(R.string.overlay_popup_description_unsupported);
            router.showConfirmDialog(this, message, true);
        }
        else
        {
            // No permission is needed, so Continue advances with the view model's PIN flag.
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
        timer = new Timer("OverlayTimer", true);
        LogHelper.logWarning("OverlayFragment", "ONBOARDING: Overlay");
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

    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view)
    {
        // The flag is written to LockerData before routing, so the choice outlives this fragment.
        LockerData.INSTANCE.setSkipOverlay(true);
        router.routeToNextStep(viewModel.isSetPin());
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
        // Skip is underlined as soon as the view exists, before updateViews sets its visibility.
        ViewHelper.setUnderlined(btnSkip);

        if (savedInstanceState != null)
        {
            // Set only when the view is rebuilt from saved state.
            wasRestored = true;
        }
    }
}
