package unnamed

/**
 * The theme colours of the theme picker (ThemeColorPalette's slots, in theme order); the first
 * twelve are free, the others need the membership.
 */
object ColorStub {
    private const val FREE_COUNT = 12

    private val palette get() = ThemeColorPalette.INSTANCE

    fun getAllColors(): IntArray = intArrayOf(palette.colorSlot0, palette.colorSlot1, palette.colorSlot2, palette.colorSlot3, palette.colorSlot4, palette.colorSlot5, palette.colorSlot6, palette.colorSlot7, palette.colorSlot8, palette.colorSlot9, palette.colorSlot10, palette.colorSlot11, palette.colorSlot12, palette.colorSlot13, palette.colorSlot14, palette.colorSlot15, palette.colorSlot16, palette.colorSlot17, palette.colorSlot18, palette.colorSlot19, palette.colorSlot20, palette.colorSlot21, palette.colorSlot22, palette.colorSlot23)

    fun getFreeColors(): IntArray = getAllColors().copyOf(FREE_COUNT)

    /** The colour of the theme in use. */
    fun getSelectedColor(): Int = getAllColors()[ThemePreferences.selectedTheme]

    /** Makes the theme of that colour the one in use. */
    fun setSelectedColor(color: Int) {
        palette.selectTheme(color)
    }
}
