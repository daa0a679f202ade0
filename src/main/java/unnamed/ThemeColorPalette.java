/*
 * Holds twenty-four theme colors, indexed 0 to 23, and maps between a stored theme index, a color
 * value and a theme configuration. Each slot is a Kotlin lazy holder that is filled from its
 * ColorSlotNProvider on first read, so each color is resolved once and then kept for the life of
 * the process. ThemePreferences holds the selected index. selectTheme writes that index from a
 * picked color, and createTheme and getSelectedColorSlot read it back; both treat an index outside
 * 0 to 23 like index 0. Because the providers need the application object, no color getter may run
 * before it exists.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import org.jetbrains.annotations.NotNull;

public final class ThemeColorPalette {

    /**
     * Shared instance. All slot state is static, so this object carries no state of its own.
     */
    @NotNull
    public static final ThemeColorPalette INSTANCE = new ThemeColorPalette();

    /**
     * As with every slot getter, the first read of the lazy value runs the provider, and later
     * reads return the cached boxed int, which is unboxed here.
     */
    public final int getColorSlot1() {
        return ((Number) colorSlot1.getValue()).intValue();
    }

    static {
        // NONE mode takes no lock, so the first read of each slot is expected to come from one
        // thread. Building the holders here resolves no colors; resources are touched only when a
        // getter first runs.
        LazyThreadSafetyMode lazyMode = LazyThreadSafetyMode.NONE;
        colorSlot0 = LazyKt.lazy(lazyMode, ColorSlot0Provider.INSTANCE);
        colorSlot1 = LazyKt.lazy(lazyMode, ColorSlot1Provider.INSTANCE);
        colorSlot2 = LazyKt.lazy(lazyMode, ColorSlot2Provider.INSTANCE);
        colorSlot3 = LazyKt.lazy(lazyMode, ColorSlot3Provider.INSTANCE);
        colorSlot4 = LazyKt.lazy(lazyMode, ColorSlot4Provider.INSTANCE);
        colorSlot5 = LazyKt.lazy(lazyMode, ColorSlot5Provider.INSTANCE);
        colorSlot6 = LazyKt.lazy(lazyMode, ColorSlot6Provider.INSTANCE);
        colorSlot7 = LazyKt.lazy(lazyMode, ColorSlot7Provider.INSTANCE);
        colorSlot8 = LazyKt.lazy(lazyMode, ColorSlot8Provider.INSTANCE);
        colorSlot9 = LazyKt.lazy(lazyMode, ColorSlot9Provider.INSTANCE);
        colorSlot10 = LazyKt.lazy(lazyMode, ColorSlot10Provider.INSTANCE);
        colorSlot11 = LazyKt.lazy(lazyMode, ColorSlot11Provider.INSTANCE);
        colorSlot12 = LazyKt.lazy(lazyMode, ColorSlot12Provider.INSTANCE);
        colorSlot13 = LazyKt.lazy(lazyMode, ColorSlot13Provider.INSTANCE);
        colorSlot14 = LazyKt.lazy(lazyMode, ColorSlot14Provider.INSTANCE);
        colorSlot15 = LazyKt.lazy(lazyMode, ColorSlot15Provider.INSTANCE);
        colorSlot16 = LazyKt.lazy(lazyMode, ColorSlot16Provider.INSTANCE);
        colorSlot17 = LazyKt.lazy(lazyMode, ColorSlot17Provider.INSTANCE);
        colorSlot18 = LazyKt.lazy(lazyMode, ColorSlot18Provider.INSTANCE);
        colorSlot19 = LazyKt.lazy(lazyMode, ColorSlot19Provider.INSTANCE);
        colorSlot20 = LazyKt.lazy(lazyMode, ColorSlot20Provider.INSTANCE);
        colorSlot21 = LazyKt.lazy(lazyMode, ColorSlot21Provider.INSTANCE);
        colorSlot22 = LazyKt.lazy(lazyMode, ColorSlot22Provider.INSTANCE);
        colorSlot23 = LazyKt.lazy(lazyMode, ColorSlot23Provider.INSTANCE);
    }

    @NotNull
    public final ConfigBundle createTheme() {
        // The index is read on every call, and a new configuration object is built by the factory
        // paired with that index; each of 0 to 23 has its own branch.
        int selectedTheme = ThemePreferences.Companion.getSelectedTheme();
        if (selectedTheme == 0) {
            return new DialogFactory2().createDialogOptions();
        }
        if (selectedTheme == 1) {
            return new ColorSlot1ThemeFactory().createConfig();
        }
        if (selectedTheme == 2) {
            return new ColorSlot2ThemeFactory().createConfig();
        }
        if (selectedTheme == 3) {
            return new ColorSlot3ThemeFactory().createConfig();
        }
        if (selectedTheme == 4) {
            return new DialogStyleFactory().buildDialogConfig();
        }
        if (selectedTheme == 5) {
            return new ColorSlot5ThemeFactory().createConfig();
        }
        if (selectedTheme == 6) {
            return new ColorSlot6ThemeFactory().createConfig();
        }
        if (selectedTheme == 7) {
            return new ColorSlot7ThemeFactory().createConfig();
        }
        if (selectedTheme == 8) {
            return new PopupStyleFactory().createPopupConfig();
        }
        if (selectedTheme == 9) {
            return new DialogFactory().createDialogConfig();
        }
        if (selectedTheme == 10) {
            return new ColorSlot10ThemeFactory().createConfig();
        }
        if (selectedTheme == 11) {
            return new ColorSlot11ThemeFactory().createConfig();
        }
        if (selectedTheme == 12) {
            return new DialogStyles().getDialogConfig();
        }
        if (selectedTheme == 13) {
            return new StyleConfigFactory().getDefaultConfig();
        }
        if (selectedTheme == 14) {
            return new DialogConfigFactory2().createDialogParams();
        }
        if (selectedTheme == 15) {
            return new ColorSlot15ThemeFactory().createConfig();
        }
        if (selectedTheme == 16) {
            return new ColorSlot16ThemeFactory().createConfig();
        }
        if (selectedTheme == 17) {
            return new DialogConfigFactory3().createDialogConfig();
        }
        if (selectedTheme == 18) {
            return new DialogConfigProvider2().createDialogConfig();
        }
        if (selectedTheme == 19) {
            return new DialogConfigProvider().createDialogOptions();
        }
        if (selectedTheme == 20) {
            return new ColorSlot20ThemeFactory().createConfig();
        }
        if (selectedTheme == 21) {
            return new ColorSlot21ThemeFactory().createConfig();
        }
        if (selectedTheme == 22) {
            return new DialogConfigFactory().getDialogConfig();
        }
        if (selectedTheme == 23) {
            return new DialogConfigFactory4().createDialogOptions();
        }
        // Any index outside 0 to 23, for example -1 or 24, gets the same configuration as index 0.
        return new DialogFactory2().createDialogOptions();
    }

    /**
     * Slot 0 is also the color that getSelectedColorSlot returns for an out-of-range index.
     */
    public final int getColorSlot0() {
        return ((Number) colorSlot0.getValue()).intValue();
    }

    /**
     * True when the dark-mode check reports dark for the app context, or when theme index 0 is
     * stored. Because of the short-circuit, the preference is read only when the first check is
     * false.
     */
    public final boolean isDarkThemeActive() {
        return FeatureFlags2.Companion.isDarkModeActive(AppUtils.getAppContext()) || ThemePreferences.Companion.getSelectedTheme() == 0;
    }

    /**
     * Compares the color value, not a position, with slots 0 to 23 in order and stores the index
     * of the first match. For example, a value equal to slot 3 but not to slots 0 to 2 stores 3
     * and returns the slot-3 configuration. If two slots resolve to the same color, the lower
     * index wins. Each comparison resolves that slot's lazy color, so a match at slot 23, or no
     * match at all, resolves all twenty-four.
     */
    @NotNull
    public final ConfigBundle selectTheme(int i) {
        if (i == getColorSlot0()) {
            ThemePreferences.Companion.setSelectedTheme(0);
        } else if (i == getColorSlot1()) {
            ThemePreferences.Companion.setSelectedTheme(1);
        } else if (i == getColorSlot2()) {
            ThemePreferences.Companion.setSelectedTheme(2);
        } else if (i == getColorSlot3()) {
            ThemePreferences.Companion.setSelectedTheme(3);
        } else if (i == getColorSlot4()) {
            ThemePreferences.Companion.setSelectedTheme(4);
        } else if (i == getColorSlot5()) {
            ThemePreferences.Companion.setSelectedTheme(5);
        } else if (i == getColorSlot6()) {
            ThemePreferences.Companion.setSelectedTheme(6);
        } else if (i == getColorSlot7()) {
            ThemePreferences.Companion.setSelectedTheme(7);
        } else if (i == getColorSlot8()) {
            ThemePreferences.Companion.setSelectedTheme(8);
        } else if (i == getColorSlot9()) {
            ThemePreferences.Companion.setSelectedTheme(9);
        } else if (i == getColorSlot10()) {
            ThemePreferences.Companion.setSelectedTheme(10);
        } else if (i == getColorSlot11()) {
            ThemePreferences.Companion.setSelectedTheme(11);
        } else if (i == getColorSlot12()) {
            ThemePreferences.Companion.setSelectedTheme(12);
        } else if (i == getColorSlot13()) {
            ThemePreferences.Companion.setSelectedTheme(13);
        } else if (i == getColorSlot14()) {
            ThemePreferences.Companion.setSelectedTheme(14);
        } else if (i == getColorSlot15()) {
            ThemePreferences.Companion.setSelectedTheme(15);
        } else if (i == getColorSlot16()) {
            ThemePreferences.Companion.setSelectedTheme(16);
        } else if (i == getColorSlot17()) {
            ThemePreferences.Companion.setSelectedTheme(17);
        } else if (i == getColorSlot18()) {
            ThemePreferences.Companion.setSelectedTheme(18);
        } else if (i == getColorSlot19()) {
            ThemePreferences.Companion.setSelectedTheme(19);
        } else if (i == getColorSlot20()) {
            ThemePreferences.Companion.setSelectedTheme(20);
        } else if (i == getColorSlot21()) {
            ThemePreferences.Companion.setSelectedTheme(21);
        } else if (i == getColorSlot22()) {
            ThemePreferences.Companion.setSelectedTheme(22);
        } else if (i == getColorSlot23()) {
            ThemePreferences.Companion.setSelectedTheme(23);
        }
        // When nothing matches, the stored index is left unchanged, and the returned configuration
        // is the one already selected.
        return createTheme();
    }

    public final int getColorSlot9() {
        return ((Number) colorSlot9.getValue()).intValue();
    }

    public final int getColorSlot14() {
        return ((Number) colorSlot14.getValue()).intValue();
    }

    public final int getColorSlot12() {
        return ((Number) colorSlot12.getValue()).intValue();
    }

    public final int getColorSlot17() {
        return ((Number) colorSlot17.getValue()).intValue();
    }

    public final int getColorSlot11() {
        return ((Number) colorSlot11.getValue()).intValue();
    }

    public final int getColorSlot16() {
        return ((Number) colorSlot16.getValue()).intValue();
    }

    public final int getColorSlot5() {
        return ((Number) colorSlot5.getValue()).intValue();
    }

    public final int getColorSlot13() {
        return ((Number) colorSlot13.getValue()).intValue();
    }

    public final int getColorSlot3() {
        return ((Number) colorSlot3.getValue()).intValue();
    }

    public final int getColorSlot6() {
        return ((Number) colorSlot6.getValue()).intValue();
    }

    public final int getColorSlot2() {
        return ((Number) colorSlot2.getValue()).intValue();
    }

    public final int getColorSlot7() {
        return ((Number) colorSlot7.getValue()).intValue();
    }

    public final int getColorSlot10() {
        return ((Number) colorSlot10.getValue()).intValue();
    }

    public final int getColorSlot15() {
        return ((Number) colorSlot15.getValue()).intValue();
    }

    public final int getColorSlot4() {
        return ((Number) colorSlot4.getValue()).intValue();
    }

    public final int getColorSlot18() {
        return ((Number) colorSlot18.getValue()).intValue();
    }

    public final int getColorSlot19() {
        return ((Number) colorSlot19.getValue()).intValue();
    }

    public final int getColorSlot20() {
        return ((Number) colorSlot20.getValue()).intValue();
    }

    public final int getColorSlot23() {
        return ((Number) colorSlot23.getValue()).intValue();
    }

    public final int getColorSlot21() {
        return ((Number) colorSlot21.getValue()).intValue();
    }

    public final int getColorSlot22() {
        return ((Number) colorSlot22.getValue()).intValue();
    }

    public final int getColorSlot8() {
        return ((Number) colorSlot8.getValue()).intValue();
    }

    /**
     * Returns a new array of 18 colors in slot order 0, 1, 2, 15, 16, 17, then 3 to 14; slots 18
     * to 23 are left out. An array position is not a theme index: position 3 holds slot 15 and
     * position 6 holds slot 3. A picked entry should therefore be mapped back through selectTheme
     * by its value.
     */
    @NotNull
    public final int[] getBaseColors() {
        return new int[]{getColorSlot0(), getColorSlot1(), getColorSlot2(), getColorSlot15(), getColorSlot16(), getColorSlot17(), getColorSlot3(), getColorSlot4(), getColorSlot5(), getColorSlot6(), getColorSlot7(), getColorSlot8(), getColorSlot9(), getColorSlot10(), getColorSlot11(), getColorSlot12(), getColorSlot13(), getColorSlot14()};
    }

    /**
     * The first 18 entries match getBaseColors, and slots 18 to 23 follow, giving 24 in all. Each
     * call resolves every slot and allocates a new array.
     */
    @NotNull
    public final int[] getAllColors() {
        return new int[]{getColorSlot0(), getColorSlot1(), getColorSlot2(), getColorSlot15(), getColorSlot16(), getColorSlot17(), getColorSlot3(), getColorSlot4(), getColorSlot5(), getColorSlot6(), getColorSlot7(), getColorSlot8(), getColorSlot9(), getColorSlot10(), getColorSlot11(), getColorSlot12(), getColorSlot13(), getColorSlot14(), getColorSlot18(), getColorSlot19(), getColorSlot20(), getColorSlot21(), getColorSlot22(), getColorSlot23()};
    }

    /**
     * Follows the same branches as createTheme but returns the slot color for the stored index.
     * Because both share the index-0 fallback, selectTheme(getSelectedColorSlot()) keeps the same
     * index unless a lower slot resolves to the same color.
     */
    public final int getSelectedColorSlot() {
        int selectedTheme = ThemePreferences.Companion.getSelectedTheme();
        if (selectedTheme == 0) {
            return getColorSlot0();
        }
        if (selectedTheme == 1) {
            return getColorSlot1();
        }
        if (selectedTheme == 2) {
            return getColorSlot2();
        }
        if (selectedTheme == 3) {
            return getColorSlot3();
        }
        if (selectedTheme == 4) {
            return getColorSlot4();
        }
        if (selectedTheme == 5) {
            return getColorSlot5();
        }
        if (selectedTheme == 6) {
            return getColorSlot6();
        }
        if (selectedTheme == 7) {
            return getColorSlot7();
        }
        if (selectedTheme == 8) {
            return getColorSlot8();
        }
        if (selectedTheme == 9) {
            return getColorSlot9();
        }
        if (selectedTheme == 10) {
            return getColorSlot10();
        }
        if (selectedTheme == 11) {
            return getColorSlot11();
        }
        if (selectedTheme == 12) {
            return getColorSlot12();
        }
        if (selectedTheme == 13) {
            return getColorSlot13();
        }
        if (selectedTheme == 14) {
            return getColorSlot14();
        }
        if (selectedTheme == 15) {
            return getColorSlot15();
        }
        if (selectedTheme == 16) {
            return getColorSlot16();
        }
        if (selectedTheme == 17) {
            return getColorSlot17();
        }
        if (selectedTheme == 18) {
            return getColorSlot18();
        }
        if (selectedTheme == 19) {
            return getColorSlot19();
        }
        if (selectedTheme == 20) {
            return getColorSlot20();
        }
        if (selectedTheme == 21) {
            return getColorSlot21();
        }
        if (selectedTheme == 22) {
            return getColorSlot22();
        }
        if (selectedTheme == 23) {
            return getColorSlot23();
        }
        // An index outside 0 to 23 falls back to slot 0, in step with createTheme.
        return getColorSlot0();
    }

    /**
     * Each holder is assigned once in the static initializer and holds a boxed int, which its
     * getColorSlotN getter unwraps. Reading getValue directly also triggers resolution.
     */
    @NotNull
    public static final Lazy colorSlot0;
    @NotNull
    public static final Lazy colorSlot1;
    @NotNull
    public static final Lazy colorSlot2;
    @NotNull
    public static final Lazy colorSlot3;
    @NotNull
    public static final Lazy colorSlot4;
    @NotNull
    public static final Lazy colorSlot5;
    @NotNull
    public static final Lazy colorSlot6;
    @NotNull
    public static final Lazy colorSlot7;
    @NotNull
    public static final Lazy colorSlot8;
    @NotNull
    public static final Lazy colorSlot9;
    @NotNull
    public static final Lazy colorSlot10;
    @NotNull
    public static final Lazy colorSlot11;
    @NotNull
    public static final Lazy colorSlot12;
    @NotNull
    public static final Lazy colorSlot13;
    @NotNull
    public static final Lazy colorSlot14;
    @NotNull
    public static final Lazy colorSlot15;
    @NotNull
    public static final Lazy colorSlot16;
    @NotNull
    public static final Lazy colorSlot17;
    @NotNull
    public static final Lazy colorSlot18;
    @NotNull
    public static final Lazy colorSlot19;
    @NotNull
    public static final Lazy colorSlot20;
    @NotNull
    public static final Lazy colorSlot21;
    @NotNull
    public static final Lazy colorSlot22;
    @NotNull
    public static final Lazy colorSlot23;
}
