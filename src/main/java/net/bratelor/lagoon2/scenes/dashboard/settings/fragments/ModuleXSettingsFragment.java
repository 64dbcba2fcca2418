package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.dashboard.settings.SettingsRouter;
import net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels.ModuleXSettingsViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.StringHelper;

/**
 * Fragment running on Setup phase to inform to the user to enable ModuleX.
 */
public class ModuleXSettingsFragment extends GenericFragmentExt {
    /**
     * Title on the top of the screen
     */
    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    /**
     * Informative text with the description of the element
     */
    @BindView(R.id.tv_description)
    protected TextView tvDescription;

    /**
     * Skip button
     */
    @BindView(R.id.btn_skip)
    protected Button btnSkip;

    /**
     * Continue button
     */
    @BindView(R.id.btn_continue)
    protected Button btnContinue;

    /**
     * Default model
     */
    private ModuleXSettingsViewModel viewModel;
    /**
     * Router to navigate around setup scenes
     */
    private SettingsRouter router;

    /**
     * Open ModuleX setup
     */
    private void openSettings() {
        this.router.openModuleXSetup();
    }

    private void showDescriptionToast() {
        Toast.makeText(requireActivity().getApplicationContext(), R.string.modulex_description, Toast.LENGTH_LONG).show();
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment.
     * @return A new instance of fragment ModuleXSettingsFragment.
     */
    public static ModuleXSettingsFragment newInstance(Bundle args) {
        ModuleXSettingsFragment fragment = new ModuleXSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Only on back key down, with ModuleX installed but not enabled, is module version 1
        // recorded. Key up, other keys and other states pass straight through.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == event.getAction() &&
                !this.viewModel.isModuleXEnabled() &&
                this.viewModel.isModuleXInstalled(requireActivity())) {
            LockerData.INSTANCE.setModuleXVersion(1);
        }
        // Whether back is consumed is decided by the parent alone; this method never consumes it.
        return super.onKeyPressed(keyCode, event);
    }

    /**
     * Create content view
     * @param inflater inflater
     * @param container container
     * @return content view
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_modulex, container, false);
    }

    private void setupPlaceholder() {
    }


    /**
     * Runs from both onViewCreated and onResume, so the text follows the current install and
     * enable state.
     */
    protected void updateDescription() {
        // DESCRIPTION
        String description = String.format(getString(R.string.modulex_description_manual),
                "https://support.example/help-center/how-to-install-the-call-text-module");
        Spanned text = Html.fromHtml(description);
        // A mutable copy is needed because the Spanned from fromHtml cannot have its spans
        // swapped.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Every URLSpan produced from the HTML is replaced through StringHelper; text with no
        // links leaves the loop empty.
        URLSpan[] spans = ssb.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span: spans) {
            StringHelper.replaceUrlSpanWithClickable(ssb, span);
        }

        this.tvDescription.setText(ssb);
        // Without LinkMovementMethod, spans in a TextView do not react to taps.
        this.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());

        // TITLE
        // BUTTON
        boolean isModuleXEnabled = this.viewModel.isModuleXEnabled();
        // Enabled with update: first title, update label. Enabled without update: second title,
        // next. Installed but not enabled: second title, enable. Not installed: first title,
        // enable.
        if (isModuleXEnabled) {
            boolean isModuleXUpdateAvailable = this.viewModel.isModuleXUpdateAvailable();
            if (isModuleXUpdateAvailable) {
                this.tvTitle.setText(R.string.modulex_title);
                this.btnContinue.setText(R.string.settings_action_modulex_update);
            } else {
                this.tvTitle.setText(R.string.modulex_title2);
                this.btnContinue.setText(R.string.action_next);
            }
        } else {
            boolean isModuleXInstalled = this.viewModel.isModuleXInstalled(requireActivity());
            if (isModuleXInstalled) {
                this.tvTitle.setText(R.string.modulex_title2);
            } else {
                this.tvTitle.setText(R.string.modulex_title);
            }
            this.btnContinue.setText(R.string.action_enable);
        }
    }

    /**
     * Continue click
     * @param view view
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // Enabled is checked before installed, so an enabled module always finishes this step.
        // When not installed, only a toast is shown and the screen stays.
        if (this.viewModel.isModuleXEnabled()) {
            this.viewModel.enableServiceProtector(requireActivity());
            this.router.popBackStack(requireActivity(), 0);
        } else if (this.viewModel.isModuleXInstalled(requireActivity())) {
            openSettings();
        } else {
            showDescriptionToast();
        }
    }


    /**
     * Skip click
     * @param view view
     */
    @OnClick(R.id.btn_skip)
    public void onSkipClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, not the activity, so the model goes away with the fragment;
        // attachFragment then hands it this instance.
        this.viewModel = new ViewModelProvider(this).get(ModuleXSettingsViewModel.class);
        this.viewModel.attachFragment(this);
        this.router = new SettingsRouter(requireActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the texts after returning from the module setup opened by openSettings.
        updateDescription();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hide skip
        this.btnSkip.setVisibility(View.INVISIBLE);

        // update description
        updateDescription();

        // Setup
        setupPlaceholder();
    }
}
