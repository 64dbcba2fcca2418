package net.bratelor.library.interfaces;

import android.view.View;

/**
 * Item clicks of a list adapter.
 */
public interface GenericAdapterCallbacks
{
    void onItemClick(View view, int position);
}
