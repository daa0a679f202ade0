/*
 * Robolectric tests check that the pomodoro screen ties its sessions to a task. Picking a task in
 * the bottom-sheet picker, or creating one from it, stores the task's id under POMO_TASK_ID and
 * shows its title. A work countdown started from the timer button saves a TomatoModel for that
 * task when it ends or is finished early. LitePal is initialized before each test. The countdown
 * tests move the main looper's clock forward by whole minutes and read the saved tomatoes back
 * through LitePal.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import net.galmetec.lifeup.R
import net.galmetec.lifeup.host.LaunchApp
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvvm.add.task.AddToDoItemActivity
import net.galmetec.lifeup.models.TomatoModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.Prefs

/** The pomodoro screen: its task picker sets the task that the timer counts for. */
@RunWith(RobolectricTestRunner::class)
class PomodoroMainActivityTest {

    @Before
    fun setUp() {
        // The TaskModel and TomatoModel saves and queries in every test need LitePal bound to the
        // test application's context first.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    @Test
    fun aTaskPickedInThePickerIsTheTimersTask() {
        // The start time is 3 × 86 400 000 ms, three days ahead; the picker list is expected to
        // contain only the other task, so a task that starts later is left out.
        TaskModel().apply { content = "Later"; startTime = java.util.Date(System.currentTimeMillis() + 3 * 86_400_000L); save() }
        val task = TaskModel().apply { content = "Practise piano"; save() }
        val activity = Robolectric.buildActivity(PomodoroMainActivity::class.java).setup().get()

        activity.findViewById<TextView>(R.id.tv_task_selection).performClick()
        // Idling the main looper lets the click's posted work show the bottom sheet before it is
        // fetched.
        ShadowLooper.idleMainLooper()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val rv = sheet.findViewById<RecyclerView>(R.id.rv_task_item)!!
        // Without an explicit measure and a 1000 × 1000 layout the RecyclerView creates no child
        // views, and childCount would be 0.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 1000)
        assertEquals(listOf("Practise piano"), (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() })
        rv.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()

        // The default of 0 is returned only if nothing was stored, so the check fails unless the
        // pick wrote the task's id.
        assertEquals(task.id, Prefs.getMainPrefs().getLong("POMO_TASK_ID", 0))
        assertEquals("Practise piano", activity.findViewById<TextView>(R.id.tv_task_selection).text.toString())
    }

    // The countdown service and the tomato service read the clock that the test moves on.
    @Test
    @Config(instrumentedPackages = ["net.galmetec.lifeup.ui.mvvm.pomodoro", "unnamed"])
    fun aWorkCountdownStartedOnTheScreenRecordsATomatoWhenItEnds() {
        val task = TaskModel().apply { content = "Study"; save() }
        // the tomato service keeps sessions of 30 to 60 minutes
        Prefs.getMainPrefs().edit().putLong("POMO_TASK_ID", task.id!!).putInt("WORK_DURATION", 40).apply()
        val screen = Robolectric.buildActivity(PomodoroMainActivity::class.java).setup()
        val activity = screen.get()

        activity.findViewById<android.view.View>(R.id.timer_button_main_click_area).performClick()
        // The timer button asks for CountDownTimerService, and the started intent is taken from
        // the application's queue to check that and to run it.
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(CountDownTimerService::class.java.name, started.component!!.className)
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and given its start command by hand.
        Robolectric.buildService(CountDownTimerService::class.java, started).create().startCommand(0, 1)
        screen.pause().stop().destroy() // the session goes on in the service
        // Moving the clock 41 minutes passes the 40-minute work phase, so the service's end of
        // phase has run before the tomatoes are read.
        ShadowLooper.idleMainLooper(41, java.util.concurrent.TimeUnit.MINUTES)

        // Only rows with isDel equal to 0 are counted, so soft-deleted tomatoes are ignored.
        val tomatoes = LitePal.where("isDel = ?", "0").find(TomatoModel::class.java)
        // A list of exactly one task id means that one tomato was recorded, and for the picked
        // task.
        assertEquals(listOf(task.id), tomatoes.map { it.taskModelId })
    }

    // The start command's host runs the services that the app starts, as a device does; the finish button's stop ends
    // the countdown there, so a work phase finished past its half counts half a tomato, once.
    @Test
    @Config(instrumentedPackages = ["net.galmetec.lifeup.ui.mvvm.pomodoro", "unnamed"])
    fun theFinishButtonEndsTheRunningCountdownWithHalfATomato() {
        val task = TaskModel().apply { content = "Study"; save() }
        Prefs.getMainPrefs().edit().putLong("POMO_TASK_ID", task.id!!).putInt("WORK_DURATION", 40).apply()
        val activity = Robolectric.buildActivity(PomodoroMainActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.timer_button_main_click_area).performClick()
        LaunchApp.runServices()
        // After 35 of the 40 minutes the work phase is past its half of 20 minutes, which makes
        // the finish count as half a tomato.
        ShadowLooper.idleMainLooper(35, java.util.concurrent.TimeUnit.MINUTES)
        activity.findViewById<android.view.View>(R.id.finish_imageview_main).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        LaunchApp.runServices()
        // Another 10 minutes takes the clock to 45, past the original 40-minute end, so a
        // countdown left running would add a second tomato and fail the one-element check.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MINUTES)

        val tomatoes = LitePal.where("isDel = ?", "0").find(TomatoModel::class.java)
        assertEquals(listOf(task.id to true), tomatoes.map { it.taskModelId to it.isHalf })
        // The earned total stays at its default of 0, so the half tomato is not added to it.
        assertEquals(0, Prefs.getMainPrefs().getInt("TOMATO_TOTAL_EARNED", 0))
    }

    @Test
    fun aTaskCreatedFromThePickerIsTheTimersTask() {
        val screen = Robolectric.buildActivity(PomodoroMainActivity::class.java).setup()
        val activity = screen.get()
        activity.findViewById<TextView>(R.id.tv_task_selection).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<android.view.View>(R.id.ll_create)!!.performClick()

        // The request is captured so that its intent can start the editor and later route the
        // result back.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The editor is built from the request's intent, so it receives the extras the pomodoro
        // screen sent.
        val editor = Robolectric.buildActivity(AddToDoItemActivity::class.java, request.intent).setup().get()
        editor.binding.editText1.setText("Learn Spanish")
        editor.binding.button2.performClick()
        ShadowLooper.idleMainLooper()
        // Robolectric does not pass results between activities by itself, so the editor's result
        // code and intent are handed back to the pomodoro screen here.
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        ShadowLooper.idleMainLooper()

        // The query must find exactly one task with this content, so the editor saved the new task
        // once.
        val task = LitePal.where("content = ?", "Learn Spanish").find(TaskModel::class.java).single()
        assertEquals(task.id, Prefs.getMainPrefs().getLong("POMO_TASK_ID", 0))
        assertEquals("Learn Spanish", activity.findViewById<TextView>(R.id.tv_task_selection).text.toString())
    }
}
