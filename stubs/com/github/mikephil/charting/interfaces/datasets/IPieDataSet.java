/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
 * Only the members the parent dashboard calls, with their 2.x names and signatures.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A pie chart's data set: its values and the colour of each slice. */
public interface IPieDataSet {

    List<Entry> getEntries();

    List<Integer> getColors();

    float getSliceSpace();

    boolean isDrawValuesEnabled();
}
