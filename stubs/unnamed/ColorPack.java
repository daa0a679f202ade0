package unnamed;

/**
 * Stand-in for the theme library's (Colorful's) pair of colours: a theme colour's normal and dark
 * shade, or the current theme's primary and accent colour.
 */
public final class ColorPack {
    private final ColorValue primary;
    private final ColorValue accent;

    public ColorPack(ColorValue primary, ColorValue accent) {
        this.primary = primary;
        this.accent = accent;
    }

    public ColorValue getPrimary() {
        return primary;
    }

    public ColorValue getAccent() {
        return accent;
    }

    /** One colour as an ARGB int. */
    public static final class ColorValue {
        private final int color;

        public ColorValue(int color) {
            this.color = color;
        }

        public int toColorInt() {
            return color;
        }
    }
}
