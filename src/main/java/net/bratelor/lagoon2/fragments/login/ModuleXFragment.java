/*
 * Runs an onboarding step that asks the user to turn on a separate add-on package. Two checks
 * drive it: the enabled flag in LockerData and whether that package is installed. updateViews
 * reads both when the view is created and again on every resume, so the labels catch up after the
 * user comes back from setup. onContinueClick checks the same two things in the same order. While
 * the fragment is started it is registered on the main Otto bus. onExtensionModulesLoaded takes
 * the first module after a reverse sort and opens its link, which is saved under "arg_type" so it
 * survives recreation.
 */
package net.bratelor.lagoon2.fragments.login;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.Module;
import net.bratelor.api.locker.wrappers.ExtensionModulesWrapper;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.helpers.ViewHelper;

/**
 * Fragment for Module X Enable process
 */
public class ModuleXFragment extends GenericFragmentExt
{
    /**
     * The generated ModuleXFragment_ViewBinding fills this in, and updateViews switches its label
     * between enable and next.
     */
    @BindView(R.id.btn_continue)
    protected Button btnContinue;

    @BindView(R.id.btn_skip)
    protected Button btnSkip;

    @BindView(R.id.tv_description)
    protected TextView tvDescription;

    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    /** Register view model */
    private RegisterViewModel viewModel;

    /** Register router */
    protected RegisterRouter router;

    /** Link of the chosen extension module */
    private String moduleType;

    /**
     * Open extension settings
     */
    private void openSettings()
    {
        // Reached only from onContinueClick, when the package is installed but LockerData does not
        // report it enabled.
        router.openModuleXSetup();
    }

    /**
     * Show toast description
     */
    private void showDescriptionToast()
    {
        // Built from the application context instead of the activity itself; it tells the user how
        // to install the package.
        Toast.makeText(requireActivity().getApplicationContext(),
                R.string.modulex_description,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Check if ModuleX is installed
     */
    private boolean isModuleXInstalled()
    {
        // The install state is looked up fresh on each call, so updateViews and onContinueClick
        // see a package installed while the user was away.
        return SecurityHelper.isPackageInstalled(requireActivity(), "net.bratelor.modulex");
    }

    /**
     * Create new instance of the fragment
     * @param args optional arguments
     * @return new instance
     */
    public static ModuleXFragment newInstance(Bundle args)
    {
        // The arguments go straight to setArguments, so a null bundle leaves the fragment with no
        // arguments.
        ModuleXFragment result = new ModuleXFragment();
        result.setArguments(args);
        return result;
    }

    /**
     * Open the chosen module link
     * @param type link of the module to open
     */
    private void goToModule(String type)
    {
        // Only called with a link that onExtensionModulesLoaded has already checked is non-empty.
        router.openLink(type);
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            event.getAction();
        }
        // The base class decides the result for every key, including back.
        return super.onKeyPressed(keyCode, event);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // attaches the returned view.
        return inflater.inflate(R.layout.fragment_modulex, container, false);
    }

    /**
     * Update views
     */
    protected void updateViews()
    {
        // The enabled flag is checked first: once it is set, the install check is ignored and
        // Continue moves to the next step. INVISIBLE hides Skip but keeps its space in the layout.
        if(LockerData.INSTANCE.isModuleXEnabled())
        {
            tvTitle.setText(R.string.modulex_title2);
            tvDescription.setText(R.string.modulex_description2);
            btnSkip.setVisibility(View.INVISIBLE);
            btnContinue.setText(R.string.action_next);
        }
        else
        {
            // In the not-enabled case, the install state only picks the title. The description and
            // buttons are the same either way.
            if(isModuleXInstalled())
            {
                tvTitle.setText(R.string.modulex_title2);
            }
            else
            {
                tvTitle.setText(R.string.modulex_title);
            }

            // The format string takes one argument, the help link, and Html.fromHtml turns its
            // anchor markup into URLSpan ranges.
            CharSequence text = Html.fromHtml(String.format(
                    getString(R.string.modulex_description_manual),
                    "https://support.example/help-center/how-to-install-the-call-text-module"));

            // The text is copied into an editable builder so each URLSpan can be replaced in
            // place. If there are no anchors the array is empty and the text is shown unchanged.
            SpannableStringBuilder editedText = new SpannableStringBuilder(text);
            URLSpan[] urlSpans = editedText.getSpans(0, text.length(), URLSpan.class);
            for(URLSpan span : urlSpans)
            {
                StringHelper.replaceUrlSpanWithClickable(editedText, span);
            }

            tvDescription.setText(editedText);
            // Without LinkMovementMethod the replaced spans would show but would not react to
            // taps.
            tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
            btnSkip.setVisibility(View.VISIBLE);
            btnContinue.setText(R.string.action_enable);
        }
    }

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        // Same order as updateViews: enabled goes to the next step using the view model's PIN
        // flag, installed opens setup, and otherwise a toast explains how to install.
        if(LockerData.INSTANCE.isModuleXEnabled())
        {
            router.routeToNextStep(viewModel.isSetPin());
        }
        else if(isModuleXInstalled())
        {
            openSettings();
        }
        else
        {
            showDescriptionToast();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so every fragment in the register flow on that
        // activity gets the same RegisterViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        router = new RegisterRouter(requireActivity());
    }

    @Subscribe()
    public void onExtensionModulesLoaded(ExtensionModulesWrapper wrapper)
    {
        // Copying first leaves the wrapper's own list in its order. reverseOrder needs Module to
        // be Comparable and puts the greatest module at index 0.
        List<Module> modules = new ArrayList<>(wrapper.results);
        Collections.sort(modules, Collections.reverseOrder());
        // An empty list and a first module with an empty link end the same way: the RESPONSE
        // loading state and an unknown-error toast.
        if(!LibraryHelper.isEmpty(modules))
        {
            moduleType = modules.get(0).link;
            if(!TextUtils.isEmpty(moduleType))
            {
                goToModule(moduleType);
            }
            else
            {
                applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
                Toast.makeText(requireActivity().getApplicationContext(),
                        R.string.unknown_exception, Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
            Toast.makeText(requireActivity().getApplicationContext(),
                    R.string.unknown_exception, Toast.LENGTH_LONG).show();
        }
        // Every path ends in the RESPONSE loading state, including the one that opened the module
        // link.
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshing here picks up enable or install changes made while another screen was in
        // front.
        updateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // This is null if no modules event arrived before the state was saved.
        outState.putString("arg_type", moduleType);
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view)
    {
        // The skip choice is written to LockerData before routing, so it persists past this
        // fragment.
        LockerData.INSTANCE.setSkipModuleX(true);
        router.routeToNextStep(viewModel.isSetPin());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering here and unregistering in onStop means onExtensionModulesLoaded only gets
        // events while the fragment is started.
        BusProvider.getMainBus().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Skip is styled as underlined text, and updateViews decides whether it is visible.
        ViewHelper.setUnderlined(btnSkip);

        if (savedInstanceState != null)
        {
            // Puts back the link saved under "arg_type" in onSaveInstanceState.
            moduleType = savedInstanceState.getString("arg_type");
        }

        // Filled here as well as in onResume, so the views have content before the first resume.
        updateViews();
    }
}
