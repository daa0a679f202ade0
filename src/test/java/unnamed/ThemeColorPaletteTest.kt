/*
 * Selects themes by colour through ThemeColorPalette's shared INSTANCE and runs ColorfulInitTask
 * as an app start would. It then checks the stored slot number, the current colour pack and the
 * colours the built theme's styles resolve to. themeColor applies one style to a fresh theme and
 * reads one attribute from it.
 */
package unnamed

import android.app.Application
import android.util.TypedValue
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.startup.application.ColorfulInitTask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A theme picked by its colour becomes, at the next start, the colours that screens are given. */
@RunWith(RobolectricTestRunner::class)
class ThemeColorPaletteTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val palette = ThemeColorPalette.INSTANCE

    private fun themeColor(style: Int, attr: Int): Int {
        val theme = app.resources.newTheme()
        theme.applyStyle(style, true)
        val value = TypedValue()
        // Resolving with resolveRefs true means a colour given by reference comes back as its
        // final value in data.
        theme.resolveAttribute(attr, value, true)
        return value.data
    }

    @Test
    fun thePickedThemeGivesScreensItsColour() {
        // theme 9's factory holds its styles as numbers, theme 5's is one of the slot factories
        for ((slot, colour) in listOf(9 to palette.getColorSlot9(), 5 to palette.getColorSlot5())) {
            palette.selectTheme(colour)
            // The init task runs after each pick so the current theme reflects the new choice.
            ColorfulInitTask().execute(app)
            assertEquals(slot, ThemePreferences.selectedTheme)

            val current = AppThemeManager.getInstance().currentTheme.colorPack
            assertEquals(colour, current.primary.toColorInt())
            assertEquals(colour, current.accent.toColorInt())
            val bundle = palette.createTheme()
            assertEquals(colour, themeColor(bundle.primaryColor.primaryStyle(), androidx.appcompat.R.attr.colorPrimary))
            assertEquals(colour, themeColor(bundle.accentColor.accentStyle(), androidx.appcompat.R.attr.colorAccent))
        }
    }

    @Test
    fun aColourOfNoThemeKeepsTheThemeThatWasPicked() {
        palette.selectTheme(palette.getColorSlot12())
        // A colour matching no slot leaves the earlier pick, slot 12, in place, both in the
        // preferences and in the palette.
        palette.selectTheme(0x12345678)
        assertEquals(12, ThemePreferences.selectedTheme)
        assertEquals(palette.getColorSlot12(), palette.getSelectedColorSlot())
    }
}
