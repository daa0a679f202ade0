/*
 * Second pre-draw step: animates cl_main's height to the larger of two measured heights, so the
 * card fits whichever pane is taller.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.galmetec.lifeup.R;

public final class ResizeCardPreDrawRunnable implements Runnable {

    public final View inputLayout;
    public final View customView;

    @Override
    public final void run() {
        View input = this.inputLayout;
        ConstraintLayout mainLayout = (ConstraintLayout)this.customView.findViewById(R.id.cl_main);
        Intrinsics.checkNotNullExpressionValue(mainLayout, "cl_main");
        // Example: heights of 300 and 420 give an animation target of 420; cl_main must exist, or
        // the null check throws.
        AdapterHelper.animateHeight(mainLayout, Math.max(input.getHeight(), ((ConstraintLayout)this.customView.findViewById(R.id.cl_input_saving)).getHeight()));
    }

    public ResizeCardPreDrawRunnable( View view, View view2) {
        this.inputLayout = view;
        this.customView = view2;
    }
}
