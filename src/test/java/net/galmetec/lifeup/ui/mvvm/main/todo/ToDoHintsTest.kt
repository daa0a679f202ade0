/*
 * These Robolectric tests check what the to-do tab shows after a task is given up, after the
 * overdue bottom sheet closes, and after a toolbar search. Each test calls openTab first: it
 * initializes LitePal, clears one preference, saves the tasks, builds MainActivity and waits for
 * the tab's list to bind. Actions then go through real views and menus. Results are read from the
 * newest dialog ShadowDialog tracks, so every check depends on which dialog opened last.
 */
package net.galmetec.lifeup.ui.mvvm.main.todo

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.time.Duration
import java.util.Date
import net.galmetec.lifeup.R
import net.galmetec.lifeup.models.TaskModel
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Prefs
import unnamed.PunishmentConfig
import unnamed.ShopServiceImpl

/** What the tab shows after a give-up and after the overdue sheet, and its toolbar search. */
@RunWith(RobolectricTestRunner::class)
class ToDoHintsTest {

    /**
     * Moves the main looper's clock forward 50 ms at a time, up to 300 steps (15 s of looper
     * time), and stops as soon as the condition holds. The 10 ms real sleep gives background
     * threads time to post their results. If the condition never holds, it returns quietly and the
     * caller's assertion reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun openTab(vararg tasks: TaskModel.() -> kotlin.Unit): ToDoFragment {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        Prefs.get().edit().putBoolean("keyUncompleteTaskHint", false).commit() // its hint would come first in the tab's dialog queue
        // Each lambda sets up one new task and is applied after categoryId is set to 0, so a
        // lambda can override it; the task is saved before the activity reads the database.
        tasks.forEach { TaskModel().apply { categoryId = 0L; it(); save() } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(ToDoFragment::class.java.name) as ToDoFragment
        // Waits for one adapter row per seeded task and for the first row below the headers to
        // have its card bound, because giveUpFirst long-presses that card.
        waitFor { fragment.mAdapter.data.size == tasks.size && fragment.mAdapter.getViewByPosition(fragment.mAdapter.headerLayoutCount, R.id.cv_outer_card) != null }
        return fragment
    }

    /**
     * The long press opens the task action menu, and the archive item on it runs the give-up; it
     * always acts on the first task row below the headers.
     */
    private fun ToDoFragment.giveUpFirst() {
        mAdapter.getViewByPosition(mAdapter.headerLayoutCount, R.id.cv_outer_card)!!.performLongClick()
        binding!!.actionMenuView.menu.performIdentifierAction(R.id.archive, 0)
    }

    /**
     * Null when the latest dialog is not a MaterialDialog or has no title view, so waitFor can
     * poll it before any dialog exists.
     */
    private fun latestTitle() = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.findViewById<TextView>(R.id.md_text_title)?.text?.toString()

    /** The decrease dialog (GiveUpSuccessCoroutine) shows the coins that giving up took: the reward times the punishment factor, not the reward. */
    @Test
    fun aGivenUpTasksDecreaseDialogShowsTheCoinsItTook() {
        // With factor 0.5 and a reward of 40, giving up takes 40 × 0.5 = 20 coins, so the 100
        // granted below drop to 80.
        PunishmentConfig.coinFactor = 0.5f
        val fragment = openTab({ content = "run"; rewardCoin = 40L })
        // Coins are granted after openTab because openTab is what initializes LitePal.
        ShopServiceImpl.getInstance().increaseCoinNumber(100L, "start", 0, null)

        fragment.giveUpFirst()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_coin) != null }

        assertEquals(fragment.getString(R.string.bar_coin_full, 20), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_coin).text.toString())
        assertEquals(80L, ShopServiceImpl.getInstance().totalCoinNumber)
    }

    /** A given-up punishment task shows the punishment-task hint, once. */
    @Test
    fun aGivenUpPunishmentTaskShowsItsHintOnce() {
        // Two punishment tasks, so a task is still there to give up after the first one is gone.
        val fragment = openTab({ content = "snack"; rewardCoin = -10L }, { content = "soda"; rewardCoin = -10L })
        val hint = fragment.getString(R.string.hint_punishment_task)

        fragment.giveUpFirst()
        waitFor { latestTitle() == hint }
        assertEquals(hint, latestTitle())
        ShadowDialog.getLatestDialog().dismiss()

        fragment.giveUpFirst()
        // The hint dialog was dismissed above, so if no new dialog opens it stays the latest one,
        // and isShowing false shows that no second hint appeared.
        waitFor { fragment.mAdapter.data.isEmpty() }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    /** Closing the overdue sheet (PunishmentDismissListener) shows the punishment hints, once; their ids are the first commit's numbers. */
    @Test
    fun closingTheOverdueSheetShowsThePunishmentHintsOnce() {
        // The expire time is 86,400,000 ms (one day) in the past, which makes the task overdue,
        // and that is what opens the bottom sheet waited on below.
        val fragment = openTab({ content = "tax"; taskExpireTime = Date(System.currentTimeMillis() - 86_400_000L) })
        waitFor { fragment.bottomSheetDialog != null }

        fragment.bottomSheetDialog!!.dismiss()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_message) != null }

        val dialog = ShadowDialog.getLatestDialog()
        // The title carries the counter " (1/2)", so the hint is the first of two pages.
        assertEquals(fragment.getString(2131886937) + " (1/2)", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(fragment.getString(2131886940), dialog.findViewById<TextView>(R.id.tv_message).text.toString())
        // The preference defaults to true and reads false after the hint shows; this flag is what
        // keeps the hint from showing twice.
        assertEquals(false, Prefs.get().getBoolean("keyPunishmentHint", true))
    }

    /** The toolbar's search keeps the tasks whose title holds the text. */
    @Test
    fun theToolbarSearchShowsTheMatchingTasks() {
        val fragment = openTab({ content = "read" }, { content = "run" })

        fragment.binding!!.toolbar.menu.performIdentifierAction(R.id.menu_search, 0)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Uppercase "RU" still matches "run", so the search ignores case.
        dialog.findViewById<EditText>(R.id.md_input_message).setText("RU")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { fragment.mAdapter.data.size == 1 }

        assertEquals(listOf("run"), fragment.mAdapter.data.map { it.extendTaskModel?.taskModel?.content })
    }
}
