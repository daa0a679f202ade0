/*
 * Describes a theme by its primary and accent style resources, its color pack and its name, and
 * converts themes to and from a string. Presets are stored by name. Other themes are stored as the
 * primary style, accent style and the two serialized colors joined by '|', which serialize reads
 * back into a DialogStyle.
 */
package unnamed;

import androidx.annotation.StyleRes;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ThemeColor {
    ThemeColorSerializer Companion = ThemeColorSerializer.INSTANCE;

    @StyleRes
    int accentStyle();

    @NotNull
    ColorPack getColorPack();

    @NotNull
    String getThemeName();

    @StyleRes
    int primaryStyle();

    final class ThemeColorSerializer {
        public static final ThemeColorSerializer INSTANCE = new ThemeColorSerializer();

        // Accepts either a preset name or "primaryStyle|accentStyle|primaryColor|accentColor"
        @NotNull
        public final ThemeColor serialize(@NotNull String myData) {
            r51.f(myData, "data");
            ThemeColor themeColor;
            if (y81.I(myData, "|", false, 2, null)) {
                List<String> dto = y81.n0(myData, new String[]{"|"}, false, 0, 6, null);
                // A delimited string without exactly four parts falls back to the green preset;
                // for example, "1|2|c" has only three parts.
                if (dto.size() != 4) {
                    return PresetThemeColor.GREEN;
                }

                // The first two parts must be integer style ids, otherwise parseInt throws
                // NumberFormatException.
                themeColor = new DialogStyle(Integer.parseInt(dto.get(0)), Integer.parseInt(dto.get(1)), dto.get(2), dto.get(3));
            } else {
                themeColor = PresetThemeColor.valueOf(myData);
            }

            return themeColor;
        }

        @NotNull
        public final String fromThemeColorInterface(@NotNull ThemeColor themeColorInterface) {
            r51.f(themeColorInterface, "themeColorInterface");
            String serialize1;
            // A preset keeps only its name, so it round-trips through valueOf.
            if (themeColorInterface instanceof PresetThemeColor) {
                serialize1 = ((PresetThemeColor) themeColorInterface).name();
            } else {
                serialize1 = themeColorInterface.primaryStyle() + "|" + themeColorInterface.accentStyle() + "|" + themeColorInterface.getColorPack().getPrimaryColor().serialize() + "|" + themeColorInterface.getColorPack().getAccentColor().serialize();
            }

            return serialize1;
        }
    }
}
