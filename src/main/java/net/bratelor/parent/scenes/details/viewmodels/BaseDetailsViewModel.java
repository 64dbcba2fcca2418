package net.bratelor.parent.scenes.details.viewmodels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.utils.helpers.DomainHelper;

public class BaseDetailsViewModel extends BaseParentViewModel {

    // region Contructors

    public BaseDetailsViewModel(SavedStateHandle state) {
        super(state);
    }

    // endregion Constructors

    // region Methods

    /**
     * Builds the title which will show in the screen
     * @param context service to obtain the title
     * @return title for the screen
     */
    public String buildTitle(Context context) {
        // Without a title only the chat title for the generic id is shown. Otherwise the result is
        // "chat title: title".
        if (TextUtils.isEmpty(getTitle())) {
            return DomainHelper.getChatTitle(context, getGenericId());
        }

        return DomainHelper.getChatTitle(context, getGenericId()) + ": " + getTitle();
    }

    // endregion Methods

}
