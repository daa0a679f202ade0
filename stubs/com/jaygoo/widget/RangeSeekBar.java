/*
 * Stand-in for jaygoo's RangeSeekBar (com.github.jaygoo:rangeseekbar, not on Maven Central): a
 * single-thumb bar holding a whole value within a range, drawn and moved as the platform's
 * SeekBar. Only the members the app calls.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeSeekBar extends SeekBar {
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (listener != null) listener.onRangeChanged(RangeSeekBar.this, value, getMax(), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStartTrackingTouch(RangeSeekBar.this, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) listener.onStopTrackingTouch(RangeSeekBar.this, true);
            }
        });
    }

    /** The value stays within min and max from now on. */
    public void setRange(float min, float max) {
        setMin(Math.round(min));
        setMax(Math.round(max));
    }

    /** Moves the thumb to value (kept within the range); the listener hears of a change. */
    public void setProgress(float value) {
        setProgress(Math.round(value));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }
}
