package unnamed;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the theme library's (Colorful's) custom theme colour: the style that gives an
 * activity this colour as its primary colour, the one that gives it as accent, and the colour in
 * its normal and dark shade.
 */
public final class DialogStyle {
    private final int primaryStyle;
    private final int accentStyle;
    private final ColorPack colorPack;

    public DialogStyle(Context context, int primaryStyle, int accentStyle, int colorRes, int darkColorRes) {
        this(primaryStyle, accentStyle, new ColorPack(new ColorPack.ColorValue(ContextCompat.getColor(context, colorRes)),
                new ColorPack.ColorValue(ContextCompat.getColor(context, darkColorRes))));
    }

    /** From its stored form: the two styles and the two shades as colour strings ("#rrggbb"). */
    public DialogStyle(int primaryStyle, int accentStyle, String color, String darkColor) {
        this(primaryStyle, accentStyle, new ColorPack(new ColorPack.ColorValue(Color.parseColor(color)),
                new ColorPack.ColorValue(Color.parseColor(darkColor))));
    }

    private DialogStyle(int primaryStyle, int accentStyle, ColorPack colorPack) {
        this.primaryStyle = primaryStyle;
        this.accentStyle = accentStyle;
        this.colorPack = colorPack;
    }

    public int primaryStyle() {
        return primaryStyle;
    }

    public int accentStyle() {
        return accentStyle;
    }

    public ColorPack getColorPack() {
        return colorPack;
    }
}
