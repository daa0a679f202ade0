// Stand-in for MPAndroidChart (not on Maven Central): the legend: each data set's label
// in its colour.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
