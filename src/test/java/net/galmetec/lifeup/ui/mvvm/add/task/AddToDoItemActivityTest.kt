/*
 * Tests that the add/edit task screen saves every field its form holds and refuses a blank title.
 * It also covers templates, the new-task defaults, a picked picture, and the repeat, importance
 * and difficulty pickers. fill drives the form through its views and dialogs so that several tests
 * share one set of values: title, notes, 30 exp, 7 coins with 2 variable, a two-day repeat, a due
 * date, a count target of 3 and two sub-tasks. Each test builds AddToDoItemActivity with
 * Robolectric, clicks button2 to save, and then checks the TaskModel and SubTaskModel rows in
 * LitePal. Dialogs are reached through ShadowDialog, and started activities through shadowOf.
 */
package net.galmetec.lifeup.ui.mvvm.add.task

import android.content.Intent
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.SubTaskModel
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.view.task.TaskTemplateSelectDialog
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import net.galmetec.lifeup.ui.mvvm.newdefault.NewDefaultViewModel
import net.galmetec.lifeup.ui.mvvm.newdefault.ViewModelFactoryProducer
import java.util.Calendar

/** The add/edit task screen stores what the form holds, and refuses an empty title. */
@RunWith(RobolectricTestRunner::class)
class AddToDoItemActivityTest {

    @Before
    fun setUp() {
        // Every test reads or writes through LitePal, so it is initialized before each one.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * fill sets every form field before the test saves, and the asserts in
     * addsATaskWithItsRewardRepeatCountAndSubTasks check these same values one by one.
     */
    private fun fill(activity: AddToDoItemActivity, title: String) {
        activity.binding.editText1.setText(title)
        activity.binding.editText6.setText("notes")
        activity.binding.editText4.setText("30")
        activity.findViewById<EditText>(R.id.et_coin).setText("7")
        // The coin value goes to the view model as well as the field: 7 becomes rewardCoin and 2
        // becomes rewardCoinVariable.
        activity.viewModel.updateCoinNumber(7, 2, true)
        activity.viewModel.setIntervalDays(2)
        // The due date is set to now with true as its second argument. The saved deadline is
        // asserted to fall in hour 23.
        activity.viewModel.setDueDate(java.util.Date(), true)
        activity.binding.chip1.performClick() // the count target, typed in its dialog
        val count = ShadowDialog.getLatestDialog() as MaterialDialog
        count.findViewById<EditText>(R.id.et_task_count_target).setText("3")
        // The target is confirmed before the sub-tasks are typed, because the next dialog in the
        // loop would replace the one returned by getLatestDialog.
        count.getActionButton(WhichButton.POSITIVE).performClick()
        for (step in listOf("step one", "step two")) { // typed into the footer, below the rows (which share its id)
            activity.findViewById<android.view.View>(R.id.foot_view_subtask).findViewById<EditText>(R.id.et_subTask).setText(step)
            // imageButton adds whatever the footer's field holds as a new sub-task row, in the
            // order the steps are typed.
            activity.binding.imageButton.performClick()
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) // the row is laid out
        }
    }

    @Test
    fun addsATaskWithItsRewardRepeatCountAndSubTasks() {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        fill(activity, "Read a book")
        activity.binding.button.performClick()
        // button opens the category list as a MaterialDialog, and its rows are laid out before
        // they are clicked.
        val categories = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        categories.measure(0, 0)
        categories.layout(0, 0, 1000, 1000)
        // Position 1 opens AddCategoryActivity for a result instead of picking an existing list.
        categories.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // a new list, added there
        val started = shadowOf(activity).nextStartedActivityForResult
        // The category screen is built from the very intent the task screen started, so its result
        // matches that request.
        val add = Robolectric.buildActivity(AddCategoryActivity::class.java, started.intent).setup().get()
        add.findViewById<EditText>(R.id.ed_category_name).setText("Work")
        shadowOf(add).clickMenuItem(R.id.action_finish)
        // The category screen's result code and intent are handed back to the task screen as that
        // request's result.
        shadowOf(activity).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // The new category is applied asynchronously. This polls up to 200 times, sleeping 10 ms
        // and idling the looper each time, until button shows "Work", and then moves on either
        // way.
        repeat(200) { if (activity.binding.button.text != "Work") Thread.sleep(10).also { ShadowLooper.idleMainLooper() } }
        activity.binding.button2.performClick()
        ShadowLooper.idleMainLooper()

        // A successful save finishes the screen.
        assertTrue(activity.isFinishing)
        // Passing true to find loads the associated models too, which taskCountExtraModel needs to
        // be non-null below.
        val task = LitePal.where("content = ?", "Read a book").find(TaskModel::class.java, true).single()
        // the task picker that opened the editor reads the new task back by this id
        assertEquals(task.id, shadowOf(activity).resultIntent.getLongExtra("taskModelId", 0))
        assertEquals("notes", task.remark)
        assertEquals(7L, task.rewardCoin)
        assertEquals(2L, task.rewardCoinVariable)
        assertEquals(30, task.expReward)
        assertEquals(2, task.taskFrequency)
        // The 3 typed in the count dialog is stored as the target on the associated count model.
        assertEquals(3, task.taskCountExtraModel?.targetTimes)
        // a deadline day without a time runs to its end
        assertEquals(23, Calendar.getInstance().apply { time = task.taskExpireTime!! }[Calendar.HOUR_OF_DAY])
        // The task's categoryId points at the category row created on the other screen.
        assertEquals("Work", LitePal.find(net.galmetec.lifeup.models.CategoryModel::class.java, task.categoryId!!)?.categoryName)
        val subTasks = LitePal.where("taskModelId = ?", task.id.toString()).find(SubTaskModel::class.java)
        // The two sub-tasks are stored under the task's id in the order they were added.
        assertEquals(listOf("step one", "step two"), subTasks.map { it.content })
    }

    @Test
    fun refusesAnEmptyTitle() {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        // A title of only spaces counts as empty.
        fill(activity, "  ")
        activity.binding.button2.performClick()

        // A refused save keeps the screen open, shows an error on the title's input layout and
        // writes no row.
        assertFalse(activity.isFinishing)
        assertNotNull(activity.binding.textInputLayout6.error)
        assertEquals(0, LitePal.count(TaskModel::class.java))
    }

    @Test
    fun editsATaskPassedById() {
        // A stored task with priority, difficulty and coins set is the row that the edit must
        // keep.
        val task = TaskModel().apply { content = "Old title"; remark = "old"; priority = 3; difficulty = 4; rewardCoin = 7 }
        task.save()
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddToDoItemActivity::class.java)
            .putExtra("id", task.id)
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java, intent).setup().get()
        // The form opens filled from the stored row, which shows the id extra put the screen in
        // edit mode.
        assertEquals("Old title", activity.binding.editText1.text.toString())
        activity.binding.editText1.setText("New title")
        activity.binding.button2.performClick()

        val stored = LitePal.order("id").find(TaskModel::class.java)
        // Only one row remains after the save, so editing updates the row in place instead of
        // adding a second one.
        assertEquals(listOf("New title"), stored.map { it.content })
        assertEquals("old", stored.single().remark)
        // Fields the test did not touch keep their stored values through the save.
        assertEquals(listOf<Any?>(3, 4, 7L), stored.single().let { listOf(it.priority, it.difficulty, it.rewardCoin) })
    }

    @Test
    fun aPickedPictureIsSavedAndShownOnEdit() {
        // A temporary external directory stands in as storage, so the screen has a media folder to
        // write the picture into.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(java.nio.file.Files.createTempDirectory("sdcard").toString()) // the media folder
        // An 8 by 8 PNG is written to a temporary file, which is handed back as the picked image.
        val photo = java.io.File.createTempFile("photo", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        activity.binding.editText1.setText("Paint")
        // btn_task_picture opens a list dialog, and its first row starts a picker activity for a
        // result.
        activity.findViewById<android.view.View>(R.id.btn_task_picture).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().apply { measure(0, 0); layout(0, 0, 1000, 1000) }
            .findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val app = shadowOf(activity)
        // The picker's answer returns the file's Uri, and the screen then starts a crop activity,
        // which the next started intent is.
        app.receiveResult(app.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(photo)))
        val crop = app.nextStartedActivityForResult.intent
        // The crop activity is only created, and whatever result it has set by then is passed back
        // to the task screen.
        val cropper = shadowOf(Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity::class.java, crop).create().get())
        app.receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        // Idling the looper lets the cropped picture be handled before the task is saved.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        activity.binding.button2.performClick()

        val task = LitePal.where("content = ?", "Paint").find(TaskModel::class.java).single()
        // where the to-do cards read it
        assertTrue(java.io.File(unnamed.CloseUtil.getDir("custom")!!, task.extraInfo_2.customBackground!!.fileName!!).length() > 0)
        val edit = Robolectric.buildActivity(AddToDoItemActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), AddToDoItemActivity::class.java).putExtra("id", task.id)).setup().get()
        val picture = edit.findViewById<android.widget.ImageView>(R.id.iv_background)
        // The picture loads off the main thread. This polls up to 200 times until the ImageView
        // has a drawable, then checks that it is a bitmap.
        repeat(200) { if (picture.drawable == null) Thread.sleep(10).also { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS) } }
        assertTrue(picture.drawable is android.graphics.drawable.BitmapDrawable)
    }

    private fun openTemplates(activity: AddToDoItemActivity): TaskTemplateSelectDialog {
        // button3 shows a TaskTemplateSelectDialog with the tag "task_template", and idling lets
        // the fragment commit so that the lookup below finds it.
        activity.binding.button3.performClick()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentByTag("task_template") as TaskTemplateSelectDialog
    }

    @Test
    fun aTaskSavedAsTemplateFillsANewTaskWhenPicked() {
        val first = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        fill(first, "Weekly review")
        // btnAdd saves the current form as a template after a name is given in the input dialog
        // that follows.
        openTemplates(first).binding.btnAdd.performClick()
        ShadowLooper.idleMainLooper()
        val nameInput = ShadowDialog.getLatestDialog() as MaterialDialog
        nameInput.getInputField().setText("review")
        nameInput.getActionButton(WhichButton.POSITIVE).performClick()

        val second = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        // A second, fresh screen opens the template list, where the saved template is row 0.
        val list = openTemplates(second).binding.recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("Weekly review", second.binding.editText1.text.toString())
        assertEquals("30", second.binding.editText4.text.toString())
        // Picking the template fills the title, the exp field and the view model's interval days
        // with the values fill set on the first screen.
        assertEquals(2, second.viewModel.intervalDays.value)
    }

    @Test
    fun changedDefaultsAreTakenByANewTask() {
        // A NewDefaultViewModel from the shared factory writes the defaults that a new task screen
        // reads when it is built.
        val defaults = ViewModelFactoryProducer.INSTANCE.invoke().create(NewDefaultViewModel::class.java)
        defaults.setUrgency(3)
        defaults.setRepeat(7)
        // The coin range 5 and 3 becomes rewardCoin 5 and rewardCoinVariable 3 on the new task.
        defaults.setCoinRange(5, 3)
        defaults.setDeadlineType(2)
        defaults.setDeadlineTime(18, 30)

        // The screen is built after the defaults change, so it starts from them, and only a title
        // is typed.
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        activity.binding.editText1.setText("Stretch")
        activity.binding.button2.performClick()

        val task = LitePal.where("content = ?", "Stretch").find(TaskModel::class.java).single()
        assertEquals(3, task.priority)
        assertEquals(7, task.taskFrequency)
        assertEquals(listOf(5L, 3L), listOf(task.rewardCoin, task.rewardCoinVariable))
        // With deadline type 2 and a time of 18:30, the saved deadline falls on tomorrow's day of
        // the year at 18:30.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val deadline = Calendar.getInstance().apply { time = task.taskExpireTime!! }
        assertEquals(
            listOf(tomorrow[Calendar.DAY_OF_YEAR], 18, 30),
            listOf(deadline[Calendar.DAY_OF_YEAR], deadline[Calendar.HOUR_OF_DAY], deadline[Calendar.MINUTE])
        )
    }

    @Test
    fun aRepeatPickedInTheRepeatDialogIsSavedOnTheTask() {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        activity.binding.editText1.setText("Water the plants")
        activity.findViewById<EditText>(R.id.et_frequency).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Typing 5 into the repeat dialog's field and confirming sets a five-day repeat. The
        // frequency field then shows add_to_do_custom_days formatted with 5.
        dialog.findViewById<EditText>(R.id.edit_text).setText("5")
        dialog.findViewById<android.view.View>(R.id.button_confirm).performClick()
        assertEquals(activity.getString(R.string.add_to_do_custom_days, 5), activity.findViewById<EditText>(R.id.et_frequency).text.toString())
        activity.binding.button2.performClick()

        assertEquals(5, LitePal.where("content = ?", "Water the plants").find(TaskModel::class.java).single().taskFrequency)
    }

    @Test
    fun theImportanceAndDifficultyPickedOnTheBarsAreSaved() {
        val activity = Robolectric.buildActivity(AddToDoItemActivity::class.java).setup().get()
        activity.binding.editText1.setText("Climb")
        // The seek bars' progress values are stored directly as priority and difficulty: 2 and 4.
        activity.findViewById<android.widget.SeekBar>(R.id.sb_importance).progress = 2
        activity.findViewById<android.widget.SeekBar>(R.id.sb_difficulty).progress = 4
        activity.binding.button2.performClick()

        val task = LitePal.where("content = ?", "Climb").find(TaskModel::class.java).single()
        assertEquals(listOf<Any?>(2, 4), listOf(task.priority, task.difficulty))
    }
}
