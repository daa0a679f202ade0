/*
 * Tests the settings screen through real taps in Robolectric. Each test initialises LitePal,
 * builds the settings activity (once through the main drawer) and clicks rows picked by their
 * position in the settings list. Checks then read the next started activity's class, the rows'
 * dots and the flags behind them, so a dot's visibility and its stored flag are expected to change
 * together. Row indexes 0, 4, 5 and 7 are used as the task, lab, backup and guides rows, so
 * reordering the list breaks these tests.
 */
package net.galmetec.lifeup.ui.deprecated

import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.balysv.materialripple.MaterialRippleLayout
import com.google.android.material.navigation.NavigationView
import net.galmetec.lifeup.R
import net.galmetec.lifeup.mvp.mvvm.newdefault.NewDefaultActivity
import net.galmetec.lifeup.mvp.mvvm.lab.LabActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.view.SettingsListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FeatureFlags
import unnamed.HintManager
import unnamed.MainSettings

/** The drawer's settings entry opens the settings, whose task page opens the task defaults screen and whose lab entry opens the lab. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun theTaskSettingsOpenTheTaskDefaults() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // Row 0 opens the task page; the main looper must idle so that the page's fragment is in
        // place before its ripple row is looked up.
        settings.items()[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click goes to the view that the ripple layout wraps, not to the ripple itself.
        settings.findViewById<MaterialRippleLayout>(R.id.ripple_new_default_setting).getChildView<android.view.View>().performClick()

        assertEquals(NewDefaultActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }

    @Test
    fun theLabEntryOpensTheLabAndClearsItsDot() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val lab = settings.items()[4]
        assertTrue(lab.dot.isShown)

        lab.performClick()

        assertEquals(LabActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        assertFalse(lab.dot.isShown)
        // The stored flag is cleared too, not only the dot hidden.
        assertFalse(FeatureFlags.hasLabUpdate())
    }

    @Test
    fun theGuidesRowShowsAShownHintAgain() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // This first run uses up the hint, so without the guides row a second run would skip its
        // block.
        HintManager.runOnce("keyWorldModuleHint") {}
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        settings.items()[7].performClick()

        var shown = false
        HintManager.runOnce("keyWorldModuleHint") { shown = true }
        assertTrue(shown)
    }

    @Test
    fun theBackupHintsDotMarksTheBackupRowUntilItIsOpened() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Set before the activity is built, since the row's dot is read during setup.
        MainSettings.showBackupDot = true
        val backup = Robolectric.buildActivity(SettingActivity::class.java).setup().get().items()[5]
        assertTrue(backup.dot.isShown)

        backup.performClick()

        assertFalse(backup.dot.isShown)
        assertFalse(MainSettings.showBackupDot)
    }

    /** The rows of the settings list, in their order on the screen. */
    private fun SettingActivity.items() =
        findViewById<ViewGroup>(R.id.container).children.filterIsInstance<SettingsListItem>().toList()
}
