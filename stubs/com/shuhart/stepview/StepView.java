// Stand-in for the StepView library (not on Maven Central): a row of numbered step labels in
// which the steps up to the current one are marked done.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.List;

public class StepView extends LinearLayout {
    private int currentStep;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows one label a step, in order. */
    public void setSteps(List<String> steps) {
        removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText((i + 1) + " " + steps.get(i));
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        go(Math.min(currentStep, Math.max(steps.size() - 1, 0)), false);
    }

    /** Makes {@code step} (from 0) the current step: it and the steps before it are marked done. */
    public void go(int step, boolean animate) {
        currentStep = step;
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            label.setTypeface(null, i <= step ? Typeface.BOLD : Typeface.NORMAL);
            label.setAlpha(i <= step ? 1f : 0.5f);
        }
    }
}
