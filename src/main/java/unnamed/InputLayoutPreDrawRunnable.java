/*
 * First step of a two-stage pre-draw chain: when run, it waits for the next pre-draw of the
 * cl_input_saving layout inside the dialog view, then hands off to ResizeCardPreDrawRunnable,
 * which animates the main card's height.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;

import net.galmetec.lifeup.R;

public final class InputLayoutPreDrawRunnable implements Runnable {


    public final View mainLayout;
    public final View customView;

    @Override
    public final void run() {
        ConstraintLayout inputLayout = (ConstraintLayout) customView.findViewById(R.id.cl_input_saving);
        Intrinsics.checkNotNullExpressionValue(inputLayout, "cl_input_saving");
        // OneShotPreDrawListener removes itself after one call; the null check covers only the
        // returned listener.
        Intrinsics.checkNotNullExpressionValue(OneShotPreDrawListener.add(inputLayout, new ResizeCardPreDrawRunnable((View) inputLayout, customView)), "View.doOnPreDraw(\n    crossinline action: (view: View) -> Unit\n): OneShotPreDrawListener = OneShotPreDrawListener.add(this) { action(this) }");
    }

    public InputLayoutPreDrawRunnable(View view, View view2) {
        this.mainLayout = view;
        this.customView = view2;
    }
}
