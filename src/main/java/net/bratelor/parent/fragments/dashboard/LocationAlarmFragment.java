/*
 * Shows one floating button that posts an AlarmEvent with the selected profile's id on the main
 * Otto bus, and shows a confirmation toast when a Status event arrives. The profile is taken from
 * the "arg_profile" argument and resolved again through ParentHelper on each click. The fragment
 * is registered on the bus only between onStart and onStop, so Status events posted while it is
 * stopped do not reach it.
 */
package net.bratelor.parent.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.models.Status;
import net.bratelor.api.parent.events.AlarmEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.ParentHelper;

public class LocationAlarmFragment extends GenericFragmentExt {
    private Profile profile;
    private ProgressBar progressBar;
    private boolean restoredFromState;

    /**
     * The id comes from resolveProfile at click time, so a profile shown as empty still has its id
     * posted after the error toast.
     */
    private void sendAlarm(View view) {
        BusProvider.getMainBus().post(
                new AlarmEvent(resolveProfile().id));
    }

    public static LocationAlarmFragment newInstance(Bundle args)
    {
        final LocationAlarmFragment fragment = new LocationAlarmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.parent_fragment_location_alarm, container, false);

        Bundle args = getArguments();
        if (args != null) {
            // The profile stays null when no arguments were given, which leaves the lookup to
            // ParentHelper.
            profile = (Profile) args.getSerializable("arg_profile");
        }

        progressBar = view.findViewById(R.id.location_alarm_fab_spinner);

        FloatingActionButton fab = view.findViewById(R.id.location_alarm_fab);
        fab.setOnClickListener(v -> sendAlarm(v));

        return view;
    }

    protected Profile resolveProfile()
    {
        // ParentHelper gets both the cached field and the arguments; the result must not be null,
        // because its empty flag is read directly.
        Profile profile = ParentHelper.resolveProfileFromBundle(this.profile, getArguments());
        if (profile.empty) {
            // An empty profile only raises a generic error toast; it is still returned to the
            // caller.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.internal_unknown_exception,
                    Toast.LENGTH_SHORT).show();
        }

        return profile;
    }

    /**
     * Otto delivers every Status posted on the main bus while the fragment is registered, whatever
     * its content, so each one shows this message.
     */
    @Subscribe
    public void onCurrentGeoLoaded(Status status)
    {
        Toast.makeText(requireActivity().getApplicationContext(), getString(R.string.parent_location_alarm_message),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Registering here and unregistering in onStop keep the calls paired; Otto throws if an
        // object is unregistered without having been registered.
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

        if (savedInstanceState != null) {
            restoredFromState = true;
        }
    }
}
