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

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Asks user to allow core permissions
 */
public class PermissionsCoreFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener
{
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.btn_skip)
    Button btnSkip;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    private RegisterViewModel registerViewModel;
    private RegisterRouter registerRouter;

    /**
     * Set only when the view is rebuilt from a saved state bundle, and cleared again on the next
     * onStart.
     */
    private boolean restoredFromState;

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
            // Skip is hidden in both states, so moving on from this screen goes through Continue.
            tvTitle.setText(R.string.permissions_core_title2);
            btnSkip.setVisibility(View.INVISIBLE);
            // With permissions granted, Continue reads as "next", and the next tap routes forward
            // after re-checking the whole runtime set.
            btnContinue.setText(R.string.action_next);
        }
        else
        {
            tvTitle.setText(R.string.permissions_core_title);
            btnContinue.setText(R.string.action_allow);
            btnSkip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Initializes new instance fragment
     *
     * @return new instance
     */
    public static PermissionsCoreFragment newInstance(Bundle arguments)
    {
        // Arguments go through setArguments so the framework restores them when it recreates the
        // fragment.
        PermissionsCoreFragment fragment = new PermissionsCoreFragment();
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
        return inflater.inflate(R.layout.fragment_permissions, container, false);
    }

    // ------------------------------------------------------
    // Callbacks
    // ------------------------------------------------------

    @Override
    public void onConfirmed()
    {
        // Confirming the dialog asks for the full runtime permission set, not a single permission.
        PermissionsHelper.checkOrRequestPermissions(requireActivity(), LockerHelper.getRuntimePermissions());
    }

    @Override
    public void onConfirmCancelled()
    {
        // A cancelled dialog does not mean denial: the views follow whatever is actually granted
        // right now.
        boolean allPermissionsGranted = PermissionsHelper
            .areAllPermissionsGranted(requireActivity(), LockerHelper.getRuntimePermissions());
        updateViews(allPermissionsGranted);
    }

    /**
     * Called when user presses Continue button
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View v)
    {
        // check permissions
        boolean allPermissionsGranted = PermissionsHelper
            .areAllPermissionsGranted(requireActivity(), LockerHelper.getRuntimePermissions());

        // check if all of them are granted
        if (allPermissionsGranted)
        {
            // move to next screen
            registerRouter.routeToNextStep(registerViewModel.isSetPin());
        }
        else
        {
            // do request again
            PermissionsHelper.checkOrRequestPermissions(requireActivity(), LockerHelper.getRuntimePermissions());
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

        LogHelper.logWarning("PermissionsFragment", "ONBOARDING: Permissions");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The helper decides whether this result counts as granted. Any other outcome is passed on
        // to the base class unchanged.
        boolean granted = PermissionsHelper
            .handleRequestResult(requireActivity(), requestCode, permissions, grantResults);

        if (granted)
        {
            // Only the labels change here; routing still waits for the user to tap Continue.
            updateViews(true);
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called when fragment resumed
     */
    @Override
    public void onResume()
    {
        // Checked on every resume because the user may grant or revoke permissions in system
        // settings while away from the app.
        super.onResume();

        // according to available permissions
        boolean allPermissionsGranted = PermissionsHelper
            .areAllPermissionsGranted(requireActivity(), LockerHelper.getRuntimePermissions());

        // reflect permissions state
        updateViews(allPermissionsGranted);
    }

    /**
     * Called when user presses Skip button
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View v)
    {
        // move to next screen
        registerRouter.routeToNextStep(registerViewModel.isSetPin());
    }

    /**
     * Called when fragment started
     */
    @Override
    public void onStart()
    {
        super.onStart();

        if (restoredFromState)
        {
            restoredFromState = false;
        }
    }

    /**
     * Called when view created
     *
     * @param savedInstanceState Saved instance state bundle
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Skip is styled as an underlined text link rather than a full button.
        ViewHelper.setUnderlined(btnSkip);

        if (savedInstanceState != null)
        {
            restoredFromState = true;
        }
    }
}
