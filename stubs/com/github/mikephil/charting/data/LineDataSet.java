// Stand-in for MPAndroidChart (not on Maven Central): a line: its width, curve mode, dots
// and fill (its colour).
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Only stores its settings: the LineChart here draws none of the mode, width, circles or fill.
 */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, HORIZONTAL_BEZIER }

    protected Mode mode = Mode.LINEAR;
    protected float lineWidth = 1f;
    protected boolean drawCircles = true;
    protected boolean drawFilled;
    protected int circleColor;
    protected int fillColor;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
