package net.bratelor.lagoon2.fragments.login;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.locker.events.AccountEvent;
import net.bratelor.api.locker.events.ProfileCreateEvent;
import net.bratelor.api.locker.models.Account;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.api.parent.events.TokenEvent;
import net.bratelor.api.parent.models.Token;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.adapters.ProfilesRecyclerAdapter;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.PushTokenUpdateWorker;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.interfaces.GenericAdapterCallbacks;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;
import net.bratelor.library.views.decorators.DividerItemDecoration;

/**
 * Scene to show child profiles of the account and to select or add one
 */
public class ProfilesFragment extends GenericFragmentExt
    implements GenericAdapterCallbacks, ConfirmDialogFragment.ConfirmDialogListener
{
    @BindView(R.id.rv_profiles)
    RecyclerView rvProfiles;

    @BindView(R.id.btn_add)
    FloatingActionButton btnAdd;

    private RegisterViewModel registerViewModel;
    private RegisterRouter    registerRouter;

    private ProfilesRecyclerAdapter profilesAdapter;

    /**
     * Index into the account's profile list in sorted order. It is saved and restored under
     * "arg_generic_id".
     */
    private int  selectedPosition;
    /**
     * When true, the next onStart reuses an account kept in the view model instead of reloading it, once.
     */
    private boolean restoredFromState;
    private boolean needsRefresh;

    /**
     * Checks if could add user
     *
     * @param account - account object
     * @return true if could add profile
     */
    private boolean canAddProfile(Account account)
    {
        // False until the account is loaded. For example, 2 profiles with a maximum of 3 allows
        // adding; 3 of 3 does not.
        return account != null &&
               account.profiles.size() < account.maxProfileCount;
    }

    /**
     * Creates new instance fragment
     *
     * @param arguments Arguments bundle
     * @return Created instance
     */
    public static ProfilesFragment newInstance(Bundle arguments)
    {
        ProfilesFragment fragment = new ProfilesFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Shows profiles of the account
     */
    private void showProfiles(List<Profile> profiles)
    {
        // sort all profiles
        Collections.sort(profiles);

        // assign adapter to recycler now
        profilesAdapter = new ProfilesRecyclerAdapter(requireActivity(), profiles, this);
        // Adapter positions follow the in-place sorted order. onConfirmed looks the profile up by
        // the same position in getAccount().profiles.
        rvProfiles.setAdapter(profilesAdapter);

        // show add button if needed
        if (canAddProfile(registerViewModel.getAccount()))
        {
            // This is the only place the add button is made visible; its starting visibility comes
            // from the layout.
            btnAdd.setVisibility(View.VISIBLE);
        }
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
        return inflater.inflate(R.layout.fragment_profiles, container, false);
    }
    /**
     * Requests network data
     */
    @Override
    protected void checkNetwork()
    {
        super.checkNetwork();

        // The account reply comes back over the bus as onAccountLoaded or onException, and both
        // end the loading state.
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        BusProvider.getMainBus().post(new AccountEvent(registerViewModel.getGenericId(),
                registerViewModel.getAuthToken(),
                registerViewModel.getProfileData().email,
                registerViewModel.getProfileData().password));
    }

    // ------------------------------------------------------
    // Callbacks
    // ------------------------------------------------------


    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event)
    {
        // cancel app if pressing back button from this screen
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press here tears down the shared locker data before the default key handling
            // runs.
            LockerData.INSTANCE.destroy();
        }

        return super.onKeyPressed(keyCode, event);
    }

    @Override
    public void onConfirmed()
    {
        // show loading
        applyLoadingState(ViewModelResponse.LoadingState.LOADING);

        // Get current FCM registration token if it is already available
        String pushRegistrationId = (FirebaseMessaging.getInstance().getToken().isComplete() && FirebaseMessaging.getInstance()
            .getToken()
            .isSuccessful()) ? (String) FirebaseMessaging.getInstance().getToken().getResult() : null;
        // update profile data
        Profile profile = registerViewModel
            .getAccount()
            .profiles
            .get(selectedPosition);
        // The chosen profile is stamped with this device's details before it is sent to be
        // created.
        profile.os = "ANDROID";
        profile.deviceId = LockerData.INSTANCE.getDeviceId();
        // An empty string is sent when no token is ready. onProfileCreated then requests a fresh
        // token if the returned registrationId is empty.
        profile.registrationId = TextUtils.isEmpty(pushRegistrationId) ? "" : pushRegistrationId;
        profile.osVersion = Build.VERSION.SDK;
        profile.deviceModel = LibraryHelper.getDeviceName();
        profile.appVersion = "4.6.104p";
        profile.carrierName = LibraryHelper.getCarrierName(requireActivity());
        profile.avatar = null;

        // send request to create profile
        BusProvider.getMainBus().post(new ProfileCreateEvent(registerViewModel.getGenericId(),
            registerViewModel.getAuthToken(),
            profile,
            registerViewModel.getProfileData().email,
            registerViewModel.getProfileData().password));

        // The same credentials are sent to obtain the parent auth token, which is stored in
        // onTokenLoaded.
        Token token = new Token();
        token.username = registerViewModel.getProfileData().email;
        token.password = registerViewModel.getProfileData().password;

        BusProvider.getMainBus().post(new TokenEvent(registerViewModel.getGenericId(),
            registerViewModel.getAuthToken(), token));
    }

    @Override
    public void onConfirmCancelled()
    {
        needsRefresh = true;
    }

    /**
     * Called when account is loaded from API
     *
     * @param response - response received from API
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onAccountLoaded(Account response)
    {
        // Stored before showProfiles, because canAddProfile reads the account from the view model.
        registerViewModel.setAccount(response);
        showProfiles(response.profiles);

        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * Called when add profile button is pressed
     */
    @OnClick(R.id.btn_add)
    public void onAddClick(View view)
    {
        // position of the new child
        int position = !LibraryHelper.isCollectionEmpty(registerViewModel.getAccount().profiles) ?
                registerViewModel.getAccount().profiles.size() : 0;

        // set data to open profile screen
        registerViewModel.getProfileData().userHash = registerViewModel.getAccount().userHash;
        // The new child goes after the existing ones: 3 profiles give position 3, and an empty
        // list gives 0.
        registerViewModel.getProfileData().position = position;

        // open profile to add
        registerRouter.openProfile(registerViewModel.getGenericId(),
                registerViewModel.getAuthToken(),
                registerViewModel.getProfileData(), false);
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
    }

    /**
     * Called when exception occurs
     *
     * @param exception exception
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onException(Throwable exception)
    {
        // Loading ends before the message is built, so the screen is usable again after any
        // failure.
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        // create error message
        String message = exception instanceof InvalidProfileException ?
                getString(R.string.invalid_user_exception) :
            ApiHelper.getErrorMessage(requireActivity(), exception);

        // show error
        Toast.makeText(requireActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Called when new profile is added
     *
     * @param response - response received from API
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onProfileCreated(Profile response)
    {
        LogHelper.logWarning("ProfilesFragment","Got profile on registration: " + response.describe(false));

        // save profile settings
        LockerHelper.saveProfileSettings(requireContext(), response);

        // restart background workers
        LockerHelper.restartProfileWorkers(requireContext(), response,
            registerViewModel.getProfileData().email);

        // if we don't have push token
        if (TextUtils.isEmpty(response.registrationId))
        {
            // need to create it
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::handleTokenTask);
        }

        // Loading ends before routing, whichever screen comes next.
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        // check gmode status
        if (!response.isGmodeEnabled && !SecurityHelper.hasConnectionPackage(requireActivity()))
        {
            // show G-Mode screen
            registerRouter.openGmode(response.id, response.isGmodeEnabled);
        }
        else
        {
            // route to next step
            registerRouter.routeToNextStep(true);
        }
    }


    /**
     * The position is kept because the dialog result arrives later, in onConfirmed.
     */
    @Override
    public void onItemClick(View v, int position)
    {
        // remember position selected
        selectedPosition = position;
        // show confirm dialog
        registerRouter.showConfirmDialog(this,
            getString(R.string.installed_apps_popup_description), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The key must match the one read back in onViewCreated.
        outState.putSerializable("arg_generic_id", selectedPosition);
    }

    /**
     * Called when fragment started
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // subscribe to bus events
        BusProvider.getMainBus().register(this);

        // After recreation a kept account is shown again; the request is sent only when none is kept.
        if (restoredFromState)
        {
            restoredFromState = false;
            if (registerViewModel.getAccount() != null)
            {
                showProfiles(registerViewModel.getAccount().profiles);
            }
            else
            {
                checkNetwork();
            }
        }
        else
        {
            checkNetwork();
        }
    }

    /**
     * Called when fragment stopped
     */
    @Override
    public void onStop()
    {
        // Pairs with the subscription in onStart; replies that arrive while stopped are not
        // delivered to this fragment.
        super.onStop();

        // unsubscribe from bus
        BusProvider.getMainBus().unregister(this);
    }

    /**
     * Called when new auth token received
     *
     * @param token - token object
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onTokenLoaded(Token token)
    {
        if (token.token != null)
        {
            // A reply without a token value is ignored, leaving any stored token unchanged.
            LockerHelper.storeParentAuthToken(getContext(), token.token);
        }
    }

    /**
     * Called when view creation is finished and layout is inflated
     *
     * @param view               basic view
     * @param savedInstanceState State bundle if present
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null)
        {
            restoredFromState = true;

            // Restores the position of the profile awaiting confirmation.
            selectedPosition = savedInstanceState.getInt("arg_generic_id");
        }

        // create decorator and apply settings to recycler view

        rvProfiles.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProfiles.setLayoutManager(linearLayoutManager);

        // Divider drawn between profile rows.
        Drawable divider = getResources().getDrawable(R.drawable.divider_profiles);
        rvProfiles.addItemDecoration(new DividerItemDecoration(divider));

    }

    /**
     * Handles new push token task
     *
     * @param task - task that got token
     */
    private void handleTokenTask(Task task)
    {
        // make sure everything ok
        if (task.isComplete() && task.isSuccessful())
        {
            // send token update
            uploadPushToken((String) task.getResult());
        }
    }

    /**
     * Schedules update of the new push token
     *
     * @param token - push token string
     */
    private void uploadPushToken(String token)
    {
        // log info
        LogHelper.logToLogcat(Log.INFO, "ProfilesFragment", "Refreshed token: " + token);

        // schedule the token update
        GenericWorkerExt.enqueueUnique(PushTokenUpdateWorker.class, new Data.Builder()
                .putString("worker_value_1", token)
                .build());
    }
}
