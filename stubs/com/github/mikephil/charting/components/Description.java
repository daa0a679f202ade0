// Stand-in for MPAndroidChart (not on Maven Central): the description text in a corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
