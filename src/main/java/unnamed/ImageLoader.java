/*
 * Picks how an icon reaches an ImageView. A resource name that resolves to a drawable in the app's
 * package is shown directly; anything else goes to IconLoader with the icon string and the
 * optional num. Every other loading overload only fills in or drops num, or skips the drawable
 * lookup, before ending in the five-argument loadIcon or in IconLoader.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads an icon into a view: a built-in drawable named by iconResName when the app has one,
 * otherwise the icon itself through IconLoader (sample, remote or stored file).
 */
public final class ImageLoader {

    public static void loadIcon(@NotNull Context context, @NotNull String icon, @NotNull String iconResName, @NotNull ImageView imageView, @Nullable Integer num) {
        // getIdentifier gives 0 when no drawable has that name. An empty name skips the lookup and
        // also gives 0, so that icon always goes to IconLoader.
        int resId = iconResName.isEmpty() ? 0 : context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName());
        if (resId != 0) {
            imageView.setImageResource(resId);
        } else {
            IconLoader.loadIcon(context, icon, imageView, num);
        }
    }

    public static void loadIcon(@NotNull Context context, @NotNull String icon, @NotNull String iconResName, @NotNull ImageView imageView) {
        loadIcon(context, icon, iconResName, imageView, null);
    }

    /** Bit 16 of mask marks num as omitted; it then defaults to null. */
    public static void loadIcon(@NotNull Context context, @NotNull String icon, @NotNull String iconResName, @NotNull ImageView imageView, @Nullable Integer num, int mask, @Nullable Object marker) {
        // For example, mask 16 passes null whatever num holds, while mask 0 passes num through
        // unchanged.
        loadIcon(context, icon, iconResName, imageView, (mask & 16) != 0 ? null : num);
    }

    /**
     * Behaves the same as the masked loadIcon, under another name.
     */
    public static void loadImage(@NotNull Context context, @NotNull String icon, @NotNull String iconResName, @NotNull ImageView imageView, @Nullable Integer num, int mask, @Nullable Object marker) {
        loadIcon(context, icon, iconResName, imageView, num, mask, marker);
    }

    public static void load(@NotNull Context context, @NotNull String icon, @NotNull String iconResName, @NotNull ImageView imageView) {
        loadIcon(context, icon, iconResName, imageView, null);
    }

    /**
     * No drawable lookup here: the icon string goes straight to IconLoader.
     */
    public static void load(@NotNull Context context, @NotNull String icon, @NotNull ImageView imageView, @Nullable Integer num) {
        IconLoader.loadIcon(context, icon, imageView, num);
    }

    @NotNull
    public static File getFile(@NotNull String name) {
        // Maps a stored icon's name to its File through IconLoader.
        return IconLoader.getIconFile(name);
    }
}
