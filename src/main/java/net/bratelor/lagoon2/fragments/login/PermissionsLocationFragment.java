package net.bratelor.lagoon2.fragments.login;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;

/**
 * Asks user to allow location permissions
 */
public class PermissionsLocationFragment extends GenericFragmentExt
{
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    private RegisterViewModel registerViewModel;
    private RegisterRouter registerRouter;

    /**
     * Updates views depending on availability of permission
     *
     * @param available - true to reflect permission are available
     */
    private void updateViews(boolean available)
    {
        // according to available permissions
        if (available)
        {
            // The granted state reuses the core screen's second title.
            tvTitle.setText(R.string.permissions_core_title2);
            btnContinue.setText(R.string.action_next);
        }
        else
        {
            tvTitle.setText(R.string.permissions_location_title);
            btnContinue.setText(R.string.action_enable);
        }
    }

    /**
     * Initializes new instance fragment
     *
     * @return new instance
     */
    public static PermissionsLocationFragment newInstance(Bundle arguments)
    {
        PermissionsLocationFragment fragment = new PermissionsLocationFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Creates content view
     *
     * @param inflater  - inflater
     * @param container - container
     * @return view
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_permissions_location, container, false);
    }

    // ------------------------------------------------------
    // Callbacks
    // ------------------------------------------------------

    /**
     * Called when user presses Continue button
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View v)
    {
        // check permissions
        boolean allPermissionsGranted = PermissionsHelper
            .areAllPermissionsGranted(requireActivity(), LockerHelper.getFullLocationPermissions());

        // check if all of them are granted
        if (allPermissionsGranted)
        {
            // move to next screen
            registerRouter.routeToNextStep(registerViewModel.isSetPin());
        }
        else
        {
            // on Android 11 and later: if the base location permissions are granted
            // we request background location, otherwise the base location group
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                // From Android 11 the platform takes background location only as a separate
                // request made after foreground location is granted. So this first step asks for
                // foreground and the second for background.
                if (PermissionsHelper
                    .areAllPermissionsGranted(requireActivity(), LockerHelper.getLocationPermissions()))
                {
                    PermissionsHelper.checkOrRequestPermissions(requireActivity(), LockerHelper.getBackgroundLocationPermissions());
                }
                else
                {
                    PermissionsHelper.checkOrRequestPermissions(requireActivity(), LockerHelper.getLocationPermissions());
                }
            }
            else
            {
                // do request again
                PermissionsHelper.checkOrRequestPermissions(requireActivity(), LockerHelper.getFullLocationPermissions());
            }
        }
    }

    /**
     * Called when fragment is created
     *
     * @param savedInstanceState State bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // get registration ViewModel
        registerViewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        registerRouter = new RegisterRouter(requireActivity());

        LogHelper.logWarning("PermissionsLFragment", "ONBOARDING: Permissions Location");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        boolean granted = PermissionsHelper
            .handleRequestResult(requireActivity(), requestCode, permissions, grantResults);

        if (granted)
        {
            // This also runs after a partial grant, such as foreground only. Continue then
            // re-checks the full set and goes on to ask for background location.
            updateViews(true);
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called when fragment started
     */
    @Override
    public void onStart()
    {
        // Refreshed on every start, so returning from the system permission screen shows the
        // current state.
        super.onStart();

        // according to available permissions
        boolean allPermissionsGranted = PermissionsHelper
            .areAllPermissionsGranted(requireActivity(), LockerHelper.getFullLocationPermissions());

        // reflect permissions state
        updateViews(allPermissionsGranted);
    }
}
