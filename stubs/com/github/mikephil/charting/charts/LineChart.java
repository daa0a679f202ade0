// Stand-in for MPAndroidChart (not on Maven Central): a line chart: each data set is a line
// through its entries in its colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

/**
 * Joins each set's in-range entries with straight 2dp segments in its first colour, ignoring the
 * set's mode, line width, circles and fill, which MPAndroidChart draws.
 */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawSet(Canvas canvas, DataSet<? extends Entry> set) {
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        Entry last = null;
        for (Entry e : set.getEntries()) {
            if (e.getX() < minX || e.getX() > maxX) continue;
            if (last != null) canvas.drawLine(x(last.getX()), y(last.getY()), x(e.getX()), y(e.getY()), paint);
            last = e;
        }
    }
}
