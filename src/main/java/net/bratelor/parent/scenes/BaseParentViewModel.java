/*
 * Base ViewModel for the parent app. It reads and writes screen arguments through the
 * SavedStateHandle and offers logout and error-message helpers.
 */
package net.bratelor.parent.scenes;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.scenes.BaseViewModel;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Base class of any ViewModel in the parent application.
 */
public class BaseParentViewModel extends BaseViewModel
{
	public BaseParentViewModel(SavedStateHandle state)
	{
		super(state);
	}

	/**
	 * Do logout
	 */
	public void logout(Context activity)
	{
		// clear user data
		ParentHelper.clearAccountData(activity);

		// restart application
		BaseRouter.restartApp(activity);
	}

	/**
	 * Returns null when no arg_generic_id was stored.
	 */
	public Long getGenericId() {
		return (Long)state.get("arg_generic_id");
	}

	/**
	 * Falls back to 0, the value of Activity.RESULT_CANCELED, when nothing was stored.
	 */
	public int getResult() {
		Integer result = (Integer)state.get("arg_result");
		if(result == null) result = 0;
		return result;
	}

	public String getTitle() {
		return (String)state.get("arg_title");
	}

	public String getErrorMessage(Context context, Throwable t) {

		String errorMessage;
		// An invalid profile is reported with the invalid-user message; every other throwable gets
		// ApiHelper's message.
		if(t instanceof InvalidProfileException)
			errorMessage = context.getString(R.string.invalid_user_exception);
		else
			errorMessage = ApiHelper.getErrorMessage(context, t);

		return errorMessage;
	}

	/**
	 * The result is kept in the saved state, so getResult still returns it after the activity is
	 * recreated.
	 */
	public void setResult(int result) {
		state.set("arg_result", result);
	}
}
