/*
 * Tests that the extras set on the add-task screen through its dialogs and sheets are stored on
 * the saved task and shown again when the task is reopened. Each test builds the screen with
 * newTask, sets a value through the real dialog or sheet, then saves with save and reads the row
 * back from LitePal. reopen builds a second screen over that row to check what the form shows.
 * clickRow lays out a list first so that its rows exist to be clicked. Titles differ per test
 * because save looks the task up by its title.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.activities.AddTeamActivity
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.models.TaskModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalApiServer
import unnamed.Prefs
import unnamed.ShopServiceImpl
import unnamed.TaskDisplayUtils
import unnamed.ToDoServiceImpl

/** What the add screen's helpers set is saved with the task and shown when it is opened again. */
@RunWith(RobolectricTestRunner::class)
class AddTaskExtrasTest {

    @Before
    fun setUp() {
        // LitePal must be initialized before any screen or query touches the database, so this
        // runs before each test.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * setup() takes the screen through create, start and resume, so its views and view model are
     * ready when the title is typed.
     */
    private fun newTask(title: String) = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        .also { it.binding.editText1.setText(title) }

    /**
     * The task is looked up by the text in the title field, and single() fails the test if none or
     * more than one row has that title.
     */
    private fun save(activity: AddToDoItemActivity): TaskModel {
        activity.binding.button2.performClick()
        // The row is read after the click returns, so the save triggered by button2 has already
        // been written at that point.
        return LitePal.where("content = ?", activity.binding.editText1.text.toString()).find(TaskModel::class.java).single()
    }

    /**
     * Passing the saved row's id in the "id" extra opens the screen in edit mode over that row,
     * with its stored values in the form.
     */
    private fun reopen(task: TaskModel) = Robolectric.buildActivity(
        AddToDoItemActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), AddToDoItemActivity::class.java).putExtra("id", task.id)
    ).setup().get()

    /**
     * The cast fails the test if the latest dialog shown is anything other than a MaterialDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * Under Robolectric a RecyclerView has no rows until it is measured and laid out, so
     * findViewHolderForAdapterPosition would return null without these two calls.
     */
    private fun RecyclerView.clickRow(position: Int, id: Int) {
        // measure(0, 0) passes unspecified size specs, and the layout below then gives the list a
        // fixed 1000 by 1000 area.
        measure(0, 0)
        layout(0, 0, 1000, 1000)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
    }

    @Test
    fun aDailyTaskSkipsTheWeekdaysPickedAtMostSix() {
        // The repeat dialog opens on the first click, then button_fre_1 and button_confirm lead on
        // to a second dialog that holds the weekday buttons.
        val activity = newTask("Gym")
        activity.findViewById<EditText>(R.id.et_frequency).performClick()
        ShadowLooper.idleMainLooper()
        latestDialog().findViewById<View>(R.id.button_fre_1).performClick()
        latestDialog().findViewById<View>(R.id.button_confirm).performClick()
        val days = latestDialog()
        listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7)
            .forEach { days.findViewById<View>(it).performClick() }
        // With at most six days allowed, the seventh click is refused. This repeat click on
        // button1 then clears it, so only the five days from button2 to button6 stay picked.
        days.findViewById<View>(R.id.button1).performClick() // one of the six again, so the seventh stays free
        days.getActionButton(WhichButton.POSITIVE).performClick()
        val task = save(activity)

        // Positions two to six of the stored list hold the five picked days. The first entry, 5,
        // matches that count, and button1's and button7's slots stay 0.
        assertEquals(listOf(5, 0, 1, 1, 1, 1, 1, 0), task.isIgnoreDayOfWeek)
        assertEquals(1, task.taskFrequency)
        // On reopening, the frequency field shows the every-time title followed by
        // TaskDisplayUtils' text for the same eight-entry list.
        assertEquals(
            activity.getString(R.string.every_time_task_title_text) + TaskDisplayUtils.getWeekdayIgnoreText(intArrayOf(5, 0, 1, 1, 1, 1, 1, 0)),
            reopen(task).findViewById<EditText>(R.id.et_frequency).text.toString()
        )
    }

    @Test
    fun theReminderHintShowsOnce() {
        val activity = newTask("Call")
        activity.binding.editText7.performClick()
        ShadowLooper.idleMainLooper()
        // The first click shows the hint and writes false under keyReminderHint, so the next click
        // reads the flag and skips the hint.
        assertFalse(Prefs.get().getBoolean("keyReminderHint", true))
        val shown = ShadowDialog.getShownDialogs().size
        activity.binding.editText7.performClick()
        ShadowLooper.idleMainLooper()
        // Exactly one more dialog was shown on the second click, which shows the hint did not
        // appear again.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size) // the time picker alone
    }

    @Test
    fun aSubTaskKeepsItsCoinsFromItsSheetAndPaysThemWhenDone() {
        val activity = newTask("Clean")
        // The row's text goes in through et_subTask, and imageButton adds it as row 0.
        activity.findViewById<EditText>(R.id.et_subTask).setText("kitchen")
        activity.binding.imageButton.performClick()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_subtask)
        // iv_detail on the row opens the sub-task's bottom sheet, where its own coin reward is
        // set.
        rows.clickRow(0, R.id.iv_detail)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<TextInputLayout>(R.id.til_coin_num)!!.editText!!.setText("5")
        sheet.dismiss()
        ShadowLooper.idleMainLooper() // the sheet writes its fields back as it closes
        // The sheet is dismissed and the looper idled before saving, so the 5 coins are already on
        // the sub-task when the task row is written.
        val task = save(activity)

        val opened = reopen(task)
        // The test compares getMaxRecordId before and after the sub-task is checked and expects it
        // to rise by exactly the sub-task's 5 coins.
        val before = ShopServiceImpl.getInstance().getMaxRecordId()
        opened.findViewById<RecyclerView>(R.id.rv_subtask).clickRow(0, R.id.cb_taskItem)
        assertEquals(before + 5, ShopServiceImpl.getInstance().getMaxRecordId())
        // Opening the sheet again on the reopened task shows the stored coin count, "5", in its
        // field.
        opened.findViewById<RecyclerView>(R.id.rv_subtask).clickRow(0, R.id.iv_detail)
        val reopened = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals("5", reopened.findViewById<TextInputLayout>(R.id.til_coin_num)!!.editText!!.text.toString())
        // The query is wrapped in a lambda, so each call re-reads the sub-task from the database
        // instead of using a stale copy.
        val stored = { LitePal.where("taskModelId = ?", task.id.toString()).find(SubTaskModel::class.java).single() }
        LocalApiServer.waitFor { stored().taskStatus == 1 } // the done toggle saves in the background
        // Both the done status (1) and the coins (5) are checked on the same stored row.
        assertEquals("[1, 5]", listOf(stored().taskStatus, stored().rewardCoin).toString())
    }

    @Test
    fun aTasksOwnPunishmentFactorsTakeTheirShareWhenItIsGivenUp() {
        val activity = newTask("Run")
        // Both the coin field and the view model are set. The asserts on the other screen tests
        // show the first argument becomes rewardCoin and the second rewardCoinVariable.
        activity.findViewById<EditText>(R.id.et_coin).setText("10")
        activity.viewModel.updateCoinNumber(10, 0, true)
        activity.findViewById<EditText>(R.id.et_punishment_factor).performClick()
        val picker = latestDialog()
        picker.findViewById<EditText>(R.id.et_exp_factor).setText("0.5")
        // A coin factor of 9 is stored as 5, the highest the picker allows, which is why 5f is
        // asserted below.
        picker.findViewById<EditText>(R.id.et_coin_factor).setText("9") // more than 5: the most there is
        picker.getActionButton(WhichButton.POSITIVE).performClick()
        val task = save(activity)
        // The starting balance of 100 coins is in place before the task is given up.
        ShopServiceImpl.getInstance().increaseCoinNumber(100, "start", 0, null)

        assertEquals(
            activity.getString(R.string.punishment_factor_value, 0.5f, 5f),
            reopen(task).findViewById<EditText>(R.id.et_punishment_factor).text.toString()
        )
        assertTrue(ToDoServiceImpl.getInstance().giveUpTask(task.id))
        // The asserted 50 equals the task's 10 coins times the clamped coin factor 5.
        assertEquals(50L, ShopServiceImpl.getInstance().getMaxRecordId())
    }

    @Test
    fun thePickersResetClearsTheTasksOwnFactors() {
        val activity = newTask("Swim")
        // Only the exp factor is set, so the coin factor keeps the picker's starting value.
        activity.findViewById<EditText>(R.id.et_punishment_factor).performClick()
        latestDialog().findViewById<EditText>(R.id.et_exp_factor).setText("0.5")
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        val opened = reopen(save(activity))
        opened.findViewById<EditText>(R.id.et_punishment_factor).performClick()
        // The picker's neutral button resets the factors. Saving again with button2 then writes 0
        // for both the exp and the coin factor.
        latestDialog().getActionButton(WhichButton.NEUTRAL).performClick()
        opened.binding.button2.performClick()

        // After a reset the field is left empty instead of showing a 0 and 0 value.
        assertEquals("", opened.findViewById<EditText>(R.id.et_punishment_factor).text.toString())
        // The edit keeps one row for "Swim" (single() would fail on two), and that row holds the
        // reset values.
        val info = LitePal.where("content = ?", "Swim").find(TaskModel::class.java).single().extraInfo_2
        assertEquals(listOf(0f, 0f), listOf(info.expPunishmentFactor, info.coinPunishmentFactor))
    }

    @Test
    fun aCountTargetLongerThanItsCounterKeepsOkDisabled() {
        val activity = newTask("Pushups")
        // chip1 opens the count-target dialog, and its positive button tracks the input as it
        // changes.
        activity.binding.chip1.performClick()
        val dialog = latestDialog()
        val input = dialog.findViewById<EditText>(R.id.et_task_count_target)
        // A ten-digit target disables the button, while the nine-digit one below enables it, so
        // nine digits is the longest target the dialog accepts.
        input.setText("1234567890")
        assertFalse(dialog.getActionButton(WhichButton.POSITIVE).isEnabled)
        input.setText("123456789")
        assertTrue(dialog.getActionButton(WhichButton.POSITIVE).isEnabled)
    }

    @Test
    fun aTeamSubTaskIsDeletedFromItsCoinSheet() {
        // The team editor is a separate activity with its own sub-task list and coin sheet.
        val activity = Robolectric.buildActivity(AddTeamActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.foot_view_subtask).apply {
            findViewById<EditText>(R.id.et_subTask).setText("5 km")
            // Clicking iv_delete in the footer is what puts the typed text in as row 0. The
            // clickRow(0, ...) below relies on that row being there.
            findViewById<View>(R.id.iv_delete).performClick()
        }
        val rows = activity.findViewById<RecyclerView>(R.id.rv_subtask)
        // In the team list, a row's iv_coin opens the sheet that iv_detail opens on the task
        // screen.
        rows.clickRow(0, R.id.iv_coin)
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // The team sheet hides the remind-date field.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.til_remindDate)!!.visibility)
        // Deleting from the sheet closes it and removes the row, so the adapter ends with no
        // items.
        sheet.findViewById<View>(R.id.iv_delete)!!.performClick()

        assertFalse(sheet.isShowing)
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun theTagColourIsPickedFromTheGridWithoutAColourOfOnesOwnWhenUnpaid() {
        val activity = newTask("Paint")
        activity.findViewById<View>(R.id.btn_tag_color).performClick()
        val dialog = latestDialog()
        // No colour pager view is present, so the tag colour can only be picked from the preset
        // grid.
        assertNull(dialog.findViewById<View>(com.afollestad.materialdialogs.color.R.id.colorChooserPager))
        // The grid is laid out by hand, as clickRow does, before its first preset cell is clicked.
        dialog.findViewById<RecyclerView>(com.afollestad.materialdialogs.color.R.id.colorPresetGrid).apply {
            measure(0, 0)
            layout(0, 0, 1000, 1000)
            findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        val task = save(activity)

        // The colour the first preset cell stores must match the parsed hex value. The reopened
        // screen shows the same colour as the tint of the button's icon.
        assertEquals(android.graphics.Color.parseColor("#F44336"), task.tagColor)
        assertEquals(task.tagColor, reopen(task).findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_tag_color).iconTint!!.defaultColor)
    }
}
