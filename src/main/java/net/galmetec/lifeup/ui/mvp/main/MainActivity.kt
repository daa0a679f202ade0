package net.galmetec.lifeup.ui.mvp.main

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.ui.mvvm.aboutv2.AboutV2Activity
import net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity
import net.galmetec.lifeup.ui.mvvm.profile.ProfileV2Activity
import unnamed.AchievementManager
import unnamed.AchievementTab
import unnamed.FeelingsTab
import unnamed.FragmentTab
import unnamed.MeFragmentTab
import unnamed.ModuleRepositoryImpl
import unnamed.ShopFragmentTab
import unnamed.StatisticTab
import unnamed.StatusFragmentTab
import unnamed.ToDoFragmentTab
import unnamed.UserServiceImpl
import unnamed.WorldTab

/**
 * The main screen: one fragment per bottom tab, each bringing its own toolbar, which it hands to
 * setupDrawer so that its navigation button opens the drawer.
 */
class MainActivity : BaseActivity() {

    /** The bottom-bar item id of each module's tab (a tab not named here gets a new id). */
    private val tabIds: Map<Class<out FragmentTab>, Int> = mapOf(ToDoFragmentTab::class.java to R.id.tab_todo, StatusFragmentTab::class.java to R.id.tab_status, WorldTab::class.java to R.id.tab_world, ShopFragmentTab::class.java to R.id.tab_shop, AchievementTab::class.java to R.id.tab_achievement, MeFragmentTab::class.java to R.id.tab_me, StatisticTab::class.java to R.id.tab_statistic, FeelingsTab::class.java to R.id.tab_feelings)

    /** The modules chosen in the module settings, in their order, by bottom-bar item. */
    private var fragmentTabs: Map<Int, FragmentTab> = emptyMap()

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var bottomNavigation: BottomNavigationView

    /** The toolbar of the tab on screen, as its fragment handed it to setupDrawer. */
    var toolbar: Toolbar? = null
        private set

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun loadTask() {
        ActivityManager.registerMainActivity(WeakReference(this))
        drawerLayout = findViewById(R.id.drawer_layout)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        fragmentTabs = ModuleRepositoryImpl.repository.listModules().associateBy { tabIds[it.javaClass] ?: View.generateViewId() }
        fragmentTabs.entries.forEachIndexed { order, (itemId, tab) ->
            bottomNavigation.menu.add(Menu.NONE, itemId, order, tab.titleRes).setIcon(tab.iconRes)
        }
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener { onDrawerItemSelected(it) }
        bottomNavigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        showTab(bottomNavigation.selectedItemId)
    }

    private fun showTab(itemId: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            transaction.hide(fragment)
        }
        toolbar = null
        fragmentTabs[itemId]?.let { tab ->
            val shown = supportFragmentManager.findFragmentByTag(tab.tag)
            if (shown == null) {
                transaction.add(R.id.fragment_container, tab.newInstance(), tab.tag)
            } else {
                transaction.show(shown)
            }
        }
        transaction.commit()
    }

    private fun onDrawerItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_home -> bottomNavigation.selectedItemId = R.id.tab_todo
            R.id.nav_pomodoro -> startActivity(Intent(this, PomodoroMainActivity::class.java))
            R.id.nav_history -> startActivity(Intent(this, net.galmetec.lifeup.ui.deprecated.HistoryActivity::class.java))
            R.id.nav_feelings -> startActivity(Intent(this, net.galmetec.lifeup.mvp.ui.activity.FeelingsActivity::class.java))
            R.id.nav_settings -> startActivity(Intent(this, net.galmetec.lifeup.ui.deprecated.SettingActivity::class.java))
            R.id.nav_about -> AboutV2Activity.show(this, false)
        }
        return true
    }

    fun setupDrawer(toolbarRef: WeakReference<Toolbar>) {
        val toolbar = toolbarRef.get() ?: return
        this.toolbar = toolbar
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    fun setupToolbar(toolbarRef: WeakReference<Toolbar>) = setupDrawer(toolbarRef)

    fun setFragmentToolbar(toolbarRef: WeakReference<Toolbar>) = setupDrawer(toolbarRef)

    fun getCurrentToolbar(): Toolbar? = toolbar

    /** Fills the drawer's header with the user's name and address (again after they changed). */
    fun loadNavData() {
        val user = UserServiceImpl.getInstance().getUserModel()
        val header = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        header.findViewById<TextView>(R.id.tv_nav_user_name).text = user.nickName
        header.findViewById<TextView>(R.id.tv_nav_user_address).text = user.userAddress
    }

    /** Shows the achievements unlocked since the last call (the queue that the trackers fill). */
    fun checkAchievementHint2() {
        val notices = AchievementManager.INSTANCE.drainHints()
        if (notices.isEmpty()) return
        MaterialDialog(this).show {
            title(R.string.achievement_unlocked)
            message(text = notices.joinToString("\n\n") { it.title + "\n" + it.desc })
            positiveButton(android.R.string.ok)
        }
    }

    /** Opens the user's profile screen (the Me tab's avatar and name). */
    fun openProfile(view: View) {
        startActivity(Intent(this, ProfileV2Activity::class.java))
    }

    /** Back to the first tab, the to-do list (as the drawer's home entry). */
    fun returnToMain() {
        bottomNavigation.selectedItemId = R.id.tab_todo
    }

    fun handleError(throwable: Throwable) {
        showMessage(throwable.message ?: throwable.toString())
    }

    /** The user's data changed (sync, restore): every tab is built again from it. */
    fun reloadUserData() {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            transaction.remove(fragment)
        }
        transaction.commitNow()
        showTab(bottomNavigation.selectedItemId)
    }

    /** Recreates the screen with a fade instead of the default transition. */
    fun restartActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
