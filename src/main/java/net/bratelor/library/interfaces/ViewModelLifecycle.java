package net.bratelor.library.interfaces;

import android.os.Bundle;

/**
 * A view model that takes the arguments of the screen that owns it.
 */
public interface ViewModelLifecycle
{
    void onBundleReceived(Bundle args);
}
