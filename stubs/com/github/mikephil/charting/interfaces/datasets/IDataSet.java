/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which the registry does not serve: the
 * members the app calls, holding the data and settings it is given so they can be read back; it draws
 * nothing.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet {

    void setValueFormatter(ValueFormatter formatter);
}
