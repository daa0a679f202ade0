package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Adjusts an activity's context before it is attached: its text is shown at the given font scale
 * (by default 1, the size the layouts are made for).
 */
public final class ContextAdjuster {
    public static final ContextAdjuster INSTANCE = new ContextAdjuster();

    public void adjust(Context context, float fontScale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.fontScale = fontScale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /** Bit 2 of mask marks fontScale as omitted; it is then 1. */
    public static void adjust(ContextAdjuster adjuster, Context context, float fontScale, int mask, Object marker) {
        adjuster.adjust(context, (mask & 2) != 0 ? 1.0F : fontScale);
    }
}
