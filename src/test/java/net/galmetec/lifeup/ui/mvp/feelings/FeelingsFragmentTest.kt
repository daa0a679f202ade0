/*
 * Seeds one saved feeling, narrows the module selection to one entry, asks the module repository
 * for its tabs, builds the main screen and adds that tab's fragment to the fragment container
 * under the tab's tag. After the main looper drains, the fragment's adapter must hold exactly the
 * seeded row.
 */
package net.galmetec.lifeup.ui.mvp.feelings

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.FeelingsModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ModuleRepositoryImpl

/** A user who picks the feelings module gets a tab that lists the saved feelings. */
@RunWith(RobolectricTestRunner::class)
class FeelingsFragmentTest {

    @Test
    fun thePickedFeelingsModuleListsTheSavedFeelings() {
        // LitePal needs the application context before the next line can save a row.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        FeelingsModel("calm", Date()).save()
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(Pair(35, true))

        // single() fails unless the one-entry selection above yields exactly one tab.
        val tab = ModuleRepositoryImpl.repository.listModules().single()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = tab.newInstance() as FeelingsFragment
        main.supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, tab.tag).commitNow()
        // Draining the main looper lets the fragment's load reach its adapter before the check
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("calm"), fragment.adapter.data.map { it.charContent })
    }
}
