/*
 * Movement method that turns touches on a TextView into clicks on the ClickableSpan under the
 * finger, and consumes every touch event.
 */
package unnamed;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends BaseMovementMethod {
    public static ClickableSpanMovementMethod instance;

    public ClickableSpanMovementMethod() {
    }

    /**
     * Lazily creates the shared instance, checking again under the class lock so that concurrent
     * first calls build only one.
     */
    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null) {
            synchronized (ClickableSpanMovementMethod.class) {
                if (instance == null)
                    instance = new ClickableSpanMovementMethod();
            }
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView tv, Spannable text, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int xx = (int) event.getX();
            int yy = (int) event.getY();

            // Converts the touch point from view coordinates into layout coordinates by removing
            // padding and adding the current scroll.
            xx -= tv.getTotalPaddingLeft();
            yy -= tv.getTotalPaddingTop();

            xx += tv.getScrollX();
            yy += tv.getScrollY();

            android.text.Layout layout = tv.getLayout();
            int line = layout.getLineForVertical(yy);
            int off = layout.getOffsetForHorizontal(line, xx);
            // A zero-length range returns the spans touching that character offset; when several
            // match, only the first is used.
            ClickableSpan[] link = text.getSpans(off, off, ClickableSpan.class);

            // DOWN only runs the lookup; the click fires on UP.
            if (link.length != 0 && action == MotionEvent.ACTION_UP) {
                link[0].onClick(tv);
            }
        }
        // Every touch event is consumed
        return true;
    }
}
