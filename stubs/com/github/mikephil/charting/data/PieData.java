// Stand-in for MPAndroidChart (not on Maven Central): the data of a chart of a pie's slices.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet... dataSets) {
        super(dataSets);
    }
}
