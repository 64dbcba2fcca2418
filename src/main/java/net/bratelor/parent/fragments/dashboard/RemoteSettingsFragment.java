/*
 * Lists child profiles in a RecyclerView and lets the parent set a PIN for one of them. A row's
 * menu click stores its position and opens a PinDialogFragment, and a confirmed PIN is posted as a
 * ProfileUpdateEvent for that profile. The reply arrives on the Otto bus as a Profile, shown as a
 * success toast, or as a Throwable, shown as an error toast. The profiles come from the
 * "arg_profiles_list" argument or, after recreation, from the saved state together with the
 * selected position. The fragment is registered on the bus only from onStart to onStop.
 */
package net.bratelor.parent.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.PinDialogFragment;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.RemoteDetailsAdapter;

public class RemoteSettingsFragment extends GenericFragmentExt implements
        GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks,
        PinDialogFragment.PinDialogListener {
    private RecyclerView recyclerView;
    private RemoteDetailsAdapter adapter;

    /**
     * Index into the adapter's items of the row whose menu was last used; onPinEntered reads it,
     * so it must still be in range when the PIN arrives.
     */
    private int selectedPosition = 0;
    private boolean restoredFromState;

    private void onPinHandled()
    {
        canNavigateBack();
    }

    private void dismissPinDialog()
    {
        // The lookup uses the same tag that onMenuItemClick shows the dialog under; the cast
        // passes null through when no dialog is found.
        DialogFragment fragment = (PinDialogFragment)
                getChildFragmentManager().findFragmentByTag("PinDialogFragment");
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    public static RemoteSettingsFragment newInstance(Bundle args)
    {
        final RemoteSettingsFragment fragment = new RemoteSettingsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onPinEntered(String pin, boolean confirmed)
    {
        // An unconfirmed entry posts nothing.
        if (!confirmed) {
            return;
        }

        // For example, after a menu click on the third row, selectedPosition is 2 and that row's
        // profile id is used; a position outside the list throws.
        Profile item = (Profile) adapter.getItems().get(selectedPosition);
        // The update carries a new Profile with only id and unblockPassword set, not the full
        // listed profile.
        Profile profile = new Profile();
        profile.id = item.id;
        profile.unblockPassword = pin;
        BusProvider.getMainBus().post(
                new ProfileUpdateEvent(profile.id, profile));
    }

    @Override
    public void onItemClick(int position)
    {
    }

    public boolean canNavigateBack()
    {
        return true;
    }

    @Override
    public void onPinCancelled()
    {
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.parent_fragment_remote_settings, container, false);

        // find views
        recyclerView = view.findViewById(R.id.main_form);
        recyclerView.setHasFixedSize(true);

        // Item prefetch is turned off for this list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty; the rows are supplied in onViewCreated.
        adapter = new RemoteDetailsAdapter(requireActivity(), new ArrayList<Profile>(), this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Subscribe
    public void onException(Throwable ex)
    {
        LogHelper.logErrorWithThrowable("RemoteSettingsFragment", "onException", ex);

        // Every Throwable posted on the main bus while the fragment is registered shows its
        // message here, not only failures of this screen's update.
        Toast.makeText(requireActivity().getApplicationContext(),
                ApiHelper.getErrorMessage(requireActivity(), ex), Toast.LENGTH_LONG).show();

        onPinHandled();
    }

    @Subscribe
    public void onProfileLoaded(Profile profile)
    {
            // Every Profile posted on the main bus while the fragment is registered shows the
            // success toast, not only the reply to this screen's update.
            Toast.makeText(requireActivity().getApplicationContext(),
                    getString(R.string.parent_remote_settings_pin_success_message), Toast.LENGTH_LONG).show();

        onPinHandled();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The cast requires the adapter's item list to be serializable; it is read back in
        // onViewCreated.
        outState.putSerializable("arg_profiles_list", (Serializable) adapter.getItems());
        // The position is stored as a boxed Integer; getInt in onViewCreated still reads it,
        // because the Bundle returns the stored Integer.
        outState.putSerializable("arg_position", selectedPosition);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        BusProvider.getMainBus().register(this);

        if (restoredFromState) {
            restoredFromState = false;
        }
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

        List items = null;

        if (savedInstanceState != null) {
            // A PIN dialog that was restored with the child fragment manager is dismissed, so the
            // user must reopen it from the row menu.
            dismissPinDialog();

            restoredFromState = true;
            items = (List) savedInstanceState.getSerializable("arg_profiles_list");
            selectedPosition = savedInstanceState.getInt("arg_position");
        } else if (getArguments() != null) {
            // On first creation, the list comes from the arguments and the selection starts at the
            // first row.
            items = (List) getArguments().getSerializable("arg_profiles_list");
            selectedPosition = 0;
        }

        // Items stay null when neither the saved state nor the arguments supply a list; the
        // adapter's isEmpty then selects the error state.
        adapter.setItems(items);

        if (adapter.isEmpty()) {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
    }

    @Override
    public void onMenuItemClick(int position, int id)
    {
        // set pos
        selectedPosition = position;

        // When isActivityAlive is false, the click only records the position and no dialog is
        // shown.
        if (isActivityAlive()) {
            // The same number 4 is used in the title format and as "arg_type", so change both
            // together.
            String title = String.format(getString(R.string.parent_settings_pin_code_title), 4);
            String description = getString(R.string.parent_remote_settings_pin_description);

            Bundle args = new Bundle();
            args.putBoolean("arg_is_fragment", true);
            args.putString("arg_title", title);
            args.putString("arg_message", description);
            args.putInt("arg_type", 4);
            // This fragment is passed as the PinDialogListener and the dialog is shown on the
            // child manager, under the tag that dismissPinDialog looks for.
            PinDialogFragment.newPinInstance(this, args)
                    .show(getChildFragmentManager(), "PinDialogFragment");
        }
    }
}
