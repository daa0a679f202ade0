/*
 * Fades views in and out in two ways: per-view Animation objects loaded from resources through the
 * application context, and a MaterialFade transition run over a ViewGroup with TransitionManager.
 * Each $default method fills in arguments marked as omitted by bits of mask, then calls the full
 * method. fadeIn and fadeInSecondary set the view visible at once. fadeOut changes visibility from
 * its end listener. The transition helpers set visibility right after starting the transition.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.transition.TransitionManager;

import com.google.android.material.transition.MaterialFade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewAnimationKt {

    /**
     * One instance shared by showWithTransition and hideWithTransition; it keeps whatever duration
     * the most recent call set.
     */
    @NotNull
    public static final MaterialFade fadeTransition = new MaterialFade();

    public static void fadeIn$default(View view, long duration, int mask, Object marker) {
        // Bit 0 of mask marks the duration as omitted, falling back to 250 ms. The other $default
        // helpers follow the same rule with their own defaults.
        duration = (mask & 1) != 0 ? 250L : duration;
        fadeIn(view, duration);
    }

    /**
     * The view is made visible once the animation starts.
     */
    public static final void fadeIn(@NotNull View view, long duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Animation fadeIn = AnimationUtils.loadAnimation(AppUtils.getAppContext(), net.galmetec.lifeup.R.anim.abc_fade_in);
        fadeIn.setDuration(duration);
        // loadAnimation gives a new Animation on each call, so setting its duration affects no
        // other view.
        view.startAnimation(fadeIn);
        ViewUtilsKt.visible(view);
    }

    public static void fadeInIfNotVisible$default(View view, long duration, int mask, Object marker) {
        duration = (mask & 1) != 0 ? 250L : duration;
        fadeInIfNotVisible(view, duration);
    }

    public static final void fadeInIfNotVisible(@NotNull View view, long duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // 0 is View.VISIBLE, so only invisible or gone views are faded in and a visible view is
        // not restarted.
        if (view.getVisibility() == 0) {
            return;
        }
        fadeIn(view, duration);
    }

    public static void fadeOut$default(View view, long duration, boolean keepVisible, int mask, Object marker) {
        duration = (mask & 1) != 0 ? 150L : duration;
        // Bit 1 marks keepVisible as omitted, so mask 3 gives fadeOut(view, 150, false).
        if ((mask & 2) != 0) {
            keepVisible = false;
        }
        fadeOut(view, duration, keepVisible);
    }

    public static final void fadeOut(@NotNull View view, long duration, boolean keepVisible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Animation fadeOut = AnimationUtils.loadAnimation(AppUtils.getAppContext(), net.galmetec.lifeup.R.anim.abc_fade_out);
        fadeOut.setDuration(duration);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationStart(@Nullable Animation animation) {
            }

            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationRepeat(@Nullable Animation animation) {
            }

            // Visibility changes only when the animation ends: gone, or invisible (keeping its space)
            // when keepVisible is set.
            @Override // android.view.animation.Animation.AnimationListener
            public void onAnimationEnd(@Nullable Animation animation) {
                if (!keepVisible) {
                    ViewUtilsKt.gone(view);
                } else {
                    ViewUtilsKt.invisible(view);
                }
            }
        });
        view.startAnimation(fadeOut);
    }

    public static void fadeOutIfVisible$default(View view, long duration, int mask, Object marker) {
        duration = (mask & 1) != 0 ? 250L : duration;
        fadeOutIfVisible(view, duration);
    }

    public static final void fadeOutIfVisible(@NotNull View view, long duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() != 0) {
            return;
        }
        // Mask 2 defaults only keepVisible to false and keeps the passed duration. So
        // fadeOutIfVisible(v, 250) runs fadeOut(v, 250, false) and the view ends gone.
        fadeOut$default(view, duration, false, 2, null);
    }

    public static final void playDefaultAnimation(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Uses the animation resource's own duration and leaves visibility as it is.
        view.startAnimation(AnimationUtils.loadAnimation(AppUtils.getAppContext(), 2130771980));
    }

    public static void showWithTransition$default(ViewGroup viewGroup, long duration, int mask, Object marker) {
        duration = (mask & 1) != 0 ? 150L : duration;
        showWithTransition(viewGroup, duration);
    }

    public static final void showWithTransition(@NotNull ViewGroup viewGroup, long duration) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        MaterialFade materialFade = fadeTransition;
        // Set each time because the transition instance is shared with hideWithTransition.
        materialFade.setDuration(duration);
        // Must come before the visibility change: it captures the current layout state so the
        // change that follows is animated rather than applied instantly.
        TransitionManager.beginDelayedTransition(viewGroup, materialFade);
        // 0 is View.VISIBLE.
        viewGroup.setVisibility(0);
    }

    public static void hideWithTransition$default(ViewGroup viewGroup, long duration, int mask, Object marker) {
        duration = (mask & 1) != 0 ? 150L : duration;
        hideWithTransition(viewGroup, duration);
    }

    public static final void hideWithTransition(@NotNull ViewGroup viewGroup, long duration) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        MaterialFade materialFade = fadeTransition;
        materialFade.setDuration(duration);
        TransitionManager.beginDelayedTransition(viewGroup, materialFade);
        // 8 is View.GONE, so the group leaves the layout as the fade runs.
        viewGroup.setVisibility(8);
    }

    public static void fadeInSecondary$default(View view, long duration, int mask, Object marker) {
        duration = (mask & 1) != 0 ? 250L : duration;
        fadeInSecondary(view, duration);
    }

    public static final void fadeInSecondary(@NotNull View view, long duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Same steps as fadeIn, but with a different fade-in animation resource.
        Animation fadeInSecond = AnimationUtils.loadAnimation(AppUtils.getAppContext(), 2130772005);
        fadeInSecond.setDuration(duration);
        view.startAnimation(fadeInSecond);
        ViewUtilsKt.visible(view);
    }
}
