/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
 * Only the members the parent dashboard calls, with their 2.x names and signatures.
 */
package com.github.mikephil.charting.components;

/** The chart's legend; the dashboard only switches it off. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
