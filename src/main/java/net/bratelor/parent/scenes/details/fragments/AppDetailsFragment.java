/*
 * Lets the user pick one category group and one mode for a single app, then save them. The view
 * model is shared at activity scope. Its rule and mode LiveData are combined and, once both hold
 * values, redraw the checkboxes and the radio group. Checkbox clicks and radio changes write back
 * through setRule and setMode. Only the group checkboxes whose group appears in the view model's
 * category list are made visible. Saving goes through the view model, and the response LiveData
 * decides whether the activity finishes with RESULT_OK recorded or without it.
 */
package net.bratelor.parent.scenes.details.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import net.bratelor.api.parent.models.Category;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.details.DetailsRouter;
import net.bratelor.parent.scenes.details.viewmodels.AppDetailsViewModel;

/**
 * Shows and edits the category group and mode of an app
 */
public class AppDetailsFragment extends GenericFragmentExt
{
    // private data

    private AppDetailsViewModel viewModel;

    /**
     * There is one checkbox per category group. onViewCreated reveals each box only when some
     * category in the list has that group, and selectCategoryGroup checks at most one box.
     */
    private CheckBox checkGames;
    private CheckBox checkMultimedia;
    private CheckBox checkReading;
    private CheckBox checkSchool;
    private CheckBox checkSocial;
    private CheckBox checkOther;
    /**
     * Made visible in onViewCreated only when the view model reports the app as in review.
     */
    private RadioButton modeInReview;
    private RadioGroup modeGroup;
    private Button saveButton;
    private DetailsRouter router;

    // public constructor

    public static AppDetailsFragment newInstance(Bundle args)
    {
        AppDetailsFragment fragment = new AppDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // public methods

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.parent_fragment_app_details, container, false);

        checkGames = view.findViewById(R.id.cb_schedule_category_games);
        checkGames.setOnClickListener(this::onGamesClick);
        checkMultimedia = view.findViewById(R.id.cb_schedule_category_multimedia);
        checkMultimedia.setOnClickListener(this::onMultimediaClick);
        checkReading = view.findViewById(R.id.cb_schedule_category_reading);
        checkReading.setOnClickListener(this::onReadingClick);
        checkSchool = view.findViewById(R.id.cb_schedule_category_school);
        checkSchool.setOnClickListener(this::onSchoolClick);
        checkSocial = view.findViewById(R.id.cb_schedule_category_social);
        checkSocial.setOnClickListener(this::onSocialClick);
        checkOther = view.findViewById(R.id.cb_schedule_category_other);
        checkOther.setOnClickListener(this::onOtherClick);
        modeGroup = view.findViewById(R.id.rg_mode);
        // The listener receives the view id of the checked RadioButton, so the mode values passed
        // to the view model are view ids, the same kind that modeGroup.check(modeId) takes later.
        modeGroup.setOnCheckedChangeListener(this::onModeChanged);
        modeInReview = view.findViewById(R.id.rb_mode_in_review);
        saveButton = view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this::onSaveClick);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Scoped to the activity, so any other owner that asks the activity for
        // AppDetailsViewModel gets this same instance, and it outlives this fragment's view.
        viewModel = new ViewModelProvider(
                requireActivity()).get(AppDetailsViewModel.class);
        viewModel.attachFragment(this);

        router = new DetailsRouter(requireActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.parent_app_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The store action branches on platform: for Android the app's code goes to openEmail,
        // otherwise the app's name goes to openPhone.
        if(menuItem.getItemId() == R.id.action_store){
            if(viewModel.isAndroid()){
                router.openEmail(viewModel.getApplication().code);
            } else {
                router.openPhone(viewModel.getApplication().name);
            }
            // Returning true marks the item as handled, so the call does not reach super.
            return true;
        }
        return  super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Show only the category groups that the available categories belong to
        List<Category> categories = viewModel.getCategories();
        // A checkbox is revealed as soon as one category belongs to its group. Repeated groups
        // just set VISIBLE again, categories whose group matches none of the six strings are
        // skipped, and boxes for absent groups keep the visibility set in the layout.
        for (Category category: categories)
        {
            if(TextUtils.equals(category.group, getStringSafe(R.string.category_group_games)))
            {
                checkGames.setVisibility(View.VISIBLE);
            }
            else if(TextUtils.equals(category.group, getStringSafe(R.string.category_group_multimedia)))
            {
                checkMultimedia.setVisibility(View.VISIBLE);
            }
            else if(TextUtils.equals(category.group, getStringSafe(R.string.category_group_reading)))
            {
                checkReading.setVisibility(View.VISIBLE);
            }
            else if(TextUtils.equals(category.group, getStringSafe(R.string.category_group_school)))
            {
                checkSchool.setVisibility(View.VISIBLE);
            }
            else if(TextUtils.equals(category.group, getStringSafe(R.string.category_group_social)))
            {
                checkSocial.setVisibility(View.VISIBLE);
            }
            else if(TextUtils.equals(category.group, getStringSafe(R.string.category_group_other)))
            {
                checkOther.setVisibility(View.VISIBLE);
            }
        }

        if (viewModel.isInReview())
        {
            modeInReview.setVisibility(View.VISIBLE);
        }

        // Observers are attached only after every view is bound, because their callbacks write
        // into the checkboxes and the radio group.
        observeViewModel();
        viewModel.trackScreen(requireActivity());
    }

    // private methods

    private void selectCategoryGroup(String group, int modeId)
    {
        // Every box is cleared first, so the boxes act as a single choice. For example, a group
        // equal to the school string leaves only checkSchool checked, and a group matching none of
        // the strings leaves all six cleared.
        checkGames.setChecked(false);
        checkMultimedia.setChecked(false);
        checkReading.setChecked(false);
        checkSchool.setChecked(false);
        checkSocial.setChecked(false);
        checkOther.setChecked(false);


        if(TextUtils.equals(group, getStringSafe(R.string.category_group_games)))
        {
            checkGames.setChecked(true);
        }
        else if(TextUtils.equals(group, getStringSafe(R.string.category_group_multimedia)))
        {
            checkMultimedia.setChecked(true);
        }
        else if(TextUtils.equals(group, getStringSafe(R.string.category_group_reading)))
        {
            checkReading.setChecked(true);
        }
        else if(TextUtils.equals(group, getStringSafe(R.string.category_group_school)))
        {
            checkSchool.setChecked(true);
        }
        else if(TextUtils.equals(group, getStringSafe(R.string.category_group_social)))
        {
            checkSocial.setChecked(true);
        }
        else if(TextUtils.equals(group, getStringSafe(R.string.category_group_other)))
        {
            checkOther.setChecked(true);
        }

        // RadioGroup.check calls onModeChanged only when the selection actually changes, which
        // passes the same id back to setMode.
        modeGroup.check(modeId);
    }

    private void observeViewModel()
    {
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::applyLoadingState);
        // combineLatestPair pairs the latest rule with the latest mode, and the filter passes only
        // pairs with both values set. For example, a rule with a still-null mode causes no redraw.
        TransformationsExt.filter(
                TransformationsExt.combineLatestPair(viewModel.getRuleLiveData(), viewModel.getModeLiveData()),
                AppDetailsFragment::isPairComplete)
                .observe(getViewLifecycleOwner(), this::onCategoryPairChanged);
        // Null responses are filtered out, so onSaveResult always receives a response object.
        TransformationsExt.filter(viewModel.getResponseLiveData(), AppDetailsFragment::isResponseNotNull)
                .observe(getViewLifecycleOwner(), this::onSaveResult);
    }

    private void onCategoryPairChanged(Pair<String, Integer> data)
    {
        selectCategoryGroup(data.first, data.second);
    }

    private void onModeChanged(RadioGroup radioGroup, int i)
    {
        // RadioGroup passes -1 when the selection is cleared, otherwise the id of the checked
        // RadioButton.
        viewModel.setMode(i);
    }

    private void onGamesClick(View view)
    {
        // A CheckBox toggles itself before this listener runs. Its displayed state afterwards
        // comes from the next rule and mode pair delivered to selectCategoryGroup.
        viewModel.setRule(getStringSafe(R.string.category_group_games));
    }

    private void onMultimediaClick(View view)
    {
        viewModel.setRule(getStringSafe(R.string.category_group_multimedia));
    }

    private void onReadingClick(View view)
    {
        viewModel.setRule(getStringSafe(R.string.category_group_reading));
    }

    private void onSchoolClick(View view)
    {
        viewModel.setRule(getStringSafe(R.string.category_group_school));
    }

    private void onSocialClick(View view)
    {
        viewModel.setRule(getStringSafe(R.string.category_group_social));
    }

    private void onOtherClick(View view)
    {
        viewModel.setRule(getStringSafe(R.string.category_group_other));
    }

    private void onSaveClick(View view)
    {
        // The outcome is not returned here; it is read from the response LiveData in onSaveResult.
        viewModel.save();
    }

    private static Boolean isPairComplete(Pair pair)
    {
        return pair.first != null && pair.second != null;
    }

    private static Boolean isResponseNotNull(ViewModelResponse response)
    {
        return response != null;
    }

    private void onSaveResult(ViewModelResponse response)
    {
        // The response value must be a non-null Boolean: null would fail on unboxing, and any
        // other type would fail on the cast.
        if ((Boolean)response.getValue())
        {
            // RESULT_OK is stored in both the view model and the fragment before finishing. This
            // lets the caller that launched with request code 2003 in DetailsRouter.openAppDetails
            // learn that the save succeeded.
            viewModel.setResult(Activity.RESULT_OK);
            setResultCode(Activity.RESULT_OK);
            router.finishActivity();
        }
        else
        {
            // A failed save also closes the screen, but without recording RESULT_OK.
            router.finishActivity();
        }
    }
}
