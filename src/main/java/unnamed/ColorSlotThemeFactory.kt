/*
 * Builds the theme bundles of the colour slots. Each subclass only binds one slot's three style
 * resources and its colour resource to ColorSlotThemeFactory, and createConfig turns these four
 * ids into a ConfigBundle of two DialogStyle entries. The factories keep no state besides the ids,
 * so createConfig can be called any number of times and builds a new bundle on each call.
 */
package unnamed

import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.LifeUpApplication

/**
 * The theme bundle of one colour slot of [ThemeColorPalette], as its other theme factories build
 * theirs: the alternative style (primary, accent) as primary colour, the slot's own style as accent.
 */
open class ColorSlotThemeFactory(
    private val style: Int,
    private val altPrimaryStyle: Int,
    private val altAccentStyle: Int,
    private val color: Int
) {
    /**
     * The application is looked up only when this runs; building a factory does not touch it. The
     * first DialogStyle takes the alternative primary and accent styles, and the second takes the
     * slot's own style in both style places. Both get the slot's colour resource in both colour
     * places.
     */
    fun createConfig(): ConfigBundle {
        val application = LifeUpApplication.lifeUpApplication
        return ConfigBundle(
            DialogStyle(application, altPrimaryStyle, altAccentStyle, color, color),
            DialogStyle(application, style, style, color, color),
            false,
            false,
            0
        )
    }
}

/**
 * The arguments follow the base constructor's order: the slot's own style, the alternative primary
 * style, the alternative accent style, then the colour. Swapping the two alternative styles would
 * swap them inside the first DialogStyle.
 */
class ColorSlot1ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot1, R.style.ThemeColor_Slot1Alt_Primary, R.style.ThemeColor_Slot1Alt_Accent, R.color.theme_color_slot_1
)

class ColorSlot2ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot2, R.style.ThemeColor_Slot2Alt_Primary, R.style.ThemeColor_Slot2Alt_Accent, R.color.theme_color_slot_2
)

class ColorSlot3ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot3, R.style.ThemeColor_Slot3Alt_Primary, R.style.ThemeColor_Slot3Alt_Accent, R.color.theme_color_slot_3
)

class ColorSlot5ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot5, R.style.ThemeColor_Slot5Alt_Primary, R.style.ThemeColor_Slot5Alt_Accent, R.color.theme_color_slot_5
)

class ColorSlot6ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot6, R.style.ThemeColor_Slot6Alt_Primary, R.style.ThemeColor_Slot6Alt_Accent, R.color.theme_color_slot_6
)

class ColorSlot7ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot7, R.style.ThemeColor_Slot7Alt_Primary, R.style.ThemeColor_Slot7Alt_Accent, R.color.theme_color_slot_7
)

class ColorSlot10ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot10, R.style.ThemeColor_Slot10Alt_Primary, R.style.ThemeColor_Slot10Alt_Accent, R.color.theme_color_slot_10
)

class ColorSlot11ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot11, R.style.ThemeColor_Slot11Alt_Primary, R.style.ThemeColor_Slot11Alt_Accent, R.color.theme_color_slot_11
)

class ColorSlot15ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot15, R.style.ThemeColor_Slot15Alt_Primary, R.style.ThemeColor_Slot15Alt_Accent, R.color.theme_color_slot_15
)

class ColorSlot16ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot16, R.style.ThemeColor_Slot16Alt_Primary, R.style.ThemeColor_Slot16Alt_Accent, R.color.theme_color_slot_16
)

class ColorSlot20ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot20, R.style.ThemeColor_Slot20Alt_Primary, R.style.ThemeColor_Slot20Alt_Accent, R.color.theme_color_slot_20
)

class ColorSlot21ThemeFactory : ColorSlotThemeFactory(
    R.style.ThemeColor_Slot21, R.style.ThemeColor_Slot21Alt_Primary, R.style.ThemeColor_Slot21Alt_Accent, R.color.theme_color_slot_21
)
