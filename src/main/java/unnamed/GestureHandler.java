package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A gesture listener that names a fling by its main direction (the longer of its horizontal and
 * vertical moves) and hands that to handleDirection, whose answer tells whether it was used.
 */
public abstract class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public enum Direction { up, down, left, right }

    public abstract boolean handleDirection(@Nullable Direction direction);

    @Override
    public boolean onFling(@Nullable MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy)) return handleDirection(dx < 0 ? Direction.left : Direction.right);
        return handleDirection(dy < 0 ? Direction.up : Direction.down);
    }
}
