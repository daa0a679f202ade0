/*
 * Collects image-crop settings into final fields: aspect ratio, maximum output size and UCrop
 * options. Callers pass a lambda to the companion's create, which runs it against a fresh Builder
 * and then builds. setDefaults resets every builder field, so it must run before any other setter
 * whose value should survive. The Builder's options object is handed to the config itself, not
 * copied, so changing it later through the builder also changes the built config.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import retrofit2.Call;
import com.yalantis.ucrop.UCrop;

import org.jetbrains.annotations.NotNull;

public final class CropConfig {
    public static final class Builder {
        /**
         * Until setDefaults or a with-setter runs, the sizes and ratios keep Java's zero defaults.
         */
        public int maxWidth;
        public int maxHeight;
        public float aspectRatioX;
        public float aspectRatioY;
        @NotNull
        public UCrop.Options options = CropOptionsFactory.INSTANCE.createOptions(false);

        // Default-argument bridge: darkMode falls back to true when bit 0 of the mask is set
        public static Builder setDefaults$default(Builder builder, boolean darkMode, int mask, Object marker) {
            builder.setDefaults((mask & 1) != 0 ? true : darkMode);
            return builder;
        }

        @NotNull
        public final CropConfig build() {
            return new CropConfig(aspectRatioX, aspectRatioY, maxWidth, maxHeight, options);
        }

        @NotNull
        public final Builder setFreeStyleEnabled(boolean enabled) {
            // Changes the current options object; a later setDefaults replaces that object and
            // discards this change.
            options.setFreeStyleCropEnabled(enabled);
            return this;
        }

        /**
         * Example: setDefaults(true) gives a 1:1 ratio, a maximum size of 256 by 256, options
         * created for dark mode, and freestyle cropping switched off.
         */
        @NotNull
        public final Builder setDefaults(boolean darkMode) {
            aspectRatioX = 1.0f;
            aspectRatioY = 1.0f;
            maxWidth = 256;
            maxHeight = 256;
            options = CropOptionsFactory.INSTANCE.createOptions(darkMode);
            options.setFreeStyleCropEnabled(false);
            return this;
        }

        @NotNull
        public final Builder withMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        @NotNull
        public final Builder withMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        @NotNull
        public final Builder withAspectRatioX(float aspectRatioX) {
            this.aspectRatioX = aspectRatioX;
            return this;
        }

        @NotNull
        public final Builder withAspectRatioY(float aspectRatioY) {
            this.aspectRatioY = aspectRatioY;
            return this;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The configurator receives the builder and changes it in place; its return value is
         * ignored, and build reads whatever state it left.
         */
        @NotNull
        public final CropConfig create(@NotNull Function1<? super Builder, Unit> configurator) {
            Intrinsics.checkNotNullParameter(configurator, "configurator");
            Builder builder = new Builder();
            configurator.invoke(builder);
            return builder.build();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Single shared companion, the entry point for create.
     */
    @NotNull
    public static final CropConfig.Companion companion = new CropConfig.Companion(null);

    public final float aspectRatioX;
    public final float aspectRatioY;
    public final int maxWidth;
    public final int maxHeight;
    @NotNull
    public final UCrop.Options options;

    /**
     * Stores the values as given, with no range checks; zero or negative sizes and ratios pass
     * through unchanged.
     */
    public CropConfig(float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight, @NotNull UCrop.Options uCropOptions) {
        Intrinsics.checkNotNullParameter(uCropOptions, "uCropOptions");
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.options = uCropOptions;
    }

    public final int getMaxWidth() {
        return this.maxWidth;
    }

    @NotNull
    public final UCrop.Options getOptions() {
        return this.options;
    }

    public final int getMaxHeight() {
        return this.maxHeight;
    }

    public final float getAspectRatioX() {
        return this.aspectRatioX;
    }

    public final float getAspectRatioY() {
        return this.aspectRatioY;
    }
}
