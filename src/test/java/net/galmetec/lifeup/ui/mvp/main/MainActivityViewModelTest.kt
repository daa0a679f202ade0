package net.galmetec.lifeup.ui.mvp.main

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.navigation.NavigationView
import net.galmetec.lifeup.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import net.galmetec.lifeup.ui.mvp.backup.BackupActivity
import net.galmetec.lifeup.ui.mvvm.main.todo.dialog.BackupHintBottomDialog
import unnamed.Prefs
import unnamed.UsageStreakTracker
import unnamed.LocalApiServer
import unnamed.UserServiceImpl

/** The main screen's view model on start: the user's header, the update check with the app's server, the backup hint, the module hint, the quick-add notification, the drawer's dots. */
@RunWith(RobolectricTestRunner::class)
class MainActivityViewModelTest {
    private val server = LocalApiServer()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // main screens of earlier tests still make their start checks a second after they opened: let those end
        // before this server answers (a late newer-version answer then reached them while the test environment reset)
        val drained = System.currentTimeMillis() + 2500
        LocalApiServer.waitFor { System.currentTimeMillis() > drained }
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    private fun versionDialogText(): String? = ShadowDialog.getShownDialogs()
        .filter { it.isShowing }
        .mapNotNull { it.findViewById<TextView>(R.id.md_text_message)?.text?.toString() }
        .firstOrNull { it.contains("9.9") }

    @Test
    fun onStartTheHeaderShowsTheUserAndANewerVersionIsAnnounced() {
        // the one user row (a late start check of an earlier test may already have made the default one)
        UserServiceImpl.getInstance().getUserModel().apply { nickName = "Ada"; userAddress = "London"; save() }
        server.answers["/version/list"] = 200 to
            """{"code":200,"data":{"versions":[{"versionCode":999999999,"versionName":"9.9","versionDesc":"Faster"}]}}"""
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        LocalApiServer.waitFor { versionDialogText() != null }
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Ada", header.findViewById<TextView>(R.id.tv_nav_user_name).text.toString())
        assertEquals("9.9\nFaster", versionDialogText())
    }

    @Test
    fun aFailedUpdateCheckEndsQuietly() {
        server.answers["/version/list"] = 500 to ""
        Robolectric.buildActivity(MainActivity::class.java).setup()

        LocalApiServer.waitFor { server.requests.any { it.startsWith("GET /version/list") } }
        assertTrue(server.requests.any { it.startsWith("GET /version/list") })
        LocalApiServer.waitFor { versionDialogText() != null } // time for a wrongly shown notice
        assertEquals(null, versionDialogText())
    }

    @Test
    fun afterFourUsingDaysTheBackupHintLeadsToTheBackupScreen() {
        // the tracker outlives the test: its count goes back afterwards, so later starts show no hint
        val record = UsageStreakTracker.getInstance().record
        val days = record.usingDays
        record.usingDays = 4
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = { activity.supportFragmentManager.findFragmentByTag("backupHint") as BackupHintBottomDialog? }
        LocalApiServer.waitFor { sheet() != null }
        record.usingDays = days

        sheet()!!.binding.btnBackup.performClick()
        assertEquals(BackupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        sheet()!!.binding.btnClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(Prefs.get().getBoolean("keyMainBackup_v2", true))
    }

    @Test
    fun aModuleHiddenTheOldWayBringsTheModuleHintUntilItIsClosedAndTheQuickAddNotificationIsPosted() {
        Prefs.get().edit().putBoolean("isHideShop", true).putBoolean("quickAddNotification", true).commit()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val hint = { ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().firstOrNull { it.isShowing } }
        LocalApiServer.waitFor { hint() != null }

        hint()!!.getActionButton(WhichButton.POSITIVE).performClick()
        LocalApiServer.waitFor { !Prefs.get().getBoolean("keyHideModuleHint", true) }
        assertEquals(false, Prefs.get().getBoolean("keyHideModuleHint", true))
        val notifications = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(notifications).allNotifications.size)
    }

    @Test
    fun theAboutEntryKeepsItsDotUntilAboutIsOpened() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        LocalApiServer.waitFor { menu.findItem(R.id.nav_about).actionView != null }
        assertNotNull(menu.findItem(R.id.nav_about).actionView)
        assertNotNull(menu.findItem(R.id.nav_settings).actionView) // the lab, not opened yet, marks the settings

        menu.performIdentifierAction(R.id.nav_about, 0)
        LocalApiServer.waitFor { menu.findItem(R.id.nav_about).actionView == null }
        assertNull(menu.findItem(R.id.nav_about).actionView)
    }
}
