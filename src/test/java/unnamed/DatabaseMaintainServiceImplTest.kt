/*
 * Builds a database that looks like version 0: a task with status 6 and a delete flag set to null
 * by raw SQL. It then runs the version check and expects the migration to reach version 3, with
 * status 2 and flag 0.
 */
package unnamed

import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseMaintainServiceImplTest {

    @Test
    fun aVersionZeroDatabaseGoesThroughEveryStepInTurn() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        val task = TaskModel().apply { content = "read"; taskStatus = 6; save() }
        DataManager.getVersionModel()
        LitePal.getDatabase().execSQL("update taskmodel set isDeleteRecord = null")
        LitePal.getDatabase().execSQL("update versionmodel set dataBaseVersion = 0")

        DatabaseMaintainServiceImpl().checkDatabaseVersion()
        // The migration is waited for rather than assumed done when checkDatabaseVersion returns;
        // waitFor gives up after 5 s.
        LocalApiServer.waitFor { DataManager.getVersionModel().dataBaseVersion == 3 }

        assertEquals(3, DataManager.getVersionModel().dataBaseVersion)
        val migrated = LitePal.find(TaskModel::class.java, task.id!!)!!
        assertEquals(2, migrated.taskStatus)
        assertEquals(0, migrated.isDeleteRecord)
    }
}
