/*
 * Runs a team task's finish against LocalApiServer, a local HTTP server that is started before
 * each test and stopped after it. answers maps a path to an HTTP status and body, and requests
 * records each call in order, starting with its method and path. openActivityDialogOfTeamTask
 * saves a task with team 7 and 30 coins, opens the to-do tab, presses the first row's done button
 * and returns the dialog this opens. A successful sign finishes the task and pays its coins. A
 * refused sign keeps the task at status 0 and shows the common error text in a snackbar.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.io.File
import net.galmetec.lifeup.R
import net.galmetec.lifeup.datasource.exception.ServerResponseException
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LocalApiServer
import unnamed.ShopServiceImpl
import unnamed.ToDoServiceImpl

/** A team task's done button asks for its activity, then signs it on the app's server through the tab's FinishTaskViewModel. */
@RunWith(RobolectricTestRunner::class)
class FinishTaskViewModelTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own server with empty
     * answers and requests.
     */
    private val api = LocalApiServer()

    @Before
    fun setUp() = api.start()

    @After
    fun tearDown() = api.stop()

    private fun openActivityDialogOfTeamTask(): Triple<TaskModel, ToDoFragment, MaterialDialog> {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // teamId 7 is what the sign path /teams/7/sign is asserted against. rewardCoin 30 is the
        // amount later expected in the shop total.
        val task = TaskModel().apply { content = "run"; categoryId = 0L; teamId = 7L; rewardCoin = 30L; save() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        // Rows are bound asynchronously. The first task row comes after the header views, so its
        // adapter position is headerLayoutCount.
        LocalApiServer.waitFor { fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.btn_done) != null }
        fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.btn_done)!!.performClick()
        LocalApiServer.waitFor { ShadowDialog.getLatestDialog() is MaterialDialog }
        return Triple(task, fragment, ShadowDialog.getLatestDialog() as MaterialDialog)
    }

    private fun tasksShown(fragment: ToDoFragment) = fragment.mAdapter.data.mapNotNull { it.extendTaskModel?.taskModel?.id }

    @Test
    fun anActivityWithAPhotoIsUploadedAndTheSignedTaskFinishedWithItsCoins() {
        // The HTTP status and the code inside the JSON body are set separately. The refused case
        // answers HTTP 200 with code 500, so the body's code is what decides the outcome.
        api.answers["/upload/image/activity"] = 200 to """{"code":200,"data":["http://pics/1.jpg"]}"""
        api.answers["/teams/7/sign"] = 200 to """{"code":200,"data":{}}"""
        val (task, fragment, dialog) = openActivityDialogOfTeamTask()
        // A three-byte temporary file is enough for the upload; its content is never checked.
        val photo = File.createTempFile("run", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        dialog.findViewById<EditText>(R.id.et_input).setText("5 km")
        dialog.findViewById<BGASortableNinePhotoLayout>(R.id.nine_photo_layout).setData(arrayListOf(photo.path))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        // Waits for both the view model's completed event and the task's removal from the list,
        // since both come after the sign reply.
        LocalApiServer.waitFor { fragment.finishViewModel.exposedCompletedEventValue.value == true && task.id !in tasksShown(fragment) }

        // The upload must come first because the sign body carries the URL the upload answered
        // with, under activityImages.
        assertTrue(api.requests[0].startsWith("POST /upload/image/activity "))
        assertTrue(api.requests[1], api.requests[1].startsWith("POST /teams/7/sign ") && api.requests[1].contains("\"activityImages\":[\"http://pics/1.jpg\"]"))
        assertEquals(true, fragment.finishViewModel.getExposedUploadResultEvent.value)
        assertEquals(1, ToDoServiceImpl.getInstance().getTaskById(task.id)!!.taskStatus)
        assertEquals(30L, ShopServiceImpl.getInstance().totalCoinNumber)
        assertTrue(task.id !in tasksShown(fragment))
    }

    @Test
    fun aRefusedSignReportsTheErrorAndKeepsTheTaskToDo() {
        api.answers["/teams/7/sign"] = 200 to """{"code":500,"msg":"closed"}"""
        val (task, fragment, dialog) = openActivityDialogOfTeamTask()
        // The negative button still signs: the single recorded request is the sign call.
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()

        val text = { fragment.requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        // The snackbar's text is found on the activity by Material's snackbar_text id, which is
        // null until the snackbar is shown.
        LocalApiServer.waitFor { text() != null }

        assertTrue(api.requests.single().startsWith("POST /teams/7/sign "))
        // A body code other than success surfaces as a ServerResponseException. The user sees the
        // generic exception_common text, not the server's msg.
        assertTrue(fragment.finishViewModel.getErrorEvent.value is ServerResponseException)
        assertEquals(fragment.getString(R.string.exception_common), text())
        assertEquals(0, ToDoServiceImpl.getInstance().getTaskById(task.id)!!.taskStatus)
        // Nothing is rewarded when the sign is refused: the status stays 0 and the coins stay 0.
        assertEquals(0L, ShopServiceImpl.getInstance().totalCoinNumber)
    }
}
