package net.bratelor.lagoon2.scenes;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.scenes.BaseViewModel;

/**
 * Base class of the locker's view models.
 */
public class BaseLockerViewModel extends BaseViewModel
{
	public BaseLockerViewModel(SavedStateHandle state)
	{
		super(state);
	}

	/**
	 * Do logout: the locker's data is cleared and the app starts over
	 */
	public void logout(Context context)
	{
		LockerHelper.handleExit(context);

		BaseRouter.restartApp(context);
	}
}
