package net.galmetec.lifeup.ui.mvp.main

import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.application.ActivityManager
import com.afollestad.materialdialogs.MaterialDialog
import net.galmetec.lifeup.base.BaseActivity
import net.galmetec.lifeup.datasource.network.vo.NewVersionVO
import net.galmetec.lifeup.ui.mvvm.main.todo.dialog.BackupHintBottomDialog
import net.galmetec.lifeup.ui.mvvm.aboutv2.AboutV2Activity
import net.galmetec.lifeup.ui.mvvm.pomodoro.PomodoroMainActivity
import net.galmetec.lifeup.ui.mvvm.profile.ProfileV2Activity
import net.galmetec.lifeup.mvp.mvvm.lab.LabActivity
import net.galmetec.lifeup.mvp.mvvm.statistics.StatisticsActivity
import unnamed.AchievementManager
import unnamed.AppUtils
import unnamed.LabHints
import unnamed.AchievementTab
import unnamed.FeelingsTab
import unnamed.DotViewTarget
import unnamed.EventManager
import unnamed.latestVersion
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

    private var drawerToggle: ActionBarDrawerToggle? = null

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
        // the tab a lifeup://api/tab link asks for (unnamed.MainTabCallableImpl)
        intent.getIntExtra("tab", 0).takeIf { it in fragmentTabs }?.let { bottomNavigation.selectedItemId = it }
        bottomNavigation.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        showTab(bottomNavigation.selectedItemId)
        joinViewModel()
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
                findToolbar(shown.view)?.let { setupDrawer(WeakReference(it)) }
            }
        }
        transaction.commitAllowingStateLoss() // also while stopped under another screen (reloadUserData)
    }

    private fun findToolbar(view: View?): Toolbar? = when (view) {
        is Toolbar -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findToolbar(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun onDrawerItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_home -> bottomNavigation.selectedItemId = R.id.tab_todo
            R.id.nav_pomodoro -> startActivity(Intent(this, PomodoroMainActivity::class.java))
            R.id.nav_history -> startActivity(Intent(this, net.galmetec.lifeup.ui.deprecated.HistoryActivity::class.java))
            R.id.nav_feelings -> startActivity(Intent(this, net.galmetec.lifeup.mvp.ui.activity.FeelingsActivity::class.java))
            R.id.nav_settings -> startActivity(Intent(this, net.galmetec.lifeup.ui.deprecated.SettingActivity::class.java))
            R.id.nav_about -> {
                viewModel.dismissDotViewTarget(DotViewTarget.ABOUT)
                AboutV2Activity.show(this, false)
            }
            R.id.nav_statistics -> {
                viewModel.dismissDotViewTarget(DotViewTarget.STATISTICS)
                startActivity(Intent(this, StatisticsActivity::class.java))
            }
            R.id.nav_lab -> {
                LabHints.instance.markDotSeen()
                viewModel.dismissDotViewTarget(DotViewTarget.LAB)
                startActivity(Intent(this, LabActivity::class.java))
            }
            R.id.nav_dlc -> startActivity(Intent(this, net.galmetec.lifeup.mvp.mvvm.dlc.DlcActivity::class.java))
            R.id.nav_help -> {
                viewModel.dismissDotViewTarget(DotViewTarget.HELP)
                AppUtils.openUrl(this, if (AppUtils.isChineseLocale(this)) HELP_URL_ZH else HELP_URL_EN, true)
            }
        }
        return true
    }

    fun setupDrawer(toolbarRef: WeakReference<Toolbar>) {
        val toolbar = toolbarRef.get() ?: return
        this.toolbar = toolbar
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerToggle?.let { drawerLayout.removeDrawerListener(it) }
        drawerToggle = toggle
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }

    fun setupToolbar(toolbarRef: WeakReference<Toolbar>) = setupDrawer(toolbarRef)

    fun setFragmentToolbar(toolbarRef: WeakReference<Toolbar>) = setupDrawer(toolbarRef)

    fun getCurrentToolbar(): Toolbar? = toolbar

    /** Fills the drawer's header with the user's name and address (again after they changed). */
    fun loadNavData() {
        val user = UserServiceImpl.getInstance().getUserModel()
        showUserHeader(user.nickName, user.userAddress)
    }

    private fun showUserHeader(name: String?, address: String?) {
        val header = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        header.findViewById<TextView>(R.id.tv_nav_user_name).text = name
        header.findViewById<TextView>(R.id.tv_nav_user_address).text = address
    }

    /** Shows the achievements unlocked since the last call (the queue that the trackers fill). */
    fun checkAchievementHint2() {
        val notices = AchievementManager.INSTANCE.drainHints()
        if (notices.isEmpty()) return
        MaterialDialog(this).show {
            title(R.string.achievement_unlocked)
            message(text = notices.joinToString("\n\n") { it.shownLines(this@MainActivity).joinToString("\n") })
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
        transaction.commitNowAllowingStateLoss()
        showTab(bottomNavigation.selectedItemId)
    }

    /** Recreates the screen with a fade instead of the default transition. */
    fun restartActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private val viewModel: MainActivityViewModel by viewModels()

    /**
     * The view model's start checks reach the screen: the user's header, the hint that hidden
     * modules moved to the module settings, a newer version, the backup hint and the achievements
     * that wait to be shown.
     */
    private fun joinViewModel() {
        lifecycleScope.launch { viewModel.userInfoFlow.filterNotNull().collect { showUserHeader(it.basicInfo.nickName, it.basicInfo.address) } }
        lifecycleScope.launch {
            viewModel.getUpdateEvents().collect {
                MaterialDialog(this@MainActivity).show {
                    title(R.string.hint_hide_module_title)
                    message(R.string.hint_hide_module_desc)
                    positiveButton(android.R.string.ok) { viewModel.onDismissHideModuleHint() }
                }
            }
        }
        lifecycleScope.launch { viewModel.getDotEvents().collect { showNewVersion(it as NewVersionVO) } }
        lifecycleScope.launch {
            viewModel.getQuickAddEvents().collect { BackupHintBottomDialog().show(supportFragmentManager, "backupHint") }
        }
        lifecycleScope.launch { viewModel.dotTargetsFlow.filterNotNull().collect { showDots(it) } }
        EventManager.shownEvents.observe(this) { if (it == 5) checkAchievementHint2() }
        viewModel.onUpdate()
    }

    /** A red dot beside the drawer's entries that have news (the settings, a newer version in about, the lab not yet opened, help, the statistics not yet viewed). */
    private fun showDots(targets: Set<DotViewTarget>) {
        val menu = findViewById<NavigationView>(R.id.nav_view).menu
        mapOf(R.id.nav_settings to DotViewTarget.SETTINGS, R.id.nav_about to DotViewTarget.ABOUT, R.id.nav_lab to DotViewTarget.LAB, R.id.nav_help to DotViewTarget.HELP, R.id.nav_statistics to DotViewTarget.STATISTICS, R.id.nav_dlc to DotViewTarget.DLC).forEach { (id, target) ->
            menu.findItem(id)?.actionView = if (target in targets) ImageView(this).apply { setImageResource(R.drawable.shape_nav_dot) } else null
        }
    }

    /** The newest version that the server lists, with its notes; its button opens the download. */
    private fun showNewVersion(versions: NewVersionVO) {
        val version = versions.latestVersion() ?: return
        MaterialDialog(this).show {
            title(R.string.about_new_version)
            message(text = listOfNotNull(version.versionName, version.versionDesc).joinToString("\n"))
            positiveButton(R.string.btn_update) {
                (version.downloadUrl ?: version.browserUrl)?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            }
            negativeButton(android.R.string.cancel)
        }
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private companion object {
        /** The help pages: the documents' start page that the app's guide links lead into, by language. */
        const val HELP_URL_ZH = "http://wiki.app.example/zh-cn/#/"
        const val HELP_URL_EN = "http://wiki.app.example/en/#/"
    }
}
