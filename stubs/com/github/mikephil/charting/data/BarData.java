// Stand-in for MPAndroidChart (not on Maven Central): the data of a chart of bars.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
