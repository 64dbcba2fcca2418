package net.bratelor.lagoon2.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Last ONBOARDING screen
 */
public class FinalFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * shared view model
     */
    private RegisterViewModel viewModel;

    /**
     * router to other screens
     */
    private RegisterRouter router;

    /**
     * screen has been restored from destruction
     */
    private boolean restored;
    
    /**
     * create an instance
     */
    public static FinalFragment newInstance(Bundle args) {
        FinalFragment x = new FinalFragment();
        x.setArguments(args);
        return x;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_final, container, false);
    }

    @Override
    public void onConfirmed() {
        // Confirming opens location settings. Cancelling leaves the screen unchanged.
        router.openLocationSettings();
    }

    @Override
    public void onConfirmCancelled() {

    }

    /**
     * click on continue
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View v) {
        // Start is handled before routing to the status screen.
        LockerHelper.handleStart(requireActivity());
        router.openStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());

        LogHelper.logWarning("FinalFragment", "ONBOARDING: Final"); // $NON-NLS
    }

    @Override
    public void onStart() {
        super.onStart();

        // The location check is skipped on the first start after restoration and runs on every
        // other start.
        if (restored) {
            restored = false;
        } else {
            LocationHelper.checkLocationSettings(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag is consumed by the next onStart.
        if(savedInstanceState != null) {
            restored = true;
        }
    }
}
