/*
 * Drives the backup activity as a user would, in Robolectric, against LitePal and a temporary
 * folder registered as external storage. The backup and restore cards open popup menus whose
 * listener choose calls directly. Dialogs are confirmed through their action buttons, and document
 * picker requests are answered with a file URI. Work that runs off the main thread is awaited with
 * waitFor on a visible sign, such as a view, a toast, a dialog or a stored timestamp. Each test
 * seeds data, runs one job, and compares the task titles or stored records with what the job
 * should leave.
 */
package net.galmetec.lifeup.ui.mvp.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl
import net.galmetec.lifeup.models.achievement.AchievementRecordModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvvm.backupsetting.BackupSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import com.google.android.material.switchmaterial.SwitchMaterial
import java.util.zip.ZipFile
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import unnamed.BackupFileUtils
import unnamed.BackupPreferences
import unnamed.LocalApiServer.Companion.waitFor
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

/** The backup screen's jobs as its cards and menus run them: default folder, custom file, WebDAV, clearing and deleting data. */
@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").path) // the device's storage, where the media folder lies
    }

    private fun task(title: String) = TaskModel().apply { content = title; save() }

    /**
     * Ordered by id, so the lists compare in insertion order.
     */
    private fun titles() = LitePal.order("id").find(TaskModel::class.java).map { it.content }

    private fun open() = Robolectric.buildActivity(BackupActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the backup or restore card and picks the entry of that id in the menu it shows. */
    private fun BackupActivity.choose(card: Int, item: Int) {
        findViewById<View>(card).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu's listener directly with the item of that id, instead of clicking it in
        // the popup.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        idle()
    }

    private fun press(button: WhichButton) {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(button).performClick()
        idle()
    }

    /** Answers the document picker that the screen started with that file. */
    private fun BackupActivity.answerPicker(action: String, file: File) {
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        // Replies as the picker would, with the file's URI as the result data.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    @Test
    fun aDefaultFolderBackupBringsADeletedTaskBackAndLocalHistoryUndoesThatRestore() {
        val read = task("read")
        val activity = open()
        activity.choose(R.id.ly_backup, R.id.restore_default_loc_radio)
        // The backup ends off the main thread; the tint view shows once it is written.
        waitFor { activity.findViewById<View>(R.id.tv_backup_tint).isShown }
        // Deleted after the backup, so only a restore can bring it back.
        read.delete()

        activity.choose(R.id.ly_restore, R.id.restore_default_loc_radio)
        press(WhichButton.POSITIVE)
        assertEquals(listOf("read"), titles())

        activity.choose(R.id.ly_restore, R.id.restore_local_history_radio)
        press(WhichButton.POSITIVE)
        // Local history holds the data from before the last restore, when "read" was already
        // deleted, so undoing that restore leaves no tasks.
        assertEquals(emptyList<String>(), titles())
    }

    @Test
    fun aPickedFileTakesABackupAndGivesItBack() {
        task("read")
        val file = File(folder.root, "mine.zip")
        val activity = open()
        activity.choose(R.id.ly_backup, R.id.restore_custom_file_radio)
        activity.answerPicker(Intent.ACTION_CREATE_DOCUMENT, file)
        assertEquals(activity.getString(R.string.local_backup_success), ShadowToast.getTextOfLatestToast())
        // Added after the backup, so the restore is expected to drop it.
        task("swim")

        activity.choose(R.id.ly_restore, R.id.restore_custom_file_radio)
        activity.answerPicker(Intent.ACTION_OPEN_DOCUMENT, file)
        press(WhichButton.POSITIVE)
        press(WhichButton.POSITIVE) // a file URI has no display name: the screen warns that it may be no backup

        assertEquals(listOf("read"), titles())
    }

    /** Enters a WebDAV setting through its row's input dialog. */
    private fun BackupSettingActivity.enter(row: Int, value: String) {
        findViewById<View>(row).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText(value)
        // The value is confirmed with the dialog's negative button.
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()
        idle()
    }

    private fun BackupSettingActivity.check(): String {
        val result = findViewById<TextView>(R.id.tv_check_result)
        // Cleared first, so the wait below ends on this check's result and not on an earlier one.
        result.text = ""
        findViewById<View>(R.id.button_check).performClick()
        waitFor { result.text.isNotEmpty() }
        return result.text.toString()
    }

    @Test
    fun webDavChecksTheAccountTakesABackupAndGivesItBack() {
        // Binding to port 0 gets a free port; the socket is closed again so the server can take
        // the port.
        val port = ServerSocket(0).use { it.localPort }
        val dav = folder.newFolder("dav")
        // Starts a local WebDAV server over the dav folder with one account, logging its output to
        // a file in the temporary folder.
        val rclone = ProcessBuilder("rclone", "serve", "webdav", dav.path, "--addr", "127.0.0.1:$port", "--user", "lifeup", "--pass", "secret")
            .redirectErrorStream(true).redirectOutput(File(folder.root, "rclone.log")).start()
        try {
            // Waits until the server accepts connections.
            waitFor { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
            val settings = Robolectric.buildActivity(BackupSettingActivity::class.java).setup().get()
            settings.enter(R.id.cl_web_dav_url, "http://127.0.0.1:$port/")
            settings.enter(R.id.cl_web_dav_account, "lifeup")
            settings.enter(R.id.cl_web_dav_password, "wrong")
            // With a wrong password the check shows one result string, and the exception row shows
            // the server's 401.
            assertEquals(settings.getString(2131887957), settings.check())
            assertEquals("HTTP 401 Unauthorized", settings.findViewById<TextView>(R.id.tv_exception_result).text.toString())
            settings.enter(R.id.cl_web_dav_password, "secret")
            // With the right password the check shows a different result string.
            assertEquals(settings.getString(2131887958), settings.check())

            task("read")
            val activity = open()
            activity.choose(R.id.ly_backup, R.id.restore_webdav_radio)
            // The upload ends off the main thread, and its success toast marks the end.
            waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.local_backup_success) }
            // The backup is expected as a non-empty file in the server's folder.
            assertTrue(File(dav, "LifeUpDB.zip").length() > 0)
            task("swim")

            activity.choose(R.id.ly_restore, R.id.restore_webdav_radio)
            // The download runs off the main thread and then shows the confirm dialog.
            waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            press(WhichButton.POSITIVE)
            assertEquals(listOf("read"), titles())
        } finally {
            // The server is stopped even when an assertion fails.
            rclone.destroy()
        }
    }

    @Test
    fun clearingLeavesNoExpCoinsAchievementsOrHistory() {
        // Seeds 40 strength exp, 30 coins, one achievement record and one finished task, one item
        // for each clearing job.
        AttributeServiceImpl.getInstance().addAttributesExp(listOf("strength"), 40, "read", 0, null)
        ShopServiceImpl.getInstance().increaseCoinNumber(30, "read", 0, null)
        AchievementRecordModel().apply { achievementId = 1; save() }
        val done = task("done").apply { taskStatus = 1; save() }
        val activity = open()

        activity.findViewById<View>(R.id.ly_clear_exp).performClick()
        press(WhichButton.POSITIVE)
        activity.findViewById<View>(R.id.ly_clear_coin).performClick()
        press(WhichButton.POSITIVE)
        activity.findViewById<View>(R.id.ly_clear_achievements).performClick()
        press(WhichButton.POSITIVE)
        activity.findViewById<View>(R.id.ly_clear_history).performClick()
        // Runs what the main looper has due in the next 31 s before the history dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val allHistory = ShadowDialog.getLatestDialog().findViewById<View>(com.afollestad.materialdialogs.R.id.md_control)
        (allHistory.parent as View).performClick() // the row of the first choice, all history
        press(WhichButton.POSITIVE)

        assertEquals(0, AttributeServiceImpl.getInstance().getAttribute().strengthAttribute)
        assertEquals(0L, ShopServiceImpl.getInstance().getMaxRecordId())
        assertEquals(0, LitePal.count(AchievementRecordModel::class.java))
        // The finished task is kept, but marked with isDeleteRecord 1.
        assertEquals(1, ToDoServiceImpl.getInstance().getTaskById(done.id)!!.isDeleteRecord)
    }

    @Test
    fun deletingLocalDataRemovesTheDatabaseAndEndsTheApp() {
        // main screens of earlier tests still make their start requests (each reads the user's token from the
        // database): let those end, so that none opens the database again after it is deleted
        val drained = System.currentTimeMillis() + 2500
        // Busy-waits for 2,500 ms.
        waitFor { System.currentTimeMillis() > drained }
        task("read")
        val activity = open()
        activity.findViewById<View>(R.id.ll_delete_local_data).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val exits = mutableListOf<Int>()
        // the app ends its process to start again; the test's JVM stays (ExitGuard's guard comes back after)
        val guard = System.getSecurityManager()
        // Allows every permission check but turns an exit into a recorded status and an exception,
        // so the JVM keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) {
                exits += status
                throw SecurityException("exit $status")
            }
        })
        try {
            // The exit may come on this thread inside the click, where it surfaces as the
            // SecurityException caught below, or later on another thread, which waitFor catches.
            press(WhichButton.POSITIVE)
            waitFor { exits.isNotEmpty() }
        } catch (expected: SecurityException) {
        } finally {
            // Restored even if the press or the wait fails.
            System.setSecurityManager(guard)
        }

        // Exit status 0 is expected.
        assertEquals(0, exits.first())
        assertFalse(activity.getDatabasePath("LifeUpDB.db").exists())
    }

    @Test
    fun theAutoBackupSwitchHasTheToDoTabWriteABackupIntoTheDefaultFolder() {
        task("read")
        // Turned on before the main screen is built.
        open().findViewById<SwitchMaterial>(R.id.switch_cloud_auto_backup).isChecked = true
        // The !! fails the test if no backup file is given.
        val backup = BackupFileUtils.getBackupFile()!!
        assertFalse(backup.exists())

        // the to-do tab's timed trigger fires 1.5 s after the tab's view model starts
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Each round advances the main looper by 100 ms, so the 1.5 s trigger fires after about 15
        // rounds; the wait ends once the auto-backup timestamp is set.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); BackupPreferences.instance.autoBackupTimestamp > 0 }

        // The zip is expected to hold the database under databases/.
        assertTrue(ZipFile(backup).use { zip -> zip.getEntry("databases/LifeUpDB.db") != null })
    }
}
