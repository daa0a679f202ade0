// Stand-in for MPAndroidChart (not on Maven Central): the data of a chart of lines.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }

    public LineData(java.util.List<LineDataSet> dataSets) {
        super(dataSets);
    }
}
