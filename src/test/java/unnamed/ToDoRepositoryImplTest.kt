package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The to-do list's batch jobs as ToDoRepositoryImpl does them on stored tasks. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ToDoRepositoryImplTest {
    private val repository = ToDoRepositoryImpl.getInstance()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Each task starts with userInputStartTime true, so the deadline change can be seen clearing
     * it.
     */
    private fun task(title: String) =
        TaskModel().apply { content = title; userInputStartTime = true; save() }

    @Test
    fun selectedTasksMoveToTheEndOfTomorrow() = runBlocking {
        val tasks = listOf(task("a"), task("b"))

        // Expected: each deadline moves to tomorrow's date at hour 23, and userInputStartTime is
        // cleared.
        repository.updateDeadlineTime(tasks, DeadlineUpdate.Preset(DefaultDate.TOMORROW))

        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        for (task in tasks) {
            val stored = LitePal.find(TaskModel::class.java, task.id!!)!!
            val deadline = Calendar.getInstance().apply { time = stored.taskExpireTime!! }
            assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), deadline.get(Calendar.DAY_OF_YEAR))
            assertEquals(23, deadline.get(Calendar.HOUR_OF_DAY))
            assertFalse(stored.userInputStartTime)
        }
    }

    @Test
    fun aLocalTaskIsGivenUpOnceAndATeamTaskOnceTheServerTakesIt() = runBlocking {
        val local = task("local")

        // The first give-up succeeds and stores status 2. A second one on the same task is
        // refused.
        assertTrue(repository.giveUpLocalTaskOrTeamTask(local) is Result2.Success)
        assertEquals(2, LitePal.find(TaskModel::class.java, local.id!!)!!.taskStatus)
        assertTrue(repository.giveUpLocalTaskOrTeamTask(local) is Result2.Failure)

        val team = task("team").apply { teamId = 5L; save() }
        val server = LocalApiServer().apply { start() }
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        // Gives the active network the internet capability before the team calls are made.
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // the server's answer comes back on the main looper, which the test runs while it waits
        val giveUpTeam = {
            val result = GlobalScope.async(Dispatchers.IO) { repository.giveUpLocalTaskOrTeamTask(team) }
            LocalApiServer.waitFor { result.isCompleted }
            result.getCompleted()
        }
        try {
            // While the server has no answer registered for the give-up path, the call fails and
            // the status stays 0.
            assertTrue(giveUpTeam() is Result2.Failure)
            assertEquals(0, LitePal.find(TaskModel::class.java, team.id!!)!!.taskStatus)

            // Registers a 200 reply. The next call must POST once to /teams/5/giveUp and then
            // store status 2.
            server.answers["/teams/5/giveUp"] = 200 to """{"code":200,"data":{}}"""
            assertTrue(giveUpTeam() is Result2.Success)
            assertEquals(listOf("POST /teams/5/giveUp"), server.requests)
            assertEquals(2, LitePal.find(TaskModel::class.java, team.id!!)!!.taskStatus)
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop()
        }
    }
}
