/*
 * Robolectric tests run the random-task page and its add screen against a local app server that is
 * started before each test and stopped after it. Helpers sign in through LoginRepository and
 * ProfileRepository and post tasks through RandomTaskRepository. The page is opened either alone
 * in a plain activity or as the world tab's fifth page in MainActivity. Each open waits until the
 * progress bar is hidden, after which title reads the task the page shows. Teardown destroys the
 * hosting activity, resets HostManager's hosts config and stops the server, in that order. The
 * cases cover adding a task, drawing and taking another user's task, editing and deleting one's
 * own, and reporting.
 */
package net.galmetec.lifeup.ui.mvvm.randomtask

import android.view.View
import android.widget.AbsListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import net.galmetec.lifeup.R
import net.galmetec.lifeup.config.http.host.HostManager
import net.galmetec.lifeup.datasource.network.vo.AddRandomTaskVO
import net.galmetec.lifeup.datasource.network.vo.SignUpVO
import net.galmetec.lifeup.datasource.repository.featureflag.data.HostsConfig
import net.galmetec.lifeup.ui.mvvm.randomtask.add.AddRandomTasksActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.world.CloudFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import unnamed.ModuleRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.CategoryRepository
import unnamed.LocalApiServer
import unnamed.LoginRepository
import unnamed.ProfileRepository
import unnamed.RandomTaskRepository
import unnamed.UserSession

/** The world tab's random-task page and its add screen against the app's server replacement (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class RandomTasksFragmentTest {
    /**
     * A new server is started for every test in setUp and stopped in tearDown.
     */
    private lateinit var server: server.AppServer
    /**
     * The page is set by whichever open helper the test called, and the title getter reads from
     * it.
     */
    private lateinit var page: RandomTasksFragment
    /**
     * The controller stays null until a page is opened, so teardown destroys an activity only when
     * there is one.
     */
    private var host: org.robolectric.android.controller.ActivityController<out AppCompatActivity>? = null

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
        // The server is started before any sign-in or post in the test.
        server = LocalApiServer.startAppServer()
    }

    @After
    fun tearDown() {
        host?.destroy() // the page's model stops listening to the add screens
        // A fresh HostsConfig replaces whatever hosts config the test left in HostManager.
        HostManager.hostsConfig = HostsConfig()
        server.stop()
    }

    /** Signs in as [account] the way LoginPresenter does after a sign-in service. */
    private fun signIn(account: String) = runBlocking {
        val vo = SignUpVO().apply { setAuthIdentifier(account); setAccessToken("t"); setNickname(account); setUserSex(2) }
        LoginRepository().login(vo, "qq")
        ProfileRepository().fetchProfile()
        // The check stops the test at once if the sign-in did not leave a session, before any post
        // depends on it.
        assertTrue(UserSession.isLoggedIn())
    }

    private fun post(vararg titles: String) = runBlocking {
        // Each title is posted as its own task, in order, under the account that is signed in at
        // the time.
        titles.forEach { RandomTaskRepository().postRandomTask(AddRandomTaskVO().apply { taskTitle = it }) }
    }

    /** The page in an activity, once it shows a task (or says there is none). */
    private fun openPage(): AppCompatActivity {
        // The controller is kept in host so tearDown can destroy the activity.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { host = it }.get()
        page = RandomTasksFragment()
        // commitNow attaches the page at once, so its binding exists before the wait below reads
        // the progress bar.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        LocalApiServer.waitFor { !page.binding.progressBar.isShown }
        return activity
    }

    /** The page as the program shows it: the world tab's fifth page, for a signed-in user with the world module on. */
    private fun openWorldPage(): AppCompatActivity {
        // The selected modules are set before MainActivity is built, so the screen starts with
        // these three modules on.
        ModuleRepositoryImpl.Companion.ModulePreferences.selectedModules = listOf(0 to true, 10 to true, 20 to true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { host = it }.get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_world
        // The TabLayout exists only once the world tab's content is shown, so the test waits for
        // it before selecting a tab.
        LocalApiServer.waitFor { activity.findViewById<TabLayout>(R.id.tabs) != null }
        // Index 4 is the fifth tab, the random-task page.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        val world = activity.supportFragmentManager.fragments.filterIsInstance<CloudFragment>().single()
        // The page is created and resumed after the tab switch rather than at once, so the test
        // waits until a resumed RandomTasksFragment is among the world fragment's children.
        LocalApiServer.waitFor { world.childFragmentManager.fragments.any { it is RandomTasksFragment && it.isResumed } }
        page = world.childFragmentManager.fragments.filterIsInstance<RandomTasksFragment>().single()
        LocalApiServer.waitFor { !page.binding.progressBar.isShown }
        return activity
    }

    /**
     * The title is read from the view on each access, so every wait sees the task shown at that
     * moment.
     */
    private val title get() = page.binding.tvRandomTasks.text.toString()

    /**
     * The first page of up to 30 tasks is read straight from the server; the !! fails the test if
     * the list is missing.
     */
    private fun serverTitles() = runBlocking { RandomTaskRepository().getRandomTasks(1, 30, false)!!.list!!.map { it.taskTitle } }

    /** The add screen the page's button (or its edit) opened, saved with [text]. */
    private fun save(page: AppCompatActivity, text: String): AddRandomTasksActivity {
        // Robolectric only records the started activity, so the add screen is built from the
        // intent the page sent.
        val add = Robolectric.buildActivity(AddRandomTasksActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        add.findViewById<TextInputLayout>(R.id.til_to_do_text).editText!!.setText(text)
        // Only the finish click is done here; each caller checks whether the save was accepted.
        shadowOf(add).clickMenuItem(R.id.action_finish)
        return add
    }

    private fun pickPopupItem(title: String) {
        // Popups and dialogs are not in the activity's view tree, so the window root views are
        // read from WindowManagerGlobal through reflection.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = global.javaClass.getMethod("getWindowViews").invoke(global) as List<View>
        // The roots are searched newest first, so the popup or dialog just shown is searched
        // before the activity's own window.
        val list = roots.asReversed().firstNotNullOf { listIn(it) }
        // The item is matched by its toString text; first throws if no row has that title, which
        // fails the test.
        val i = (0 until list.count).first { list.getItemAtPosition(it).toString() == title }
        // performItemClick accepts a null view, so the row's position and id are enough to fire
        // the list's item listener.
        list.performItemClick(null, i, list.getItemIdAtPosition(i))
    }

    /**
     * The search is depth first and returns the first AbsListView under the view, or null if there
     * is none.
     */
    private fun listIn(view: View): AbsListView? =
        view as? AbsListView ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun theButtonAddsATaskAndAnEmptyTextIsRefused() {
        signIn("ann")
        val activity = openWorldPage()
        // Before anything is posted the page shows the empty-list text in place of a task.
        assertEquals(activity.getString(R.string.random_tasks_empty_list), title)
        // The add button belongs to the parent world fragment's view, not to the page.
        page.requireParentFragment().requireView().findViewById<View>(R.id.fab).performClick()
        val add = save(activity, "")
        // An empty text leaves an error on the field and nothing on the server.
        assertNotNull(add.findViewById<TextInputLayout>(R.id.til_to_do_text).error)
        assertEquals(emptyList<String>(), serverTitles())

        add.findViewById<TextInputLayout>(R.id.til_to_do_text).editText!!.setText("Walk")
        shadowOf(add).clickMenuItem(R.id.action_finish)
        // The wait needs both the add screen finishing and the page showing the new task, so the
        // assertions below run after the page has refreshed.
        LocalApiServer.waitFor { add.isFinishing && title == "Walk" }
        assertTrue(add.isFinishing)
        assertEquals(listOf("Walk"), serverTitles())
        assertEquals("Walk", title)
    }

    @Test
    fun anotherUsersTaskIsDrawnAndTakenIntoTheToDoList() {
        signIn("poster")
        post("Walk", "Read")
        // The tasks are posted by poster and drawn by taker, so the page treats them as another
        // user's tasks.
        signIn("taker")
        openPage()
        val first = title
        page.binding.btnNext.performClick()
        LocalApiServer.waitFor { title != first }
        // With only two tasks on the server, a different title after next means both were shown.
        assertEquals(setOf("Walk", "Read"), setOf(first, title))
        // The edit button stays hidden for a task someone else posted.
        assertTrue(!page.binding.btnEdit.isShown)

        val drawn = title
        page.binding.btnTakeIt.performClick()
        LocalApiServer.waitFor { title != drawn }
        // Taking the task saves exactly one local to-do, and its randomTasksId links it back to
        // the random task.
        val todo = CategoryRepository.getInstance().getTasks(false, -1L).single()
        assertEquals(drawn, todo.content)
        assertNotNull(todo.extraInfo_2.randomTasksId)
        // After the drawn task is taken, the page moves on and shows the other of the two tasks,
        // which was shown first.
        assertEquals(first, title)
    }

    @Test
    fun theOwnTaskIsEditedAndDeleted() {
        signIn("ann")
        post("Walk")
        val activity = openPage()
        assertEquals("Walk", title)
        // The edit button is shown for the signed-in user's own task.
        assertTrue(page.binding.btnEdit.isShown)
        page.binding.btnEdit.performClick()
        pickPopupItem(activity.getString(R.string.edit))
        val add = Robolectric.buildActivity(AddRandomTasksActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val field = add.findViewById<TextInputLayout>(R.id.til_to_do_text).editText!!
        // The add screen fills the field after it opens, so the test waits for Walk before typing;
        // otherwise the loaded text could overwrite Run.
        LocalApiServer.waitFor { field.text.toString() == "Walk" }
        field.setText("Run")
        shadowOf(add).clickMenuItem(R.id.action_finish)
        // The wait needs both the screen finishing and the page showing the edited title.
        LocalApiServer.waitFor { add.isFinishing && title == "Run" }
        assertEquals(listOf("Run"), serverTitles())
        assertEquals("Run", title)

        page.binding.btnEdit.performClick()
        pickPopupItem(activity.getString(R.string.delete))
        // The delete is done when the server's list is empty and the page no longer shows Run.
        LocalApiServer.waitFor { serverTitles().isEmpty() && title != "Run" }
        assertEquals(emptyList<String>(), serverTitles())
        assertEquals(activity.getString(R.string.random_tasks_empty_list), title)
    }

    @Test
    fun aReportTakesATypeAndTheTaskLeavesThePage() {
        signIn("poster")
        post("Ads")
        signIn("judge")
        val activity = openPage()
        assertEquals("Ads", title)
        page.binding.ivReport.performClick()
        // The report choices appear in an AlertDialog after the click, and pickPopupItem finds
        // that dialog's list among the window roots.
        LocalApiServer.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        pickPopupItem("Spam")
        LocalApiServer.waitFor { title != "Ads" }
        // After the report the only task leaves the page, which falls back to the empty-list text.
        assertEquals(activity.getString(R.string.random_tasks_empty_list), title)
    }
}
