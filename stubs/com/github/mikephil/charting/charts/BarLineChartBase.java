// Stand-in for MPAndroidChart (not on Maven Central): a chart on x and y axes; the x range
// from the lowest x (or where the view was moved to) over at most the visible range fills the width and the y range
// from zero (or the lowest value) to the highest fills the height.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<D extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<D> {
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected float visibleXRangeMaximum = Float.MAX_VALUE;
    protected Float viewX;
    protected float minX, maxX, minY, maxY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRangeMaximum = range;
    }

    /** Scrolls so that the visible x range starts at {@code x}. */
    public void moveViewToX(float x) {
        viewX = x;
        invalidate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = 0f;
        maxY = 0f;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        if (viewX != null) minX = Math.max(minX, Math.min(viewX, maxX));
        maxX = Math.min(maxX, minX + visibleXRangeMaximum);
        if (maxY == minY) maxY = minY + 1;
        if (xAxis.isEnabled()) {
            paint.setColor(0xff888888);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(xAxis.label(minX), x(minX), getHeight() - 2, paint);
            canvas.drawText(xAxis.label(maxX), x(maxX), getHeight() - 2, paint);
        }
        for (DataSet<? extends Entry> set : data.getDataSets()) drawSet(canvas, set);
    }

    protected float x(float value) {
        float pad = paint.getTextSize();
        return pad + (maxX == minX ? 0.5f : (value - minX) / (maxX - minX)) * (getWidth() - 2 * pad);
    }

    protected float y(float value) {
        float pad = paint.getTextSize() * 1.5f;
        return getHeight() - pad - (value - minY) / (maxY - minY) * (getHeight() - 2 * pad);
    }

    protected abstract void drawSet(Canvas canvas, DataSet<? extends Entry> set);
}
