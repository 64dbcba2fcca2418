/*
 * Shows a lock screen for one app package. newInstance packs the package name and a blocking type
 * into the arguments, onViewCreated reads them back, and applyBlockingType decides which buttons
 * stay visible, which icon shows and what message appears. The host activity must implement
 * PinListener, which onAttach checks, and the close button reports to it through onPinCleared. The
 * open and parent buttons replace this fragment in the activity's container with a WaitFragment or
 * an unlock-mode PinFragment. They do so only while the activity is not destroyed, finishing or
 * changing configuration.
 */
package net.bratelor.lagoon2.fragments.lock;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.OnClick;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.interfaces.PinListener;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;
import net.bratelor.library.fragments.GenericFragmentExt;

/**
 * Fragment to show information about lock event.
 */
public class LockFragment extends GenericFragmentExt
{
    /**
     * Icon for the blocking type; it keeps the layout's own image when BlockingHelper returns
     * resource id 0.
     */
    @BindView(R.id.blocked_image)
    ImageView mBlockedImage;

    /**
     * Receives the formatted, HTML-rendered message built in applyBlockingType.
     */
    @BindView(R.id.blocked_content)
    TextView mBlockedContent;

    @BindView(R.id.btn_open)
    AppCompatButton mButtonOpen;

    @BindView(R.id.btn_parent)
    AppCompatButton mButtonParent;

    /**
     * The wrapper layouts, not the buttons themselves, are what applyBlockingType hides; INVISIBLE
     * keeps their space in the layout.
     */
    @BindView(R.id.btn_open_layout)
    FrameLayout mButtonOpenLayout;

    @BindView(R.id.btn_parent_layout)
    FrameLayout mButtonParentLayout;

    /**
     * Host activity cast in onAttach; used only by the close button.
     */
    private PinListener pinListener;
    /**
     * Null until onViewCreated reads the arguments; it is passed on to WaitFragment and used to
     * look up the app's display name.
     */
    private String packageName;
    /**
     * Taken from the arguments, falling back to Error when the argument is missing.
     */
    private BlockingHelper.BlockingType blockingType;

    /**
     * Creates new fragment instance.
     *
     * @param sectionNumber fragment section number.
     * @param packageName current package name.
     * @param blockingType current blocking type.
     * @return current fragment instance.
     */
    public static LockFragment newInstance(
            int sectionNumber,
            String packageName,
            BlockingHelper.BlockingType blockingType) {
        // The argument keys written here must match the ones read in onViewCreated; the section
        // number is stored but never read by this class.
        LockFragment fragment = new LockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_section_number", sectionNumber);
        bundle.putString("com.bratelor.parenting.extra_package_name", packageName);
        bundle.putSerializable("com.bratelor.parenting.extra_blocking_type", blockingType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies block screen type.
     *
     * @param blockingType block screen type.
     */
    private void applyBlockingType(BlockingHelper.BlockingType blockingType) {
        // determine which elements should be visible/invisible
        switch (blockingType) {
            // AccessClosed hides only the open button and leaves the parent button, which leads to
            // the PIN screen.
            case AccessClosed:
                mButtonOpenLayout.setVisibility(View.INVISIBLE);
                break;
            // Error hides both buttons; every other type falls through to default and keeps both
            // visible.
            case Error:
                mButtonOpenLayout.setVisibility(View.INVISIBLE);
                mButtonParentLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                // do nothing
        }

        // set blocking screen image
        int blockScreenIcon = BlockingHelper.getBlockScreenIcon(blockingType);
        // An id of 0 means there is no icon for this type, so the layout's image is left in place.
        if (blockScreenIcon != 0) {
            mBlockedImage.setImageResource(blockScreenIcon);
        }

        // set blocking screen text
        String blockScreenText = BlockingHelper.getBlockScreenText(requireActivity(), blockingType);
        // With empty text the content view keeps its layout text. Otherwise the type's text and
        // the app's display name fill the first and second placeholders of block_screen_custom, in
        // that order. The result is then parsed as HTML so that markup in the string resource is
        // rendered.
        if (!TextUtils.isEmpty(blockScreenText)) {
            Object[] formatArgs = new Object[]{blockScreenText, ApplicationsHelper.getApplicationName(requireActivity(), packageName)};
            mBlockedContent.setText(Html.fromHtml(String.format(requireActivity().getString(R.string.block_screen_custom), formatArgs)));
        }
    }

    @Override
    public boolean isActivityAlive() {
        // Gates fragment transactions: it is false once the activity is destroyed, finishing or
        // being recreated for a configuration change.
        return requireActivity() == null
                || !(requireActivity().isDestroyed()
                || requireActivity().isFinishing()
                || requireActivity().isChangingConfigurations());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_lockscreen_lock, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a message naming the activity, so a host without
            // PinListener is caught before any click reaches it.
            pinListener = (PinListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PinListener");
        }
    }

    @OnClick(R.id.btn_close)
    public void onCloseClick(View view) {
        // pinListener is null only if onAttach has not run.
        if (pinListener != null) {
            pinListener.onPinCleared();
        }
    }

    @OnClick(R.id.btn_open)
    public void onOpenClick(View view) {
        if(isActivityAlive()) {
            // Replaces this fragment in the container; because no back-stack entry is added, Back
            // does not return to the lock screen.
            WaitFragment waitFragment = WaitFragment.newInstance(
                    2,
                    packageName);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, waitFragment)
                    .commit();
        }
    }

    @OnClick(R.id.btn_parent)
    public void onParentClick(View view) {
        if(isActivityAlive()) {
            Bundle bundle = new Bundle();
            // Setting arg_is_set_pin to false puts PinFragment into unlock mode; the section
            // number comes from the Pin register type.
            bundle.putInt("arg_section_number", RegisterActivity.RegisterType.Pin.getValue());
            bundle.putBoolean("arg_is_set_pin", false);
            PinFragment pinFragment = PinFragment.newInstance(bundle);
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, pinFragment)
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set colored buttons
        ColorStateList buttonStateList = getResources().getColorStateList(R.color.block_screen_primary);
        // Both buttons are tinted from the same color state list resource.
        mButtonOpen.setSupportBackgroundTintList(buttonStateList);
        mButtonParent.setSupportBackgroundTintList(buttonStateList);

        // apply arguments if needed
        if(getArguments() != null) {
            // save current package name
            packageName = this.getArguments().getString("com.bratelor.parenting.extra_package_name");

            // save current blocking type
            blockingType = (BlockingHelper.BlockingType) this.getArguments().getSerializable("com.bratelor.parenting.extra_blocking_type");
            // A missing or unreadable type is shown as Error, which hides both buttons.
            if(blockingType == null) blockingType = BlockingHelper.BlockingType.Error;

            // apply info by current blocking type
            applyBlockingType(blockingType);
        }
    }
}
