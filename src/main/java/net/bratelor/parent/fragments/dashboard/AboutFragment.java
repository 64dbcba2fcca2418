/*
 * Shows a static about screen with an HTML-formatted body and two underlined buttons that open
 * external policy pages through OpenHelper. newInstance stores the arguments. onViewCreated builds
 * the texts and reports the "arg_section_number" argument, with the about title, to the host's
 * callbacks. onStart logs a screen view to analytics each time the fragment starts.
 */
package net.bratelor.parent.fragments.dashboard;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.parent.R;

public class AboutFragment extends GenericFragmentExt {
    private boolean restoredFromState;

    private void openPrivacyPolicy(View view)
    {
        // Both handlers ignore the clicked view. They need the fragment to be attached, because
        // requireActivity throws otherwise.
        OpenHelper.openUrl(requireActivity(), "https://help.company.example/en/help-center/privacy-policy");
    }

    private void openTermsOfService(View view)
    {
        OpenHelper.openUrl(requireActivity(), "https://help.company.example/help-center/terms-of-service");
    }

    public static AboutFragment newInstance(Bundle args)
    {
        final AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // With attachToRoot false, the inflated view is returned unattached and the caller adds it
        // to the container.
        return inflater.inflate(R.layout.parent_fragment_about, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (restoredFromState) {
            restoredFromState = false;
        }

        AnalyticsManagerExt.getInstance().logFragmentView("AboutFragment", "Parent");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        TextView aboutBody = view.findViewById(R.id.tv_about_body);
        // The body resource is a format string with two placeholders, filled with the support
        // contact and the app version; parsing as HTML renders any markup in the resource.
        aboutBody.setText(Html.fromHtml(String.format(getStringSafe(R.string.parent_about_body), "support@company.example", "4.6.104")));

        Button btnPrivacy = view.findViewById(R.id.btn_privacy);
        // Wrapping the label in u tags and parsing it as HTML underlines the text, so the button
        // reads like a link.
        btnPrivacy.setText(Html.fromHtml("<u>" + getStringSafe(R.string.user_action_policy) + "</u>"));
        btnPrivacy.setOnClickListener(v -> openPrivacyPolicy(v));

        Button btnTerms = view.findViewById(R.id.btn_terms);
        btnTerms.setText(Html.fromHtml("<u>" + getStringSafe(R.string.user_action_terms) + "</u>"));
        btnTerms.setOnClickListener(v -> openTermsOfService(v));

        if (savedInstanceState != null) {
            restoredFromState = true;
        }

        // Arguments must have been set through newInstance; if callbacks are present and there are
        // no arguments, getInt is called on null and throws.
        if (callbacks != null) {
            callbacks.onActionResult(getArguments().getInt("arg_section_number"),
                    getStringSafe(R.string.parent_navigation_item_about));
        }
    }
}
