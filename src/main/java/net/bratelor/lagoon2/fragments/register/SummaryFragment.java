package net.bratelor.lagoon2.fragments.register;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.locker.events.ProfileCreateEvent;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.api.parent.events.TokenEvent;
import net.bratelor.api.parent.models.Token;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.ProfileActivity;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.lagoon2.utils.workmanager.AvatarUpdateWorker;
import net.bratelor.lagoon2.utils.workmanager.GenericWorkerExt;
import net.bratelor.lagoon2.utils.workmanager.PushTokenUpdateWorker;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;

/**
 * fragment showing the profile summary and creating the profile once confirmed
 */
public class SummaryFragment extends GenericFragmentExt implements ConfirmDialogFragment.ConfirmDialogListener {

    // UI controls
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_age)
    TextView tvAge;


    // state
    private RegisterViewModel viewModel;
    private RegisterRouter router;
    private boolean restoring;
    private boolean paused;

    // constructors


    /**
     * Factory method to create a new instance of this fragment using the provided parameters.
     * @return A new instance of fragment SummaryFragment.
     */
    public static SummaryFragment newInstance(Bundle arguments) {
        SummaryFragment fragment = new SummaryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    /**
     * empty constructor
     */
    public SummaryFragment() {
        // Required empty public constructor
    }


    // operations


    /**
     * bind profile information
     */
    private void bindProfile() {
        // A picked avatar URI takes priority; only when it is null does the gender placeholder
        // image show.
        Uri avatar = viewModel.getProfileData().getAvatarUri();
        if(avatar != null) {
            Uri imageUri = avatar;
            // File-scheme URIs are turned into content URIs through FileProvider. The authority
            // string must match a provider the app declares, or getUriForFile throws.
            if(TextUtils.equals(avatar.getScheme(), ContentResolver.SCHEME_FILE)) {
                imageUri = FileProvider.getUriForFile(requireActivity(), "net.bratelor.lagoon2.fileprovider", new File(avatar.getPath()));
            }

            // The old image is cleared and the memory cache is skipped, so picking a new avatar at
            // the same URI shows the new picture instead of a cached bitmap.
            ivAvatar.setImageDrawable(null);
            Picasso.get().load(imageUri)
                    .transform(new CircleTransformation(0))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(ivAvatar);
        }
        // gender category 2 shows the boy image
        else if (viewModel.getProfileData().genderCategory != 2) {
            Picasso.get().load(R.drawable.im_girl_small).into(ivAvatar);
        } else {
            Picasso.get().load(R.drawable.im_boy_small).into(ivAvatar);
        }

        tvDescription.setText(viewModel.getProfileData().profileName);
        tvAge.setText(LockerHelper.getAgeHint(requireActivity(), viewModel.getProfileData().ageCategory));
    }


    /**
     * handles the result of the push token request
     */
    private void onTokenTaskDone(Task<String> task) {
        // Only a completed, successful task uploads a token. A failed request is dropped here with
        // no retry.
        if (task.isComplete() && task.isSuccessful()) {
            this.uploadPushToken(task.getResult());
        }
    }


    /**
     * triggers work to upload the new push token for the current profile
     */
    private void uploadPushToken(String token) {
        LogHelper.logToLogcat(Log.INFO, "SummaryFragment", "Refreshed token");
        // The token reaches the worker under the key "worker_value_1", so the worker must read
        // that same key.
        GenericWorkerExt.enqueueUnique(PushTokenUpdateWorker.class, new Data.Builder()
                .putString("worker_value_1", token)
                .build());
    }


    /**
     * called as the result of no button being clicked
     */
    @OnClick(R.id.btn_summary_no)
    public void onNoClick(View view) {
        // return to the profile screen
        this.router.openActivity(ProfileActivity.class);
    }


    /**
     * called as the result of yes button being clicked
     */
    @OnClick(R.id.btn_summary_yes)
    public void onYesClick(View view) {
        // ask for confirmation
        this.router.showConfirmDialog(this, getString(R.string.installed_apps_popup_description), true);
    }


    // events


    /**
     * called when the view is created
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_summary, container, false);
    }


    /**
     * called when the confirmation popup is confirmed
     */
    @Override
    public void onConfirmed() {
        // signal loading
        this.applyLoadingState(ViewModelResponse.LoadingState.LOADING);

        // get the current push token if available
        String pushToken = null;
        // Only a token that is already available is used. If the request is still running,
        // pushToken stays null and the profile is sent with an empty registrationId, which
        // onProfileCreated checks for later.
        if (FirebaseMessaging.getInstance().getToken().isComplete() &&
                FirebaseMessaging.getInstance().getToken().isSuccessful()) {
            pushToken = FirebaseMessaging.getInstance().getToken().getResult();
        }


        // post profile creation
        Profile profile = new Profile();
        profile.name = this.viewModel.getProfileData().profileName;
        profile.os = "ANDROID";
        profile.deviceId = LockerData.INSTANCE.getDeviceId();
        // An empty string is sent instead of null when no token is known.
        profile.registrationId = TextUtils.isEmpty(pushToken) ? "" : pushToken;
        profile.ageCategory = this.viewModel.getProfileData().ageCategory;
        profile.gender = LockerHelper.genderToLetter(this.viewModel.getProfileData().genderCategory);
        profile.osVersion = Build.VERSION.SDK;
        profile.deviceModel = LibraryHelper.getDeviceName();
        profile.appVersion = "4.6.104p";
        profile.carrierName = LibraryHelper.getCarrierName(requireActivity());
        profile.systemAvatar = this.viewModel.getProfileData().systemAvatar;
        // Profile creation and guardian login go out back to back on the main bus. Their results
        // come back through the @Subscribe handlers, which receive them only while the fragment is
        // registered between onStart and onStop.
        BusProvider.getMainBus().post(new ProfileCreateEvent(
                this.viewModel.getGenericId(),
                this.viewModel.getAuthToken(),
                profile,
                this.viewModel.getProfileData().email,
                this.viewModel.getProfileData().password));

        // and guardian login
        Token tokenData = new Token();
        tokenData.username = this.viewModel.getProfileData().email;
        tokenData.password = this.viewModel.getProfileData().password;
        // The same email and password used for the profile also log the guardian in, and
        // onTokenLoaded stores the returned token.
        BusProvider.getMainBus().post(new TokenEvent(
                this.viewModel.getGenericId(),
                this.viewModel.getAuthToken(),
                tokenData));
    }


    /**
     * called when the confirmation popup is cancelled
     */
    @Override
    public void onConfirmCancelled() {
        paused = true;
    }


    /**
     * fragment creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load state
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        // The view model is scoped to the activity, so the profile data entered on earlier
        // register screens is shared here.
        this.router = new RegisterRouter(requireActivity());

    }


    /**
     * called from the api bus as the result of an error
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onException(Throwable throwable) {
        // signal response
        this.applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        // display message
        String errorMessage = (throwable instanceof InvalidProfileException) ? getString(R.string.invalid_user_exception) : ApiHelper.getErrorMessage(requireActivity(), throwable);
        // The application context is used, so the toast does not hold on to the activity.
        Toast.makeText(requireContext().getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
    }


    /**
     * called from the api bus as the result of a successful profile creation operation
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onProfileCreated(Profile profile) {
        LogHelper.logWarning("SummaryFragment", "Got profile on registration: " + profile.describe(false));

        // do preferences changes
        LockerHelper.saveProfileSettings(requireContext(), profile);

        // if new avatar, upload
        if(viewModel.getProfileData().systemAvatar == null && viewModel.getProfileData().getAvatarUri() != null) {
            // Only a user-picked avatar is uploaded, meaning a URI is set and no system avatar is
            // chosen. The worker gets the file path, not the URI.
            GenericWorkerExt.enqueueUnique(AvatarUpdateWorker.class, new Data.Builder()
                    .putString("worker_value_1", viewModel.getProfileData().getAvatarUri().getPath())
                    .build());
        }

        // Parents go straight back to profile selection. Only the kid path restarts workers,
        // requests a push token and continues setup.
        if(this.viewModel.isParent()) {
            // return to profile selection
            this.router.openProfileEnd(this.viewModel.getProfileData());
        }
        else {
            // kid, let's kick in the worker threads
            LockerHelper.restartProfileWorkers(requireActivity(), profile, this.viewModel.getProfileData().email);

            // if no push token, request a new one
            if(TextUtils.isEmpty(profile.registrationId)) {
                // get new push token
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onTokenTaskDone);
            }

            // signal response
            this.applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

            // continue with gmode setup or the next step
            if(!profile.isGmodeEnabled && !SecurityHelper.hasConnectionPackage(requireActivity())) {
                // Gmode setup opens only when gmode is off and no connection package is installed.
                // Otherwise registration moves on to the next step.
                this.router.openGmode(profile.id, profile.isGmodeEnabled);
            }
            else {
                this.router.routeToNextStep(true);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The profile is rebound on every resume, so changes made on other screens show when the
        // user returns.
        bindProfile();
    }


    @Override
    public void onStart() {
        // Bus registration is paired with unregistering in onStop. Events posted while the
        // fragment is stopped never reach it.
        super.onStart();

        // subscribe event bus
        BusProvider.getMainBus().register(this);

        // clear the restore flag
        if(this.restoring) {
            this.restoring = false;
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // unsubscribe event bus
        BusProvider.getMainBus().unregister(this);
    }


    /**
     * called from the api bus as the result of a successful token login
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onTokenLoaded(Token token) {
        // A null token leaves the stored parent token untouched.
        if(token.token != null) {
            // save new auth token
            LockerHelper.storeParentAuthToken(getContext(), token.token);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // restore state when the activity is recreated
        if (savedInstanceState != null) {
            // The flag is set only for a recreated instance and is cleared again in onStart.
            restoring = true;
        }
    }
}
