/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
 * Only the members the parent dashboard calls, with their 2.x names and signatures.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** A pie chart's labels and its one data set. */
public class PieData extends ChartData<IPieDataSet> {

    public PieData(List<String> xVals, IPieDataSet dataSet) {
        super(xVals, dataSet);
    }

    public IPieDataSet getDataSet() {
        return getDataSets().isEmpty() ? null : getDataSets().get(0);
    }

    /** The sum of the values, the whole of the pie. */
    public float getYValueSum() {
        float sum = 0;
        IPieDataSet set = getDataSet();
        if (set != null) {
            for (Entry entry : set.getEntries()) {
                sum += entry.getVal();
            }
        }
        return sum;
    }
}
