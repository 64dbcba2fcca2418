/*
 * Adds ButterKnife view binding and accent-coloured swipe refresh to GenericFragment. Binding
 * happens after the base class has created and cached the content view, and the binder is released
 * when the view is destroyed.
 */
package net.bratelor.library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.bratelor.library.utils.helpers.ViewHelper;

public abstract class GenericFragmentExt extends GenericFragment {

    /**
     * binder
     */
    protected Unbinder binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create parent layout
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        // initiate butter knife
        if (parent != null) {
            // Binds only when a content view exists; with none, binder keeps its previous value.
            binder = ButterKnife.bind(this, parent);
        }
        // initiate swipe refresh color scheme
        if (swipeRefresh != null) {
            // The refresh indicator takes the activity's accent colour, so it needs an attached
            // activity here.
            int accentColor = ViewHelper.getAccentColor(requireActivity());
            swipeRefresh.setColorSchemeColors(accentColor);
        }
        // return parent layout
        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binder != null) {
            // Nulling after unbind means a later onDestroyView without a new binding does not
            // unbind twice.
            binder.unbind();
            binder = null;
        }
    }
}
