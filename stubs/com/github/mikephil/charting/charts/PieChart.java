// Stand-in for MPAndroidChart (not on Maven Central): a pie chart: a slice a entry in the
// colours of its data set, each share as a percentage when asked, and a text in the centre.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws only the first set, as a full pie from the top with no centre hole or slice space, and
 * writes the values even when they are turned off; MPAndroidChart leaves a hole by default and
 * honours both settings.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float entryLabelTextSize = 13f;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean use) {
        usePercentValues = use;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSets().get(0);
        float total = 0;
        for (PieEntry e : set.getEntries()) total += e.getY();
        float r = Math.min(getWidth(), getHeight()) / 2f * 0.9f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = -90;
        int i = 0;
        paint.setTextAlign(Paint.Align.CENTER);
        for (PieEntry e : set.getEntries()) {
            float sweep = total == 0 ? 0 : e.getY() / total * 360;
            paint.setColor(set.getColor(i++));
            canvas.drawArc(oval, start, sweep, true, paint);
            double mid = Math.toRadians(start + sweep / 2);
            float value = usePercentValues && total != 0 ? e.getY() / total * 100 : e.getY();
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(entryLabelTextSize * getResources().getDisplayMetrics().scaledDensity);
            float tx = cx + (float) Math.cos(mid) * r * 0.7f, ty = cy + (float) Math.sin(mid) * r * 0.7f;
            canvas.drawText(e.getLabel() == null ? "" : e.getLabel(), tx, ty, paint);
            canvas.drawText(data.format(value), tx, ty + paint.getTextSize(), paint);
            start += sweep;
        }
        paint.setColor(0xff444444);
        canvas.drawText(centerText.toString(), cx, cy, paint);
    }
}
