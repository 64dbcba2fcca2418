/*
 * Shows the password recovery screen and turns the recovery outcome into navigation or a toast.
 * The continue button calls requestRecovery on the ViewModel, and the fragment observes that
 * ViewModel's status and result once its view exists. showResult remembers the last Resource
 * instance it handled, so a recreated view does not repeat an earlier toast or navigation.
 */
package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import net.bratelor.library.R;
import net.bratelor.library.base.BaseFragment;
import net.bratelor.library.models.Resource;
import net.bratelor.library.scenes.login.LoginNavigator;
import net.bratelor.library.scenes.login.viewmodels.PasswordRecoveryViewModel;
import net.bratelor.library.utils.livedata.LiveDataTransforms;

public class PasswordRecoveryFragment extends BaseFragment {

    // ViewModel
    private PasswordRecoveryViewModel viewModel;

    // Navigator
    private LoginNavigator navigator;

    // Last result already handled, so it is not handled again when observers are attached anew
    private Resource<Boolean> handledResult;


    public static PasswordRecoveryFragment newInstance(Bundle args) {
        PasswordRecoveryFragment fragment = new PasswordRecoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModel
        this.viewModel = new ViewModelProvider(requireActivity()).get(PasswordRecoveryViewModel.class);
        // The provider is the activity, so this PasswordRecoveryViewModel, with its result and
        // status, outlives this fragment and its views. Any other fragment of the same activity
        // that asks for the class gets the same instance.
        this.viewModel.observeLifecycle(this);

        // Navigator
        this.navigator = new LoginNavigator(requireActivity());
    }


    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_password_recovery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers are attached here and not in onCreate because they are tied to
        // getViewLifecycleOwner, which only exists once the view has been created. Each new view
        // gets fresh observers.
        setupObservers();
    }


    private void setupObservers() {
        // Status
        LiveData<Resource.ResourceStatus> status = viewModel.getStatus();

        status.observe(getViewLifecycleOwner(), this::showStatus);


        // Result: only results that are no longer loading reach showResult
        Function<Resource<Boolean>, Boolean> validc = resource -> isNotLoading(resource);

        LiveData<Resource<Boolean>> resultLiveData = viewModel.getResult();
        // The value is captured before observing because LiveData hands its latest value to every
        // new observer. showResult then recognises that same instance and ignores it.
        handledResult = resultLiveData.getValue();
        LiveData<Resource<Boolean>> validationData = LiveDataTransforms.map(resultLiveData, validc);

        validationData.observe(getViewLifecycleOwner(), this::showResult);
    }

    /**
     * Takes a raw Resource so it accepts the result without a cast. Any status other than LOADING,
     * such as ERROR or RESPONSE, gives true.
     */
    private static Boolean isNotLoading(Resource resource) {
        return resource.getStatus() != Resource.ResourceStatus.LOADING;
    }


    private void showResult(Resource<Boolean> resource) {
        // The check compares references, not equals. The ViewModel creates a new Resource for each
        // outcome, so only the exact instance already seen is skipped, for example the one
        // captured in setupObservers.
        if (resource == handledResult) {
            return;
        }
        handledResult = resource;

        // error
        if(resource.getStatus() == Resource.ResourceStatus.ERROR) {
            // ERROR is what the ViewModel posts for an invalid profile, hence the invalid-user
            // message.
            Toast.makeText(getActivity(), getString(R.string.invalid_user_exception), Toast.LENGTH_LONG).show();

        // result
        } else if(resource.getData()){
            // Data of true means the request status reported success. False means it reported
            // failure and gets the generic message below.
            navigator.openPasswordRecoveryStatus();
        } else {
            Toast.makeText(getActivity(), getString(R.string.unknown_exception), Toast.LENGTH_LONG).show();
        }
    }


    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // Posts LOADING, then the recovery event for the email in the ViewModel's saved state. The
        // outcome returns through the observers set up above.
        viewModel.requestRecovery();
    }
}
