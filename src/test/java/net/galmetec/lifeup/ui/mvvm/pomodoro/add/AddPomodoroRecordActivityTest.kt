/*
 * Robolectric tests fill in the manual focus-record screen row by row, save it with the finish
 * menu item, and read the outcome back through TomatoRepositoryImpl and LitePal. The open helper
 * starts a new record, or edits an existing one when given edit_item_id. The enterFocusMinutes
 * helper sets the minutes through the number-picker dialog of the second settings row, and save
 * triggers the finish item. Each helper idles the main looper at its end, so dialog callbacks and
 * saves have run before the next step. The cases cover a new record tied to a task, an edit that
 * keeps a single row, and a refused one-minute record.
 */
package net.galmetec.lifeup.ui.mvvm.pomodoro.add

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.TomatoModel
import net.galmetec.lifeup.view.SettingsListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.TomatoRepositoryImpl

/** A focus record added or edited by hand counts its whole work phases as the task's tomatoes. */
@RunWith(RobolectricTestRunner::class)
class AddPomodoroRecordActivityTest {

    @Before
    fun setUp() {
        // The records and tasks the tests save and count live in LitePal, so it is bound to the
        // test context before each test.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    private fun open(recordId: Long? = null): AddPomodoroRecordActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddPomodoroRecordActivity::class.java)
        // Without edit_item_id the screen starts a new record; with it the screen edits the record
        // with that id.
        if (recordId != null) intent.putExtra("edit_item_id", recordId)
        val activity = Robolectric.buildActivity(AddPomodoroRecordActivity::class.java, intent).setup().get()
        // Idling runs the work the screen posts while it opens, such as loading an edited record
        // into its rows.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun row(activity: AddPomodoroRecordActivity, n: Int): SettingsListItem {
        val container = activity.findViewById<ViewGroup>(R.id.container)
        // n counts only SettingsListItem children, so other views in the container do not shift
        // it; the tests use row 1 for the focus time and row 3 for the task.
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<SettingsListItem>()[n]
    }

    private fun enterFocusMinutes(activity: AddPomodoroRecordActivity, minutes: Int) {
        row(activity, 1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The picker's value is set directly, and the positive button then applies it as if the
        // user had scrolled to it.
        dialog.findViewById<NumberPicker>(R.id.dialog_number_picker).value = minutes
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun save(activity: AddPomodoroRecordActivity) {
        // Clicking the finish menu item is the save path; the toast and finishing checks show what
        // it did.
        shadowOf(activity).clickMenuItem(R.id.action_finish)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRecordAddedForATaskCountsInItsTomatoesAndTheTotal() {
        val task = TaskModel().apply { content = "Read"; save() }
        // The earned total is read first, so the later check adds 2 to whatever total the
        // repository already had.
        val earnedBefore = TomatoRepositoryImpl.getRepository().getTotalEarnedTomatoes()
        val activity = open()
        enterFocusMinutes(activity, 50)
        row(activity, 3).performClick()
        val tasks = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_task_item)
        // The task list needs a measure and a 1000 × 3000 layout before it has child rows to
        // click.
        tasks.measure(0, 0); tasks.layout(0, 0, 1000, 3000)
        // Read is the only task saved in this test, so it is the first row.
        tasks.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Read", row(activity, 3).firstLine.text.toString())
        save(activity)

        // A 50-minute record is expected to count exactly 2.0 tomatoes for the task, with a delta
        // of 0.0 allowing no rounding.
        assertEquals(2.0, TomatoRepositoryImpl.getRepository().getTaskCompletion(task.id!!), 0.0)
        assertEquals(earnedBefore + 2, TomatoRepositoryImpl.getRepository().getTotalEarnedTomatoes())
        // getRecordsPage(20, 0) is expected to hold exactly one record, and it must carry the
        // picked task's id.
        assertEquals(task.id, TomatoRepositoryImpl.getRepository().getRecordsPage(20, 0).single().taskModelId)
    }

    @Test
    fun editingARecordChangesItsFocusTimeInPlace() {
        val record = TomatoModel(7L).apply {
            // The start and end times are 60 minutes apart, but lastTime is 25 minutes; the focus
            // row is expected to show 25, so it reads lastTime and not the span.
            startTime = Date(1_000_000L); endTime = Date(1_000_000L + 60 * 60_000L); lastTime = 25 * 60_000L; save()
        }
        val activity = open(record.id)
        assertEquals(activity.getString(R.string.pomodoro_record_focus_time, 25), row(activity, 1).firstLine.text.toString())
        enterFocusMinutes(activity, 50)
        save(activity)

        // A count of 1 means the edit updated the record in place instead of adding a second one.
        assertEquals(1, LitePal.count(TomatoModel::class.java))
        val saved = LitePal.find(TomatoModel::class.java, record.id!!)!!
        // Both fields are joined into one string so a failure shows both: 50 minutes is 3 000 000
        // ms, and multiple is expected to be 2.
        assertEquals("${50 * 60_000L} 2", "${saved.lastTime} ${saved.multiple}")
    }

    @Test
    fun aFocusTimeOfOneMinuteIsRefusedAndNothingIsSaved() {
        val activity = open()
        enterFocusMinutes(activity, 1)
        save(activity)

        // A one-minute focus time is refused with a toast; the screen stays open and no row is
        // written.
        assertEquals(activity.getString(R.string.add_pomodoro_record_duration_too_short), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(0, LitePal.count(TomatoModel::class.java))
    }
}
