/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
 * Only the members the parent dashboard calls, with their 2.x names and signatures.
 */
package com.github.mikephil.charting.formatter;

/** Turns a chart value into the text of its label. */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
