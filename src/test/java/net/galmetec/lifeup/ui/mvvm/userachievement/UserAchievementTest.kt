/*
 * Robolectric tests for user achievements stored in LitePal and read back through
 * AchCategoryRepository. setUp creates a Reading category, and each test drives a screen: the
 * achievements tab, AddUserAchievementActivity for create, edit, unlock condition and exp reward,
 * and UserAchievementDetailActivity for unlocking, deleting and opening a row. Background work
 * updates the data and views later, so the tests poll in short sleep loops, often idling the main
 * looper between tries, before they assert. The helpers openAddScreen and openCategoryList build a
 * screen for the category; the list helper also waits for rows and lays them out.
 */
package net.galmetec.lifeup.ui.mvvm.userachievement

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.UserAchCategoryModel
import net.galmetec.lifeup.models.UserAchievementModel
import net.galmetec.lifeup.mvp.mvvm.userachievement.detail.create.AddUserAchievementActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AchCategoryRepository
import unnamed.ShopServiceImpl
import unnamed.UsageStreakTracker
import android.widget.Spinner
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import net.galmetec.lifeup.models.skill.SkillModel
import net.galmetec.lifeup.models.skill.SkillType
import net.galmetec.lifeup.view.dialog.exp.input.SelectSkillAdapter
import unnamed.releaseStaleSkillLock
import android.widget.ProgressBar
import androidx.appcompat.widget.ActionMenuView
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.models.achievement.UnlockConditionModel
import unnamed.ToDoServiceImpl

/** The achievements tab lists the categories; a category gets a new achievement, whose unlock pays its reward. */
@RunWith(RobolectricTestRunner::class)
class UserAchievementTest {
    /**
     * Set in setUp before every test. Its id is the category key passed to the screens and
     * queries.
     */
    private lateinit var category: UserAchCategoryModel

    @Before
    fun setUp() {
        // The achievement engine's background work may outlive a test; the app's CrashHandler would end the VM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // The database is initialised before the category save below, which needs it.
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // Each test starts with this one saved category, and its id is the key the screens are
        // opened with.
        category = UserAchCategoryModel("Reading").apply { save() }
    }

    /**
     * Lays the tab's list out at 1000 by 3000 so rows attach, then reads the category name from
     * each attached row. Rows without that TextView add nothing.
     */
    private fun texts(root: View): List<String> {
        val rv = root.findViewById<RecyclerView>(R.id.rv)
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return (0 until rv.childCount).flatMap { i ->
            val row = rv.getChildAt(i)
            listOfNotNull(row.findViewById<android.widget.TextView>(R.id.tv_cate_name_itemuser)?.text?.toString())
        }
    }

    @Test
    fun achievementTabListsTheCategories() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_achievement
        ShadowLooper.idleMainLooper()
        // The tab fragment is found by the tag of a fresh AchievementTab instance.
        val tab = activity.supportFragmentManager.findFragmentByTag(unnamed.AchievementTab().tag)!!
        // Tries for up to about three seconds, sleeping 100 ms and draining the main looper
        // between tries, because the categories load in the background.
        for (i in 0 until 30) { if (texts(tab.requireView()).contains("Reading")) break; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        assertTrue(texts(tab.requireView()).contains("Reading"))
    }

    /**
     * The extra key picks the mode. "categoryId" creates an achievement in that category, and "id"
     * opens an existing one for editing.
     */
    private fun save(extra: String, id: Long?, name: String, coins: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddUserAchievementActivity::class.java)
            .putExtra(extra, id)
        val activity = Robolectric.buildActivity(AddUserAchievementActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        activity.findViewById<TextInputLayout>(R.id.til_user_achievement_name).editText!!.setText(name)
        activity.findViewById<TextInputLayout>(R.id.til_coin_num).editText!!.setText(coins)
        // Triggers the done menu item. A successful save finishes the activity, which the
        // assertion checks.
        shadowOf(activity).clickMenuItem(R.id.done)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun addsAnAchievementToTheCategoryThenEditsIt() {
        save("categoryId", category.id, "Bookworm", "30")
        val saved = AchCategoryRepository.getAchievementsByCategoryId(category.id!!).single()
        assertEquals("Bookworm", saved.content)
        assertEquals(30L, saved.rewardCoin)

        // Editing by id changes the stored achievement in place, so the category still holds a
        // single one.
        save("id", saved.id, "Bibliophile", "50")
        val edited = AchCategoryRepository.getAchievementsByCategoryId(category.id!!).single()
        assertEquals("Bibliophile", edited.content)
        assertEquals(50L, edited.rewardCoin)
    }

    /** The add screen for the category, with the new achievement's name typed. */
    private fun openAddScreen(name: String): AddUserAchievementActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddUserAchievementActivity::class.java)
            .putExtra("categoryId", category.id)
        val activity = Robolectric.buildActivity(AddUserAchievementActivity::class.java, intent).setup().get()
        activity.findViewById<TextInputLayout>(R.id.til_user_achievement_name).editText!!.setText(name)
        return activity
    }

    @Test
    fun anAchievementWhoseConditionIsMetUnlocksWhenSaved() {
        // Records one day of usage, so a using-days condition with target 1 is already met when
        // the achievement is saved.
        UsageStreakTracker.getInstance().recordUsage()
        val activity = openAddScreen("Regular")
        activity.findViewById<TextInputLayout>(R.id.til_unlock_condition).editText!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<Spinner>(R.id.spinner_condition_type).setSelection(4) // using days
        // Drains the looper so the condition type change is applied before the number is typed.
        ShadowLooper.idleMainLooper()
        dialog.findViewById<TextInputLayout>(R.id.til_number).editText!!.setText("1")
        ShadowLooper.idleMainLooper()
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Saves the achievement with the condition that the dialog's positive button confirmed.
        shadowOf(activity).clickMenuItem(R.id.done)

        val saved = AchCategoryRepository.getAchievementsByCategoryId(category.id!!).single()
        assertEquals(listOf(4), AchCategoryRepository.getUnlockConditions(saved.id!!).map { it.conditionType })
        // The unlock check runs in the background, so its result is polled for up to about three
        // seconds.
        for (i in 0 until 30) { if (AchCategoryRepository.isUnlocked(saved.id!!)) break; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        assertTrue(AchCategoryRepository.isUnlocked(saved.id!!))
    }

    @Test
    fun theExpRewardTypedInTheExpInputDialogIsSavedWithItsSkill() {
        releaseStaleSkillLock()
        // A user-type skill that the exp dialog should offer. Its id is what the saved reward must
        // reference.
        val reading = SkillModel.create { content = "Reading"; type = SkillType.USER.type }.apply { save() }
        val activity = openAddScreen("Scholar")
        activity.findViewById<TextInputLayout>(R.id.til_exp_reward).editText!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val skills = dialog.findViewById<RecyclerView>(R.id.rv_select)
        val adapter = skills.adapter as SelectSkillAdapter
        // The skill list loads asynchronously, so this polls until the new skill is among the
        // adapter's items.
        for (i in 0 until 50) { if (adapter.data.any { it.data.id == reading.id }) break; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        skills.measure(0, 0); skills.layout(0, 0, 1000, 3000)
        // Lays out the list so the skill's view holder exists, then clicks it to select the skill.
        skills.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.data.id == reading.id })!!.itemView.performClick()
        dialog.findViewById<TextInputLayout>(R.id.til_number).editText!!.setText("50")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val field = activity.findViewById<TextInputLayout>(R.id.til_exp_reward).editText!!
        // Waits until the confirmed amount reaches the reward field, so the save reads 50.
        for (i in 0 until 50) { if (field.text.toString() == "50") break; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        shadowOf(activity).clickMenuItem(R.id.done)

        val saved = AchCategoryRepository.getAchievementsByCategoryId(category.id!!).single()
        assertEquals(50, saved.expReward)
        // The chosen skill is kept in the achievement's extra info, as a list holding only that
        // skill id.
        assertEquals(listOf(reading.id), saved.getExtraInfo().expInfo!!.skills)
    }

    /** The category's achievement list, laid out with its rows. */
    private fun openCategoryList(): RecyclerView {
        // Opens the detail screen for the category and returns its list once rows exist and are
        // laid out.
        val intent = Intent(ApplicationProvider.getApplicationContext(), UserAchievementDetailActivity::class.java)
            .putExtra("categoryId", category.id)
        val activity = Robolectric.buildActivity(UserAchievementDetailActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Polls until the adapter has items, then lays the list out so getChildAt(0) is a bound
        // row.
        for (i in 0 until 30) { if (rv.adapter!!.itemCount > 0) break; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        rv.measure(0, 0); rv.layout(0, 0, 1000, 3000)
        return rv
    }

    @Test
    fun unlockingAnAchievementPaysItsCoinsOnce() {
        val model = UserAchievementModel("Bookworm").apply { categoryId = category.id!!; rewardCoin = 30; save() }
        // The coin total before unlocking, used to check that exactly 30 are added.
        val coins = ShopServiceImpl.getInstance().getTotalCoinNumber()
        val rv = openCategoryList()

        // Clicking the unchecked animation unlocks the achievement. Idling the main looper for 700
        // ms lets the delayed work run.
        rv.getChildAt(0).findViewById<View>(R.id.unchecked_lottie).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

        val stored = LitePal.find(UserAchievementModel::class.java, model.id!!)!!
        assertTrue(stored.isGotReward)
        assertEquals(1, stored.achievementStatus)
        assertEquals(coins + 30, ShopServiceImpl.getInstance().getTotalCoinNumber())
        // A second unlock of the stored achievement returns false and leaves the total unchanged,
        // so the reward is paid once.
        assertTrue(!AchCategoryRepository.unlockAchievement(stored))
        assertEquals(coins + 30, ShopServiceImpl.getInstance().getTotalCoinNumber())
    }

    @Test
    fun aTaskConditionShowsItsProgressAfterOneFinishAndUnlocksOnTheSecond() {
        // Frequency 1 makes the task repeat. Finishing it creates a next task whose lastTaskId
        // points back to it, which is how the second instance is found.
        val read = TaskModel().apply { content = "Read"; taskFrequency = 1; save() }
        val model = UserAchievementModel("Bookworm").apply { categoryId = category.id!!; save() }
        // Condition type 0 tied to the task with target 2. After one finish, progress is 1 of 2,
        // which is 50.
        UnlockConditionModel().apply { userAchievementId = model.id!!; conditionType = 0; relatedId = read.id!!; targetValues = 2; save() }
        val service = ToDoServiceImpl.getInstance()
        val stored = { LitePal.find(UserAchievementModel::class.java, model.id!!)!! }

        runBlocking { service.completeTask(read.id, true) }
        // Polls the stored progress without idling the looper, because the update comes from the
        // completeTask work.
        for (i in 0 until 50) { if (stored().progress == 50) break; Thread.sleep(100) }
        assertEquals(50, openCategoryList().getChildAt(0).findViewById<ProgressBar>(R.id.achievement_task_progressbar).progress)

        val next = LitePal.where("lastTaskId = ?", read.id.toString()).findFirst(TaskModel::class.java)!!
        runBlocking { service.completeTask(next.id, true) }
        for (i in 0 until 50) { if (AchCategoryRepository.isUnlocked(model.id!!)) break; Thread.sleep(100) }
        assertTrue(AchCategoryRepository.isUnlocked(model.id!!))
    }

    @Test
    fun deletingAnAchievementFromItsMenuKeepsItDeleted() {
        val model = UserAchievementModel("Bookworm").apply { categoryId = category.id!!; save() }
        // Builds the list with the one achievement and takes its first laid-out row.
        val row = openCategoryList().getChildAt(0)

        // A long click shows the row's action menu, whose delete item opens a confirm dialog, and
        // its positive button is then clicked.
        row.performLongClick()
        row.rootView.findViewById<ActionMenuView>(R.id.action_menu_view).menu.performIdentifierAction(R.id.action_delete_achievement, 0)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

        // The record can still be loaded, and only its isDelete flag marks it deleted.
        assertTrue(LitePal.find(UserAchievementModel::class.java, model.id!!)!!.isDelete)
    }

    @Test
    fun tappingARowOpensTheAchievementsDetailSheet() {
        UserAchievementModel("Bookworm").apply { categoryId = category.id!!; save() }
        val rv = openCategoryList()

        // Clicking a row opens a dialog sheet for that achievement. Idling the looper lets it show
        // before it is read.
        rv.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()

        val sheet = ShadowDialog.getLatestDialog()!!
        assertTrue(sheet.isShowing)
        assertEquals("Bookworm", sheet.findViewById<android.widget.TextView>(R.id.tv_item_name).text.toString())
    }
}
