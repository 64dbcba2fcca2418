package net.bratelor.parent.scenes.details.viewmodels;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Details screen for a chat. Besides the title from the base class, it only reacts to failed
 * requests on the bus.
 */
public final class ChatDetailsViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {

    // region Fields

    /**
     * Loading state data
     */
    private MediatorLiveData<ViewModelResponse.LoadingState> loadingData;

    // endregion Fields

    // region Private methods

    /**
     * Post loading state
     */
    private void postLoadingState(ViewModelResponse.LoadingState loadingState) {
        // Nothing is posted while loadingData has not been created.
        if (loadingData != null) {
            loadingData.setValue(loadingState);
        }
    }

    // endregion Private methods

    // region Contructors

    public ChatDetailsViewModel(SavedStateHandle state) {
        super(state);
    }

    // endregion Constructors

    /**
     * Called when a request fails
     * @param throwable cause of the request error
     */
    @Subscribe
    public void onException(Throwable throwable) {
        // Failures are logged under the "ChatDetailsVM" tag before the error state is posted.
        LogHelper.logErrorWithThrowable("ChatDetailsVM", "onException", throwable);
        postLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

}
