/*
 * Stand-in for jaygoo's RangeSeekBar listener (com.github.jaygoo:rangeseekbar, not on Maven
 * Central); see RangeSeekBar.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
