/*
 * This test walks from the settings screen's display page to the module list, turns one module
 * off, and checks that a newly built MainActivity's bottom bar no longer has it. The module screen
 * is started from the intent the settings activity recorded, so the real navigation path is used.
 * Because list binding and the saved change happen asynchronously, awaitMain polls the main looper
 * between steps.
 */
package net.galmetec.lifeup.ui.mvvm.module

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.core.view.children
import net.galmetec.lifeup.R
import net.galmetec.lifeup.ui.deprecated.SettingActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.view.SettingsListItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ModuleRepositoryImpl

/** The display page's module settings row opens the module list; turning a module off is saved and leaves the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class ModuleConfigActivityTest {

    @Test
    fun moduleSettingsOpenFromTheDisplayPageAndSaveASwitchThatTheBottomBarFollows() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The third SettingsListItem in the container is the row that opens the display page
        // holding the module settings entry.
        settings.findViewById<android.view.ViewGroup>(R.id.container).children.filterIsInstance<SettingsListItem>().elementAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        settings.findViewById<android.view.View>(R.id.tv_module_config).performClick()
        // Builds ModuleConfigActivity from the intent SettingActivity actually started, so its
        // extras match real navigation.
        val modules = Robolectric.buildActivity(ModuleConfigActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = modules.findViewById<RecyclerView>(R.id.rv)
        // Waits until the list has bound five rows, one per listed module.
        awaitMain { list.childCount == 5 }

        list.getChildAt(1).findViewById<SwitchCompat>(R.id.switch_module_enable).performClick()
        awaitMain { ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules.isNotEmpty() }

        // The switch in the second row writes a pair at index 1 of selectedModules whose second
        // value is false, meaning turned off.
        assertEquals(Pair(5, false), ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules[1])
        val tabs = Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // With that module off, the bottom bar is left with four tabs in this order.
        assertEquals(listOf(R.id.tab_todo, R.id.tab_world, R.id.tab_shop, R.id.tab_me), (0 until tabs.size()).map { tabs.getItem(it).itemId })
    }

    /**
     * Drains the main looper up to 100 times, sleeping 50 ms of real time in between. If the
     * condition never holds, it returns anyway and the next assertion fails.
     */
    private fun awaitMain(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }
}
