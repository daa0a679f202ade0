/*
 * Saves two feelings, opens the feelings screen, opens the sort sheet from the menu and turns its
 * ascending switch on. It closes the sheet and checks that the list reloaded oldest first. The
 * reload is observed only after dismiss and an idle, so the change must take effect when the sheet
 * closes, not when the switch flips.
 */
package net.galmetec.lifeup.mvp.ui.activity

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.switchmaterial.SwitchMaterial
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.FeelingsModel
import net.galmetec.lifeup.ui.mvp.feelings.FeelingsSortBottomDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feelings screen's sort sheet turns the list oldest first, and the list reloads when the sheet closes. */
@RunWith(RobolectricTestRunner::class)
class FeelingsSortTest {

    @Test
    fun theSortSheetListsTheFeelingsOldestFirst() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        FeelingsModel("calm", Date(1_000)).save()
        FeelingsModel("glad", Date(2_000)).save()
        val feelings = Robolectric.buildActivity(FeelingsActivity::class.java).setup().get()
        // Lets the first load finish, newest first by default, before sorting.
        shadowOf(Looper.getMainLooper()).idle()

        shadowOf(feelings).clickMenuItem(R.id.sort_item)
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is found by the tag "feelings_sort", so it must be shown under that tag.
        val sheet = feelings.supportFragmentManager.findFragmentByTag("feelings_sort") as FeelingsSortBottomDialog
        sheet.requireView().findViewById<SwitchMaterial>(R.id.switch_ascending).isChecked = true
        sheet.dismiss()
        // Runs the dismiss callbacks and the reload they start.
        shadowOf(Looper.getMainLooper()).idle()

        // With 1,000 before 2,000 ms, ascending order puts "calm" first.
        assertEquals(listOf("calm", "glad"), feelings.mAdapter.data.map { it.charContent })
    }
}
