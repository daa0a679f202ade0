package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

/** View helpers that the view-extension file ViewUtilsKt does not hold. */
public final class AdapterHelper {

    private AdapterHelper() {
    }

    /** Puts the drawable at the start of the text, sized sizeDp square. */
    public static void setDrawable(TextView textView, int drawableRes, int sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            int size = Math.round(sizeDp * textView.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
        }
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    /** Moves the bar to the given progress with the platform's animation. */
    public static void setProgress(ProgressBar progressBar, int progress) {
        progressBar.setProgress(progress, true);
    }

    /** Animates the view's layout height from its current height to the given one. */
    public static void animateHeight(View view, int height) {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), height);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.start();
    }

    /** A selected icon shows at full strength. */
    public static void highlight(ImageView icon) {
        icon.setAlpha(1f);
    }

    /** An unselected icon is dimmed. */
    public static void unhighlight(ImageView icon) {
        icon.setAlpha(0.3f);
    }

    /** Stops the animation and puts it back at its first frame. */
    public static void resetAnimation(LottieAnimationView view) {
        view.cancelAnimation();
        view.setProgress(0f);
    }
}
