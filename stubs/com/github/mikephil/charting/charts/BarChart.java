// Stand-in for MPAndroidChart (not on Maven Central): a bar chart: a bar from zero to each
// entry, with its value above it when the data set writes values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return data;
    }

    @Override
    protected void drawSet(Canvas canvas, DataSet<? extends Entry> set) {
        int count = Math.max(1, Math.round(maxX - minX) + 1);
        float half = (getWidth() - 2 * paint.getTextSize()) / count * 0.35f;
        int i = 0;
        for (Entry e : set.getEntries()) {
            if (e.getX() < minX || e.getX() > maxX) continue;
            paint.setColor(set.getColor(i++));
            float cx = x(e.getX());
            canvas.drawRect(cx - half, Math.min(y(e.getY()), y(0)), cx + half, Math.max(y(e.getY()), y(0)), paint);
            if (set.isDrawValuesEnabled()) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(data.format(e.getY()), cx, y(e.getY()) - 4, paint);
            }
        }
    }
}
