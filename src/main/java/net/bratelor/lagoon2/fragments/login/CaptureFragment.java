package net.bratelor.lagoon2.fragments.login;

import android.app.Activity;
import android.content.Intent;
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

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.CaptureHelper;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Screen to request the capture permission
 */
public class CaptureFragment extends GenericFragmentExt {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.btn_continue)
    Button btnContinue;
    @BindView(R.id.btn_skip)
    protected Button btnSkip;

    /**
     * router to other screens
     */
    protected RegisterRouter router;
    /**
     * shared view model
     */
    private RegisterViewModel viewModel;
    /**
     * signal for capture permission
     */
    protected boolean captureGranted;
    /**
     * screen has been restored from destruction
     */
    private boolean restored;

    /**
     * create an instance
     */
    public static CaptureFragment newInstance(Bundle args) {
        CaptureFragment x = new CaptureFragment();
        x.setArguments(args);
        return x;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_capture, container, false);
    }

    /**
     * inCapture is the current grant state. If the locker does not allow capture, that overrides
     * it and only next is offered.
     */
    protected void updateUi(boolean inCapture) {
        // capture not available
        if(!CaptureHelper.isCaptureAllowedByLocker(requireActivity())) {
            tvDescription.setText(R.string.capture_unavailable_exception);
            btnSkip.setVisibility(View.INVISIBLE);
            btnContinue.setText(R.string.action_next);
        }
        // capture granted
        else if(inCapture) {
            tvTitle.setText(R.string.capture_title2);
            btnSkip.setVisibility(View.INVISIBLE);
            btnContinue.setText(R.string.action_next);
        }
        // capture not granted
        else {
            tvTitle.setText(R.string.capture_title);
            btnSkip.setVisibility(View.VISIBLE);
            btnContinue.setText(R.string.action_enable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1005 must stay equal to the request code used in onContinueClick.
        if(requestCode == 1005) {
            if(resultCode == Activity.RESULT_OK) {
                // The projection result is passed on only for RESULT_OK. Any other code, including
                // a cancel, leaves capture ungranted.
                captureGranted = true;

                CaptureHelper.onProjectionResult(resultCode, data);
            } else {
                captureGranted = false;
            }
            LogHelper.logWarning("CaptureFragment", "Capture granted: " + resultCode); // $NON-NLS
        }

        // Runs for every result delivered to this fragment, not only for 1005.
        updateUi(captureGranted);
    }

    /**
     * click on continue
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View v) {
        // Checks the same three cases as updateUi, in the same order.
        if(!CaptureHelper.isCaptureAllowedByLocker(requireActivity())) {
            router.routeToNextStep(viewModel.isSetPin());
        } else if(captureGranted) {
            // Granting clears a skip recorded on an earlier visit.
            LockerData.INSTANCE.setSkipCapture(false);
            router.routeToNextStep(viewModel.isSetPin());
        } else {
            // The answer comes back through onActivityResult with request code 1005.
            startActivityForResult(CaptureHelper.createCaptureIntent(requireActivity()), 1005);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
    }

    /**
     * click on skip
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {
        LockerData.INSTANCE.setSkipCapture(true);
        router.routeToNextStep(viewModel.isSetPin());
    }

    @Override
    public void onStart() {
        super.onStart();

        // captureGranted is not saved in state, so a recreated fragment starts with false.
        updateUi(captureGranted);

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
