// Stand-in for MPAndroidChart (not on Maven Central): the x axis and where it is drawn.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum Position { TOP, BOTTOM }

    protected Position position = Position.TOP;

    public void setPosition(Position position) {
        this.position = position;
    }
}
