/*
 * Shows an upgrade prompt for a single feature and closes the host activity once the upgrade is
 * taken. onCreate reads the feature from the "arg_type" argument, defaulting to Gallery, and
 * createContentView uses it to pick the body text, an optional accented line and the button label.
 * The result code is kept in an activity-scoped SubscriptionViewModel. onCreate copies it to the
 * fragment, and onStart closes the screen if it is already RESULT_OK, so a recreated fragment does
 * not show the prompt again. The upgrade click records the result, reports the feature name, opens
 * the external upgrade page and finishes the activity.
 */
package net.bratelor.parent.scenes.misc.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.interfaces.ScreenType;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.misc.MiscRouter;
import net.bratelor.parent.scenes.misc.viewmodels.SubscriptionViewModel;
import net.bratelor.parent.utils.helpers.SubscriptionHelper;

public class SubscriptionFragment extends GenericFragmentExt {

    /**
     * Features that can lead to this prompt; the value field gives each one a stable int for
     * lookup by number.
     */
    public enum FeatureType implements ScreenType {
        Dashboard(0),
        Menu(1),
        Calls(2),
        Gallery(3),
        ScreenMirror(4),
        Timeline(5),
        LookingGlass(6);

        private final int value;

        FeatureType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Returns the constant whose value matches; an unknown number, e.g. 9, gives null.
         */
        public static FeatureType valueOf(int value) {
            for (FeatureType e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * view model
     */
    private SubscriptionViewModel viewModel;

    /**
     * router
     */
    private MiscRouter router;

    /**
     * the feature type
     */
    protected FeatureType featureType;

    /**
     * Only a null value triggers the lookup, so a type set earlier is not overwritten. With no
     * arguments or no "arg_type" key the result is Gallery.
     */
    private FeatureType resolveFeatureType(final Bundle args, FeatureType value) {
        FeatureType query = value;
        if( query == null ) {
            if( args != null && args.containsKey("arg_type") ) {
                query = (FeatureType)args.getSerializable("arg_type");
            } else {
                query = FeatureType.Gallery;
            }
        }
        return query;
    }

    /**
     * Only LookingGlass has its own label; every other feature uses the profile upgrade text.
     */
    private String getUpgradeButtonText(FeatureType type) {
        String query;
        switch( type ) {
            case LookingGlass: {
                query = getStringSafe(R.string.aishield_dashboard_action_looking_glass_upgrade);
                break;
            }
            default: {
                query =  getStringSafe(R.string.parent_dashboard_action_profile_upgrade);
            }
        }
        return query;
    }

    /**
     * Maps each feature to the name passed to SubscriptionHelper.onPurchaseResult. ScreenMirror is
     * reported as "Capture", and Dashboard falls to the default branch.
     */
    private String getFeatureName(FeatureType type) {
        String query;
        switch( type ) {
            case LookingGlass: {
                query = "LookingGlass";
                break;
            }
            case Timeline: {
                query = "Timeline";
                break;
            }
            case ScreenMirror: {
                query = "Capture";
                break;
            }
            case Gallery: {
                query = "Gallery";
                break;
            }
            case Calls: {
                query = "Calls";
                break;
            }
            case Menu: {
                query = "Menu";
                break;
            }
            default: {
                query = "Dashboard";
            }
        }
        return query;
    }

    /**
     * Menu, Calls and Dashboard have no case of their own and share the generic subscription body.
     */
    private String getSubscriptionBodyText(FeatureType type) {
        String query;
        switch( type ) {
            case LookingGlass: {
                query = getStringSafe(R.string.aishield_looking_glass_subscription);
                break;
            }
            case Timeline: {
                query = getStringSafe(R.string.parent_no_data_timeline);
                break;
            }
            case ScreenMirror: {
                query = getStringSafe(R.string.screentracker_capture_subscription);
                break;
            }
            case Gallery: {
                query = getStringSafe(R.string.parent_no_data_gallery);
                break;
            }
            default: {
                query = getStringSafe(R.string.parent_subscription_info_body);
            }
        }
        return query;
    }

    /**
     * Returns null for every feature except LookingGlass, which makes the accented line optional.
     */
    private String getAccentedText(FeatureType type) {
        String query;
        switch( type ) {
            case LookingGlass: {
                query = getStringSafe(R.string.aishield_looking_glass_subscription_accented);
                break;
            }
            default: {
                query = null;
            }
        }
        return query;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Reads featureType, which onCreate sets before this runs, so a switch on a null type is
        // avoided.
        final View rootView = inflater.inflate(R.layout.parent_fragment_subscription, container, false);

        // texts
        final TextView tvSubscription = rootView.findViewById(R.id.tv_subscription);
        tvSubscription.setText(getSubscriptionBodyText(featureType));

        final TextView tvSubscriptionAccented = rootView.findViewById(R.id.tv_subscription_accented);
        final String accentedText = getAccentedText(featureType);
        // TextUtils.isEmpty also treats null as empty, so features without accented text keep the
        // view in its layout visibility.
        if( !TextUtils.isEmpty(accentedText) ) {
            tvSubscriptionAccented.setText(accentedText);
            tvSubscriptionAccented.setVisibility(View.VISIBLE);
        }

        // button
        final Button btnInactive = rootView.findViewById(R.id.btn_inactive);
        btnInactive.setText(getUpgradeButtonText(featureType));
        btnInactive.setOnClickListener( v -> onUpgradeClick(v) );

        return rootView;
    }

    /**
     * closes the screen
     */
    private void closeScreen() {
        Activity activity = requireActivity();
        activity.finish();
    }

    /**
     * clicks the upgrade
     */
    private void onUpgradeClick(View view) {
        // The result goes into the activity-scoped view model as well as the fragment, so onStart
        // of a recreated fragment sees RESULT_OK and closes at once.
        viewModel.setResult(Activity.RESULT_OK);
        setResultCode(Activity.RESULT_OK);
        String featureName = getFeatureName(featureType);
        // Example: with featureType ScreenMirror, the account name from the view model is reported
        // together with "Capture".
        SubscriptionHelper.onPurchaseResult(requireActivity(), viewModel.getAccountName(), featureName);
        router.openPhone("https://portal.example/login.html?upgrade=true");
        closeScreen();
    }


    /**
     * instantiate the fragment
     */
    public static SubscriptionFragment newInstance(Bundle args) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2005 with RESULT_OK closes the screen; any other result is ignored.
        if( requestCode == 2005 && resultCode == Activity.RESULT_OK ) {
            setResultCode(resultCode);
            closeScreen();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get the view model
        final FragmentActivity activity = requireActivity();
        // ViewModelProvider with the activity as owner returns the same instance to every fragment
        // of that activity, and it outlives this fragment.
        viewModel = new ViewModelProvider(activity).get(SubscriptionViewModel.class);

        // router
        router = new MiscRouter(activity);

        // resolve the feature type
        featureType = resolveFeatureType(getArguments(), featureType);

        setResultCode(viewModel.getResult());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes immediately when an upgrade was already recorded, e.g. after the fragment is
        // recreated following an upgrade click.
        if( viewModel.getResult() == Activity.RESULT_OK ) {
            closeScreen();
        }
    }
}
