/*
 * Pager adapter that always has one page, a TimelineDayListFragment, and gives it its page
 * position under "arg_generic_id". The constructor looks up TimelineDayViewModel on the given
 * owner, using the cache factory.
 */
package net.bratelor.parent.scenes.timeline.adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.bratelor.parent.scenes.timeline.fragments.TimelineDayListFragment;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelineDayViewModel;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;

/**
 * Profile geo track pager adapter
 */
public class TimelineDayAdapter extends FragmentStateAdapter
{

    private final TimelineDayViewModel viewModel;

    public TimelineDayAdapter(@NonNull Fragment fragment, @NonNull ViewModelStoreOwner viewModelStoreOwner) {
        super(fragment);

        // ViewModelProvider returns the instance already stored in the owner for this class, so
        // everything built on the same owner shares one day view model.
        final StateActivityViewModelFactoryExt factory = new StateActivityViewModelFactoryExt();
        this.viewModel = new ViewModelProvider(viewModelStoreOwner, factory).get(TimelineDayViewModel.class);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        final Bundle args = new Bundle();
        args.putInt("arg_generic_id", position);
        return TimelineDayListFragment.newInstance(args);
    }

    @Override
    public int getItemCount() {
        // A fixed count of one, so createFragment is only asked for position 0.
        return 1;
    }

}
