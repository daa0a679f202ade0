package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.Nullable;

/**
 * Hides the floating action button while scrolling down and shows it again while scrolling up.
 */
public final class FabScrollListener extends GestureDetector.SimpleOnGestureListener {

    @NotNull
    public final FloatingActionButton fab;

    // Vertical scroll distance below which the fab is shown again
    public final int showThreshold;

    // Vertical scroll distance above which the fab is hidden
    public final int hideThreshold;

    // Uses 10 as hide threshold and -5 as show threshold where the mask bits are set
    public FabScrollListener(int hideThreshold, int showThreshold, FloatingActionButton fab, int defaultMask, DefaultConstructorMarker marker) {
        // Bit 1 selects a hideThreshold of 10 and bit 2 a showThreshold of -5. A mask of 3 ignores
        // both passed values.
        this((defaultMask & 1) != 0 ? 10 : hideThreshold, (defaultMask & 2) != 0 ? -5 : showThreshold, fab);
    }

    public FabScrollListener(final int hideThreshold, final int showThreshold, @NotNull final FloatingActionButton fab) {
        Intrinsics.checkNotNullParameter(fab, "fab");
        this.hideThreshold = hideThreshold;
        this.showThreshold = showThreshold;
        this.fab = fab;
    }

    @Override
    public boolean onScroll(@Nullable final MotionEvent e1, @Nullable final MotionEvent e2, final float distanceX, final float distanceY) {
        // Each branch acts only if the fab is not already in, or heading to, the target state.
        try {
            // 隐藏 fab
            if (distanceY > hideThreshold && fab.isOrWillBeShown()) {
                fab.hide();
            }
            // 显示 fab
            else if (distanceY < showThreshold && fab.isOrWillBeHidden()) {
                fab.show();
            }
        } catch (final Exception exception) {
            AppLogger.logError(exception);
            CrashReporter.getInstance().recordException(exception);
        }
        // Returns false in every case, even after hiding or showing the fab.
        return false;
    }
}
