package net.bratelor.lagoon2.fragments.login;

import android.os.Bundle;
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
import net.bratelor.lagoon2.asynctasks.CustomPermissionsTimerTask;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.helpers.PermissionsCustomHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Screen to request the custom permissions
 */
public class CustomPermissionsFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    /**
     * shared view model
     */
    private RegisterViewModel viewModel;

    /**
     * router to other screens
     */
    private RegisterRouter router;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * screen has been restored from destruction
     */
    private boolean restored;

    /**
     * Once the skip flag is set, the screen offers only next, whether or not the editor intent
     * exists.
     */
    private void updateUi() {
        if(LockerData.INSTANCE.isSkipCustomPermissions()) {
            tvDescription.setText(R.string.custom_permissions_description2);
            btnContinue.setText(R.string.action_next);
        } else {
            // Without an editor intent there is nothing to open, so continue just moves on.
            if(PermissionsCustomHelper.hasPermissionsEditorIntent(requireActivity())) {
                tvDescription.setText(R.string.custom_permissions_description);
                btnContinue.setText(R.string.action_enable);
            } else {
                tvDescription.setText(R.string.custom_permissions_unavailable_exception);
                btnContinue.setText(R.string.action_next);
            }
        }
    }

    /**
     * create an instance
     */
    public static CustomPermissionsFragment newInstance(Bundle args) {
        CustomPermissionsFragment x = new CustomPermissionsFragment();
        x.setArguments(args);
        return x;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_custom_permissions, container, false);
    }

    @Override
    public void onConfirmed() {

    }

    @Override
    public void onConfirmCancelled() {

    }

    /**
     * click on continue
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View v) {
        LockerData data = LockerData.INSTANCE;
        // Settings open only on the first continue while an editor intent exists. After that,
        // continue routes forward.
        if(!data.isSkipCustomPermissions() && PermissionsCustomHelper.hasPermissionsEditorIntent(requireActivity())) {
            // if we are skipping, don't open again
            data.setSkipCustomPermissions(true);

            // Replaces any task from an earlier tap, so only one is scheduled at a time.
            if(timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            // Runs 2000 ms after the tap and then every 1000 ms, until it is cancelled here or in
            // onDestroy.
            timerTask = new CustomPermissionsTimerTask(
                    requireActivity().getApplicationContext(),
                    viewModel.isSetPin());
            timer.scheduleAtFixedRate(timerTask, 2000, 1000);

            // Opening the settings screen can throw SecurityException. The skip flag is already
            // set by then, so the next continue routes forward.
            try {
                LockerHelper.showAccessibilityOverlay(requireActivity(), getStringSafe(R.string.custom_permissions_overlay_hint));

                router.openCustomPermissionsSettings();
            } catch(SecurityException exception) {
                timerTask.cancel();
                timerTask = null;
                LogHelper.logErrorWithThrowable("CPermissionsFragment", "Security exception on custom permissions settings", exception);
    
                String description = this.getString(R.string.custom_permissions_unavailable_exception);
    
                // onConfirmed and onConfirmCancelled are both empty, so this dialog only informs
                // the user.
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

        // The daemon timer is created once per instance and cancelled in onDestroy.
        timer = new Timer("CustomPermissionsTimer", true);

        LogHelper.logWarning("CPermissionsFragment", "ONBOARDING: CustomPermissions"); // $NON-NLS
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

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

        // Refreshing on resume picks up the skip flag that was set before leaving for settings.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null) {
            restored = true;
        }
    }
}
