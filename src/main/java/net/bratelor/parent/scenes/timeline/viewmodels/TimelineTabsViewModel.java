/*
 * Exposes the timeline tab index kept in the saved state.
 */
package net.bratelor.parent.scenes.timeline.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.utils.cache.DataRepository;

public final class TimelineTabsViewModel extends BaseParentViewModel
{
    private final DataRepository repository;

    public TimelineTabsViewModel(DataRepository repository, SavedStateHandle handle)
    {
        super(handle);
        this.repository = repository;
    }

    public Integer getSectionNumber()
    {
        Integer sectionNumber = state.get("arg_section_number");
        // Falls back to 0 when "arg_section_number" was never saved.
        return (sectionNumber != null) ? sectionNumber : 0;
    }

}
