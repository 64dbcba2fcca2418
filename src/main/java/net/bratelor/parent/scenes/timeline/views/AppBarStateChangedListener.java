/*
 * Turns the raw vertical offsets reported by an AppBarLayout into three states and calls the
 * subclass's onStateChanged only when the state differs from the previous one.
 */
package net.bratelor.parent.scenes.timeline.views;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangedListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first partial offset reports nothing.
     */
    private State state = State.IDLE;

    private void updateState(final AppBarLayout layout, State newState) {
        if (this.state != newState) {
            onStateChanged(layout, newState);
        }
        this.state = newState;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        if (verticalOffset == 0) {
            updateState(layout, AppBarStateChangedListener.State.EXPANDED);
        } else if (Math.abs(verticalOffset) >= layout.getTotalScrollRange()) {
            updateState(layout, AppBarStateChangedListener.State.COLLAPSED);
        } else {
            updateState(layout, AppBarStateChangedListener.State.IDLE);
        }
    }
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
