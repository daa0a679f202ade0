/*
 * Bar chart data set of bar series, carrying a bar width that starts at 0.85.
 */
package unnamed;

public class BarChartData extends BarBaseDataSet<BarSeries> {
    public float barWidth = 0.85F;

    public float getBarWidth() {
        return this.barWidth;
    }

    public BarChartData() {

    }

    public BarChartData(BarSeries... colorEntries) {
        super(colorEntries);
    }
}
