package unnamed

import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import java.net.ServerSocket
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.runBlocking

/** The backup screen's data jobs: the database written into a backup and brought back, the history cleared. */
@RunWith(RobolectricTestRunner::class)
class BackupRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val repository = BackupRepository.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun task(title: String) = TaskModel().apply { content = title; save() }

    private fun titles() = LitePal.order("id").find(TaskModel::class.java).map { it.content }

    @Test
    fun aRestoredZipBringsBackTheDataOfItsBackup() {
        task("read")
        val zip = folder.newFile("LifeUpDB.zip")
        // writeBackup gets both the stream's file descriptor and the stream itself, and must
        // report true before anything is restored.
        FileOutputStream(zip).use { assertTrue(repository.writeBackup(it.fd, it)) }
        // Saved after the backup, so its absence after the restore shows the database was
        // replaced, not merged.
        task("written later")

        // The second argument is true for the zip here; the bare database file below passes false.
        val restored = FileInputStream(zip).use { repository.processRestoreFromCustomUri(it.fd, true, it) }

        assertTrue(restored)
        assertEquals(listOf("read"), titles())
    }

    @Test
    fun aBareDatabaseFileIsRestoredAndAnythingElseIsRefused() {
        task("run")
        // The database is closed before its file is copied, so the copy is not taken while LitePal
        // still holds it open.
        LitePal.getDatabase().close()
        val dbFile = ApplicationProvider.getApplicationContext<android.content.Context>().getDatabasePath("LifeUpDB.db")
        val copy = File(folder.root, "old.db").also { dbFile.copyTo(it) }
        task("swim")

        assertTrue(FileInputStream(copy).use { repository.processRestoreFromCustomUri(it.fd, false, it) })
        assertEquals(listOf("run"), titles())

        val text = folder.newFile("notes.txt").apply { writeText("not a backup") }
        assertFalse(FileInputStream(text).use { repository.processRestoreFromCustomUri(it.fd, true, it) })
    }

    @Test
    fun clearingTheHistoryMarksOnlyFinishedAndDroppedTasksDeleted() {
        val open = task("open")
        val done = task("done").apply { taskStatus = 1; save() }
        val dropped = task("dropped").apply { taskStatus = 2; save() }

        // refreshTaskList is the history-clearing job: it reports true and keeps the rows,
        // flagging them through isDeleteRecord.
        assertTrue(ToDoServiceImpl.getInstance().refreshTaskList())

        assertEquals(0, ToDoServiceImpl.getInstance().getTaskById(open.id)!!.isDeleteRecord)
        assertEquals(1, ToDoServiceImpl.getInstance().getTaskById(done.id)!!.isDeleteRecord)
        assertEquals(1, ToDoServiceImpl.getInstance().getTaskById(dropped.id)!!.isDeleteRecord)
    }

    @Test
    fun anAutoBackupWhoseUploadFailsKeepsTheLocalZipAndTellsWhy() {
        ShadowEnvironment.addExternalDir(folder.newFolder("sdcard").path)
        task("read")
        // A port taken from a socket that is closed at once, so the upload's connection is refused
        // and the error names ConnectException.
        FeatureFlags2.setWebDavUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/") // nothing listens there
        val service: ProcessService = repository

        assertEquals(1, service.backupMethod) // with WebDAV set up the backup goes up too
        // loadConfig takes its continuation directly; suspendCoroutineUninterceptedOrReturn hands
        // it over and yields the result whether it comes at once or later.
        val result = runBlocking { suspendCoroutineUninterceptedOrReturn<Result<ProcessData>> { service.loadConfig(it) } }

        val data = (result as Result.Success).value
        assertFalse(data.isSuccessful())
        assertTrue(data.detail(), data.detail().contains("ConnectException"))
        assertTrue(BackupFileUtils.getBackupFile()!!.length() > 0)
    }
}
