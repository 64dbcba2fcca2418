/*
 * Handles the age step of profile registration. The four radio buttons are labelled in
 * onViewCreated. Continue maps the checked button to an age category from 1 to 4 and stores it,
 * with the age type, in the profile data of the activity-scoped RegisterViewModel. It then opens
 * the avatar step with the view model's id, token, profile data and parent flag.
 */
package net.bratelor.lagoon2.fragments.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;

/**
 * Profile - Age
 */
public class AgeFragment extends GenericFragmentExt
{
    /* UI binding */
    @BindView(R.id.rb_age_1) RadioButton rbAge1;
    @BindView(R.id.rb_age_2) RadioButton rbAge2;
    @BindView(R.id.rb_age_3) RadioButton rbAge3;
    @BindView(R.id.rb_age_4) RadioButton rbAge4;
    @BindView(R.id.rg_age) RadioGroup rgAge;

    /* controls */
    private boolean restoring;
    private RegisterViewModel viewModel;
    private RegisterRouter router;

    /* --------------------------------------------------- */

    public static AgeFragment newInstance(Bundle args)
    {
        AgeFragment fragment = new AgeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /* --------------------------------------------------- */

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_age, container, false);
    }

    /* --------------------------------------------------- */

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        // getCheckedRadioButtonId returns -1 when nothing is checked, so no selection falls into
        // default and becomes category 4, the same as rb_age_4. Example: with rb_age_2 checked,
        // ageCategory becomes 2.
        switch(rgAge.getCheckedRadioButtonId())
        {
            case R.id.rb_age_1:
                viewModel.getProfileData().ageCategory = 1;
                break;

            case R.id.rb_age_2:
                viewModel.getProfileData().ageCategory = 2;
                break;

            case R.id.rb_age_3:
                viewModel.getProfileData().ageCategory = 3;
                break;

            default:
                viewModel.getProfileData().ageCategory = 4;
                break;
        }
        // ageType is set to 2 on every continue, whatever category was picked.
        viewModel.getProfileData().ageType = 2;

        /* route to next step */
        router.openAvatar(
            viewModel.getGenericId(),
            viewModel.getAuthToken(),
            viewModel.getProfileData(),
            viewModel.isParent()
        );
    }

    /* --------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /* initialization */
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        // The view model comes from the activity's ViewModelProvider, so every fragment of this
        // activity gets the same instance. The profile data written here is what gets passed on to
        // the avatar step.
        router = new RegisterRouter(requireActivity());
    }

    /* --------------------------------------------------- */

    @Override
    public void onStart()
    {
        super.onStart();
        if(restoring)
        {
            restoring = false;
        }
    }

    /* --------------------------------------------------- */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null)
        {
            // restoring marks a view rebuilt from saved state until onStart clears it.
            restoring = true;
        }
        // Button labels come from LockerHelper by index 1 to 4, matching the ageCategory values
        // written in onContinueClick.
        rbAge1.setText(LockerHelper.getAgeHint(requireActivity(), 1));
        rbAge2.setText(LockerHelper.getAgeHint(requireActivity(), 2));
        rbAge3.setText(LockerHelper.getAgeHint(requireActivity(), 3));
        rbAge4.setText(LockerHelper.getAgeHint(requireActivity(), 4));
    }
}
