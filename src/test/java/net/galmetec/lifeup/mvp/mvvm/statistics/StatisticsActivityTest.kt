/*
 * Seeds two finished tasks, one ended now and one ten days ago, and checks the statistics screen
 * two ways. The first test opens it from the drawer entry of the main screen, expects the entry's
 * dot to go once it is tapped, and reads the completed count for the default range and again after
 * the spinner's second range is picked. The second test opens the screen directly, shares its
 * picture through the share sheet, and inspects the chooser intent and the written cache file.
 */
package net.galmetec.lifeup.mvp.mvvm.statistics

import android.content.Intent
import android.net.Uri
import android.widget.Spinner
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.statistic_v2.ShareBitmapBottomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalApiServer
import unnamed.TimeUtils

/** The statistics screen from the main screen's drawer: its numbers by range, and its picture shared. */
@RunWith(RobolectricTestRunner::class)
class StatisticsActivityTest {

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        TaskModel().apply { content = "read"; taskStatus = 1; endDate = Date(); save() }
        // This task ended ten days back, outside the 7-day default range but inside the 30-day
        // one, so the count goes from 1 to 2 when the range changes.
        TaskModel().apply { content = "run"; taskStatus = 1; endDate = Date(System.currentTimeMillis() - TimeUtils.daysToMillis(10)); save() }
    }

    @Test
    fun theDrawersStatisticsEntryLosesItsDotAndTheScreenCountsTheFinishedTasksOfTheRange() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The dot is an action view that is set asynchronously. Waiting for it first means the
        // later null check proves the tap cleared it, not that it never appeared.
        LocalApiServer.waitFor { menu.findItem(R.id.nav_statistics).actionView != null }
        menu.performIdentifierAction(R.id.nav_statistics, 0)
        val opened = shadowOf(main).nextStartedActivity
        LocalApiServer.waitFor { menu.findItem(R.id.nav_statistics).actionView == null }
        assertNull(menu.findItem(R.id.nav_statistics).actionView)

        val statistics = Robolectric.buildActivity(StatisticsActivity::class.java, opened).setup().get()
        val completed = statistics.findViewById<TextView>(R.id.tv_task_complete_count)
        LocalApiServer.waitFor { completed.text.isNotEmpty() }
        assertEquals("Statistics complete count: 1", completed.text.toString()) // the last 7 days
        // Index 1 picks the wider range, and false skips the selection animation.
        statistics.findViewById<Spinner>(R.id.spinner_task_line).setSelection(1, false)
        LocalApiServer.waitFor { completed.text.endsWith("2") }
        assertEquals("Statistics complete count: 2", completed.text.toString()) // the last 30 days
    }

    @Test
    fun theShareSheetHandsThePictureOfTheStatisticsToTheSystemShare() {
        val statistics = Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()
        LocalApiServer.waitFor { statistics.findViewById<TextView>(R.id.tv_task_complete_count).text.isNotEmpty() }
        shadowOf(statistics).clickMenuItem(R.id.action_share)
        LocalApiServer.waitFor { statistics.supportFragmentManager.findFragmentByTag("share")?.view != null }
        val sheet = statistics.supportFragmentManager.findFragmentByTag("share") as ShareBitmapBottomDialog
        sheet.binding.btnShare.performClick()
        LocalApiServer.waitFor { shadowOf(statistics).peekNextStartedActivity() != null }

        val chooser = shadowOf(statistics).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its stream URI must end
        // in toShare.jpg, and the file of that name in the external cache must be non-empty.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("/toShare.jpg"))
        assertTrue(File(statistics.externalCacheDir, "toShare.jpg").length() > 0)
    }
}
