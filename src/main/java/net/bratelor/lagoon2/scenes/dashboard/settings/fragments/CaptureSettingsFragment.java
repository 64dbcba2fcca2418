package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.fragments.login.CaptureFragment;
import net.bratelor.lagoon2.receivers.ServiceProtectorReceiver;

/**
 * Fragment running on Setup phase to inform to the user to enable Capture.
 */
public class CaptureSettingsFragment extends CaptureFragment {

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment CaptureSettingsFragment.
     */
    public static CaptureSettingsFragment newInstance2(Bundle args) {
        CaptureSettingsFragment fragment = new CaptureSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent sets up the buttons first; hiding skip afterwards keeps it hidden however the
     * parent left it.
     */
    @Override
    protected void updateUi(boolean isAdminActive) {
        super.updateUi(isAdminActive);

        this.btnSkip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Protection is enforced only for request code 1005 with RESULT_OK. Cancelled or other
        // results change nothing, and the parent still handles every result first.
        if (1005 == requestCode && Activity.RESULT_OK == resultCode) {
            ServiceProtectorReceiver.enforceProtection(requireActivity());
        }
    }

    /**
     * Continue click
     * @param view view
     */
    @Override
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // With capture already granted, clears the skip flag and closes; otherwise the parent's
        // continue handling runs.
        if (this.captureGranted) {
            LockerData.INSTANCE.setSkipCapture(false);
            this.router.popBackStack(requireActivity(), 0);
        } else {
            super.onContinueClick(view);
        }
    }


    /**
     * Skip click
     * @param view view
     */
    @Override
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {

    }

}
