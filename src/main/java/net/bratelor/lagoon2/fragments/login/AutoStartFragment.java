/*
 * Onboarding step for the device's auto-start permission. updateUi picks the texts from the stored
 * skip-autostart flag and whether an auto-start settings intent exists. The first continue click
 * with the flag clear and an intent available sets the flag, starts a repeating AutoStartTimerTask
 * on a daemon timer, shows a hint overlay and opens the custom permission settings. A later click,
 * or one with no intent, routes to the next step. The timer and task are cancelled in onDestroy.
 */
package net.bratelor.lagoon2.fragments.login;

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

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.asynctasks.AutoStartTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.helpers.PermissionsCustomHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Fragment displaying auto start options.
 */
public class AutoStartFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * UI references.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    /**
     * View model for login process
     */
    private RegisterViewModel viewModel;
    private RegisterRouter router;
    /**
     * Created in onCreate and cancelled in onDestroy; the polling task runs on it.
     */
    private Timer timer;
    private TimerTask timerTask;
    private boolean restored;


    private void updateUi() {
        LockerData lockerData = LockerData.INSTANCE;

        // Three states: flag clear with an intent gives the enable label; flag clear without one
        // gives the unavailable text and next; flag set gives the second description and next.
        if (!lockerData.isSkipAutostart()) {
            if (PermissionsCustomHelper.hasAutoStartIntent(requireActivity())) {
                tvDescription.setText(R.string.autostart_description);
                btnContinue.setText(R.string.action_enable);
            } else {
                tvDescription.setText(R.string.autostart_unavailable_exception);
                btnContinue.setText(R.string.action_next);
            }
        } else {
            tvDescription.setText(R.string.autostart_description2);
            btnContinue.setText(R.string.action_next);
        }
    }

    /**
     * @param arguments arguments
     *
     * @return new instance of the AutoStartFragment
     */
    public static AutoStartFragment newInstance(Bundle arguments) {
        AutoStartFragment fragment = new AutoStartFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_autostart, container, false);
    }

    /**
     * Both dialog answers do nothing here; the dialog shown after a SecurityException only informs
     * the user.
     */
    @Override
    public void onConfirmed() {
    }

    @Override
    public void onConfirmCancelled() {
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        LockerData lockerData = LockerData.INSTANCE;

        // Example: on the first click with an intent available, the flag goes from false to true
        // and polling starts; on return onResume shows the second description and next, so the
        // following click routes on.
        if (!lockerData.isSkipAutostart() && PermissionsCustomHelper.hasAutoStartIntent(requireActivity())) {
            // Update prefs
            lockerData.setSkipAutostart(true);

            // Any earlier task is cancelled first, so at most one polling task is scheduled.
            if (timerTask != null) {
                // Stop it to restart
                timerTask.cancel();
                timerTask = null;
            }

            // Gets the application context and the PIN flag; first run after 2000 ms, then every
            // 1000 ms.
            timerTask = new AutoStartTimerTask(requireActivity().getApplicationContext(), viewModel.isSetPin());
            timer.scheduleAtFixedRate(timerTask, 2000, 1000);

            // The overlay is shown before settings open. If a SecurityException occurs, the
            // overlay is already shown and the flag is already set; the polling task is cancelled.
            try {
                // Show overlay
                LockerHelper.showAccessibilityOverlay(requireActivity(), getStringSafe(R.string.autostart_overlay_hint));
                // Open custom permission settings
                router.openCustomPermissionsHelp();
            } catch (SecurityException exception) {
                timerTask.cancel();
                timerTask = null;
                LogHelper.logErrorWithThrowable("AutoStartFragment", "Security exception on auto start settings", exception);
                // Show error
                String description = getString(R.string.autostart_unavailable_exception);
                router.showConfirmDialog(this, description, false);
            }
        } else {
            router.routeToNextStep(viewModel.isSetPin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
        // A named daemon timer, so its thread does not keep the process alive.
        timer = new Timer("AutoStartTimer", true);

        LogHelper.logWarning("AutoStartFragment", "ONBOARDING: AutoStart");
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
        // Refreshed on every resume so the texts follow the flag set in onContinueClick.
        updateUi();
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

        // Marks a recreated fragment; onStart clears the flag again.
        if (savedInstanceState != null) {
            restored = true;
        }
    }

}
