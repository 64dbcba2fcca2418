package net.bratelor.lagoon2.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Timer;
import java.util.TimerTask;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.asynctasks.BatteryTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Screen to request the permission to disable the battery optimizations
 */
public class BatteryFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_skip)
    Button btnSkip;

    /**
     * shared view model
     */
    private RegisterViewModel viewModel;

    /**
     * router to other screens
     */
    private RegisterRouter router;

    /**
     * Created in onCreate and cancelled in onDestroy. It is a daemon timer, so it never keeps the
     * process alive.
     */
    private Timer timer;
    /**
     * Only one task is kept at a time. Continue cancels the current task before the dialog can
     * schedule a new one.
     */
    private TimerTask timerTask;

    /**
     * Whether user can skip or not
     */
    private boolean canSkip;

    /**
     * screen has been restored from destruction
     */
    private boolean restored;

    /**
     * Title and buttons follow the current exemption state. Running this from onResume refreshes
     * them after the user returns from system settings.
     */
    private void updateUi() {
        String packageName = requireActivity().getPackageName();
        PowerManager powerManager = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);

        // If battery optimization is not available, the screen behaves as if the app were already
        // exempt and offers only next.
        if(!LockerHelper.hasBatteryOptimizationSettings(requireActivity()) || (powerManager.isIgnoringBatteryOptimizations(packageName))) {
            tvTitle.setText(R.string.title_ready);
            btnSkip.setVisibility(View.INVISIBLE);
            btnContinue.setText(R.string.action_next);
        } else {
            tvTitle.setText(R.string.battery_title);
            btnContinue.setText(R.string.action_enable);

            // Skip is shown only after the user has cancelled the confirm dialog at least once.
            if(canSkip) {
                btnSkip.setVisibility(View.VISIBLE);
            } else {
                btnSkip.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * create an instance
     */
    public static BatteryFragment newInstance(Bundle args) {
        BatteryFragment x = new BatteryFragment();
        x.setArguments(args);
        return x;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_battery, container, false);
    }

    @Override
    public void onConfirmed() {
        // The task runs 2000 ms after confirming and then every 1000 ms, until it is cancelled in
        // onContinueClick or onDestroy.
        timerTask = new BatteryTimerTask(requireActivity().getApplicationContext(), requireActivity().getPackageName(), viewModel.isSetPin());
        timer.scheduleAtFixedRate(timerTask, 2000, 1000);

        // The hint is shown just before leaving for the settings screen.
        LockerHelper.showAccessibilityOverlay(requireActivity(), getStringSafe(R.string.battery_overlay_hint));

        // open battery optimizations
        router.openLockerPermissions();
    }

    @Override
    public void onConfirmCancelled() {
        canSkip = true;
        updateUi();
    }

    /**
     * click on continue
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View v) {
        String packageName = requireActivity().getPackageName();
        PowerManager powerManager = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);

        // Uses the same test as updateUi. The dialog is shown only when optimization is available
        // and not yet ignored.
        if(LockerHelper.hasBatteryOptimizationSettings(requireActivity()) && (!powerManager.isIgnoringBatteryOptimizations(packageName))) {
            // Cancels the task from an earlier confirm, so repeated taps never leave two tasks on
            // the timer.
            if(timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            router.showConfirmDialog(this, getString(R.string.battery_popup_description), true);
        } else {
            router.routeToNextStep(viewModel.isSetPin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());

        // Each fragment instance owns one named timer.
        timer = new Timer("BatteryTimer", true);

        LogHelper.logWarning("BatteryFragment", "ONBOARDING: Battery"); // $NON-NLS
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The task is cancelled first, then the timer, which drops anything still scheduled.
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateUi();
    }

    /**
     * click on skip
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {
        // The skip is stored in LockerData before routing, so later steps can read it.
        LockerData.INSTANCE.setSkipBatteryOptimizations(true);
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewHelper.setUnderlined(btnSkip);

        if(savedInstanceState != null) {
            restored = true;
        }
    }
}
