/*
 * Onboarding step that asks the user to make the app a device administrator. On every resume
 * updateUi picks the title, continue label and skip visibility from whether admin is active. While
 * admin is inactive, continue requests it; once admin is active, continue turns uninstall
 * protection on and routes to the next step. Skip stores protection as off and routes on.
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

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.receivers.AdminReceiver;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Fragment asking to grant the device admin privilege.
 */
public class AdminFragment extends GenericFragmentExt {

    /**
     * UI references.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_skip)
    protected Button btnSkip;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    /**
     * View model for login process
     */
    private RegisterViewModel viewModel;
    private RegisterRouter router;

    /**
     * @param arguments arguments
     *
     * @return new instance of the AdminFragment
     */
    public static AdminFragment newInstance(Bundle arguments) {
        AdminFragment adminFragment = new AdminFragment();
        adminFragment.setArguments(arguments);
        return adminFragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_admin, container, false);
    }

    /**
     * Updates UI on resume according to admin permission state.
     */
    protected void updateUi() {
        // Active: skip hidden and continue labelled next; inactive: skip visible and continue
        // labelled add. The description keeps the text it has.
        if (AdminReceiver.isDeviceAdminActive(requireActivity())) {
            tvTitle.setText(R.string.title_ready);

            btnContinue.setText(R.string.action_next);
            btnSkip.setVisibility(View.INVISIBLE);
        } else {
            tvTitle.setText(R.string.admin_title);

            btnContinue.setText(R.string.action_add);
            btnSkip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        if (!AdminReceiver.isDeviceAdminActive(requireActivity())) {
            // If no activity handles the request, the error is logged and a toast shown, and the
            // fragment stays on this step.
            try {
                // Request the admin privilege
                AdminReceiver.requestDeviceAdmin(requireActivity());
            } catch (android.content.ActivityNotFoundException exception){
                LogHelper.logErrorWithThrowable("AdminFragment", "No Activity found to handle ADD_DEVICE_ADMIN", exception);
                // Show error
                Toast.makeText(requireActivity().getApplicationContext(), R.string.admin_unavailable_exception, Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached only when admin is active, so protection is switched on only once admin is
            // granted.
            LockerData.INSTANCE.setUninstallProtectionEnabled(true);
            router.routeToNextStep(viewModel.isSetPin());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());

        LogHelper.logWarning("AdminFragment", "ONBOARDING: Admin");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on resume so the screen shows the outcome of the system admin dialog.
        updateUi();
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {
        // Skipping stores false explicitly, so a value saved earlier does not remain.
        LockerData.INSTANCE.setUninstallProtectionEnabled(false);
        router.routeToNextStep(viewModel.isSetPin());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewHelper.setUnderlined(btnSkip);
    }
}
