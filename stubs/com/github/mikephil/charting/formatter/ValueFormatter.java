// Stand-in for MPAndroidChart (not on Maven Central): turns a data value into the text written
// for it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
