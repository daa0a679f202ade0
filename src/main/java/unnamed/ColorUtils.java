package unnamed;

import android.graphics.Color;

import org.jetbrains.annotations.Nullable;

/** Checks of the colours that users give their skills and attributes. */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** A colour counts when it is set and not fully transparent. */
    public static boolean isValidColor(@Nullable Integer color) {
        return color != null && Color.alpha(color) != 0;
    }
}
