/*
 * Onboarding step that asks the user to enable the app's accessibility service. On each resume
 * updateUi re-reads the service state and the overlay permission to pick the texts. The continue
 * button opens a confirmation dialog while the service is off and routes to the next step once it
 * is on. Confirming starts a repeating AccessibilityTimerTask on a daemon timer, opens the system
 * accessibility settings and shows a hint overlay. The timer and any task are cancelled in
 * onDestroy.
 */
package net.bratelor.lagoon2.fragments.login;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.asynctasks.AccessibilityTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Fragment displaying accessibility options.
 */
public class AccessibilityFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * UI references.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_description_warning)
    TextView tvDescriptionWarning;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    /**
     * View model for login process
     */
    private RegisterViewModel viewModel;
    private RegisterRouter router;
    /**
     * Created in onCreate and cancelled in onDestroy; every polling task of this fragment runs on
     * it.
     */
    private Timer timer;
    /**
     * The polling task currently scheduled, or null; replaced on each confirm.
     */
    private TimerTask timerTask;
    private boolean granted;
    private boolean restored;


    private void updateUi() {
        // The warning is shown whenever SecurityHelper reports a third-party overlay permission.
        if (SecurityHelper.hasThirdPartyOverlayPermission(requireActivity())) {
            tvDescriptionWarning.setVisibility(View.VISIBLE);
        } else {
            tvDescriptionWarning.setVisibility(View.GONE);
        }
        // In both states the skip button stays invisible; only the title, description and continue
        // label change.
        if (!BlockingHelper.isAccessibilityServiceEnabled(requireActivity())) {
            tvTitle.setText(R.string.accessibility_title);
            tvDescription.setText(R.string.accessibility_description);
            btnContinue.setText(R.string.action_enable);

            btnSkip.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText(R.string.accessibility_title2);
            tvDescription.setText(R.string.accessibility_description2);
            btnSkip.setVisibility(View.INVISIBLE);

            btnContinue.setText(R.string.action_next);
        }
    }

    /**
     * @param arguments arguments
     *
     * @return new instance of the AccessibilityFragment
     */
    public static AccessibilityFragment newInstance(Bundle arguments) {
        AccessibilityFragment accessibilityFragment = new AccessibilityFragment();
        accessibilityFragment.setArguments(arguments);
        return accessibilityFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_accessibility, container, false);
    }

    @Override
    public void onConfirmed() {
        // The task gets the application context rather than the activity, plus the view model's
        // PIN flag; it first runs after 2000 ms and then every 1000 ms.
        timerTask = new AccessibilityTimerTask(requireActivity().getApplicationContext(), viewModel.isSetPin());
        timer.scheduleAtFixedRate(timerTask, 2000, 1000);

        try {
            // If no settings activity exists, the exception skips the overlay, the polling task
            // started above is cancelled and only a toast is shown.
            router.openAccessibilitySettings();
            // Show overlay
            LockerHelper.showAccessibilityOverlay(requireActivity(), getStringSafe(R.string.accessibility_overlay_hint));
        } catch (android.content.ActivityNotFoundException exception){
            timerTask.cancel();
            timerTask = null;
            LogHelper.logErrorWithThrowable("AccessibilityFragment", "No Activity found to handle ACCESSIBILITY_SETTINGS", exception);
            // Show error
            Toast.makeText(requireActivity().getApplicationContext(), R.string.accessibility_unavailable_exception, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfirmCancelled() {
        // Cancelling the dialog sets granted and refreshes the texts; no polling task is started.
        granted = true;
        updateUi();
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // A task left from an earlier confirm is cancelled before the dialog shows, so confirming
        // again never leaves two polling tasks running.
        if (!BlockingHelper.isAccessibilityServiceEnabled(requireActivity())){
            if (timerTask != null) {
                // Stop it to restart
                timerTask.cancel();
                timerTask = null;
            }
            // Show permission popup
            String description = getString(R.string.accessibility_popup_description);
            router.showConfirmDialog(this, description, true);
        } else {
            // With the service already on, the view model's PIN flag decides the next step.
            router.routeToNextStep(viewModel.isSetPin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
        // A named daemon timer, so its thread does not keep the process alive.
        timer = new Timer("AccessibilityTimerTask", true);

        LogHelper.logWarning("AccessibilityFragment", "ONBOARDING: Accessibility");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The task is cancelled before the timer, and both are nulled so nothing runs after
        // destruction.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that, after returning from the settings screen, the texts
        // match the new service state.
        updateUi();
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {
        // Routes exactly as continue does when the service is on.
        router.routeToNextStep(viewModel.isSetPin());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (restored) {
            restored = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewHelper.setUnderlined(btnSkip);

        if (savedInstanceState != null) {
            // Marks a recreated fragment; onStart clears the flag again.
            restored = true;
        }
    }

}
