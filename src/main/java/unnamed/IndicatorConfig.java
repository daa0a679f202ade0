/*
 * Mutable set of circle-indicator settings whose public fields callers assign directly.
 */
package unnamed;

import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;

import me.relex.circleindicator.R;

public class IndicatorConfig {
    /**
     * The three size fields start at -1, while animatorOut and indicatorBackgroundRes start at 0,
     * the latter through Java's default field value.
     */
    public int indicatorWidth = -1;
    public int indicatorHeight = -1;
    public int indicatorMargin = -1;
    @AnimatorRes public int animatorIn = R.animator.scale_with_alpha;
    @AnimatorRes public int animatorOut = 0;
    @DrawableRes public int indicatorDrawableRes = R.drawable.white_radius;
    @DrawableRes public int indicatorBackgroundRes;
    public int orientation = LinearLayout.HORIZONTAL;
    public int gravity = Gravity.CENTER;
}
