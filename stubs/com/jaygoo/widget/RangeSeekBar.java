/*
 * Stand-in for jaygoo's RangeSeekBar (com.github.jaygoo:rangeseekbar, not on Maven Central): a
 * single-thumb bar holding a value within a range. Only the members the app calls; it draws
 * nothing of its own.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangeSeekBar extends View {
    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        setProgress(progress);
    }

    /** Moves the thumb to value (kept within the range) and tells the listener. */
    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        if (listener != null) {
            listener.onRangeChanged(this, progress, max, false);
        }
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }
}
