/*
 * Hosts a five-page tabbed pager whose tabs and pages stay in sync, showing real feature pages
 * only when the presenter has reported a token via updateTokenState and placeholder pages
 * otherwise. The inner adapter picks each page, records the current one weakly in currentPageRef,
 * and hands it the shared floating button or toolbar depending on which interfaces it implements.
 * Reselecting a tab or calling scrollToTopAndRefresh forwards to that recorded page. updateData
 * asks the presenter to load and may show a three-item hint dialog once the fragment is resumed.
 */
package net.galmetec.lifeup.ui.mvp.world

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.FloatingButtonHost
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.ui.mvp.board.BoardFragment
import net.galmetec.lifeup.ui.mvp.login.LoginActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.mvp.ui.fragment.MomentsFragment
import net.galmetec.lifeup.mvp.ui.fragment.OpenShopFragment
import net.galmetec.lifeup.ui.mvvm.randomtask.RandomTasksFragment
import net.galmetec.lifeup.ui.mvp.world.team.list.TeamListFragment
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.AppLogger
import unnamed.CloudPresenter
import unnamed.CloudPresenterImpl
import unnamed.CloudView
import unnamed.CrashReporter
import unnamed.FabHost
import unnamed.HintManager
import unnamed.ThemeAware
import unnamed.ToolbarMenuHost as ToolbarSetup
import unnamed.UserSession

/*
 *  World module hint on first visible.
 */

/*
 *  A simple [Fragment] subclass.
 *
 */
class CloudFragment : MvpFragment<CloudView, CloudPresenter>(), CloudView,ThemeAware{

    private var pagerAdapter: SectionsPagerAdapter? = null
    private var currentPageRef: WeakReference<ThemeAware>? = null   // 弱引用当前页
    override fun getLayoutResId(): Int = R.layout.fragment_cloud

    private var withoutToken = true

    override fun createPresenter(): CloudPresenter = CloudPresenterImpl()

    override fun updateData() {
        presenter?.loadData()
        AppLogger.info("isLastVisible = ${isUiVisible()}"+" isVis = $isVisible"+" isHidden = $isHidden")
        // The hint is offered only when a user is logged in, isUiVisible() is false, and the
        // fragment is both visible and not hidden; launchWhenResumed then defers the dialog until
        // the lifecycle reaches RESUMED.
        if (UserSession.isLoggedIn() && !isUiVisible() && isVisible && !isHidden) {
            lifecycleScope.launchWhenResumed {
                HintManager.runOnce("keyWorldModuleHint") {
                    val items = listOf(
                        CommonHintDialog.HintItem(
                            R.drawable.ic_hint_cloud_twinkling,
                            R.string.hint_world_module,
                            R.string.hint_world_module_desc,
                            true
                        ),
                        CommonHintDialog.HintItem(
                            R.drawable.ic_hint_menu_bulletin,
                            R.string.hint_world_module_market,
                            R.string.hint_world_module_market_desc,
                            true
                        ),
                        CommonHintDialog.HintItem(
                            R.drawable.ic_forum_black_24dp,
                            R.string.hint_world_module_moments,
                            R.string.hint_world_module_moments_desc,
                            true
                        )
                    )
                    CommonHintDialog(requireContext(), this@CloudFragment, items).show()
                }
            }
        }
    }

    /**
     * Looked up from rootView on every access, so it is only usable after the layout is inflated.
     */
    val fabView: View get() = rootView.findViewById<FloatingActionButton>(R.id.fab)
    override fun scrollToTopAndRefresh(){
        // No-op when no page has been recorded yet or the recorded page has been garbage
        // collected.
        currentPageRef?.get()?.scrollToTopAndRefresh()
    }
    fun hideFab(){
        // Checking the pending state first avoids restarting an animation that is already heading
        // to the same end state.
        if(rootView.findViewById<FloatingActionButton>(R.id.fab).isOrWillBeShown){
            rootView.findViewById<FloatingActionButton>(R.id.fab).hide()
        }
    }

    fun showFab(){
        if(rootView.findViewById<FloatingActionButton>(R.id.fab).isOrWillBeHidden){
            rootView.findViewById<FloatingActionButton>(R.id.fab).show()
        }
    }

    override fun updateTokenState(withoutToken: Boolean) {
        // Starts true, so pages built before the presenter reports are placeholders; getItem reads
        // this flag at the moment it creates a page.
        this.withoutToken = withoutToken
    }

    override fun initListeners() {
        (activity as MainActivity).setupDrawer(
            WeakReference(rootView.findViewById(R.id.toolbar)))
        rootView.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.bottom_nav_cloud)
    }

    override fun initObservers() {
        val mViewPager: ViewPager = rootView.findViewById(R.id.container)
        val tabs: TabLayout = rootView.findViewById(R.id.tabs)
        pagerAdapter = SectionsPagerAdapter(childFragmentManager)
        mViewPager.adapter = pagerAdapter
        // These two listeners link the pager and tabs in both directions, so swiping moves the tab
        // indicator and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        // With five pages, a limit of 3 keeps up to three pages on each side of the current one
        // alive instead of recreating them.
        mViewPager.offscreenPageLimit = 3
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(mViewPager))

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Tapping the tab that is already selected makes the current page scroll to top and
            // refresh.
            override fun onTabReselected(tab: TabLayout.Tab) {
                pagerAdapter?.currentPage()?.scrollToTopAndRefresh()
            }
        })
    }

    inner class SectionsPagerAdapter(val manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Starting at -1 guarantees the first setPrimaryItem call, for position 0, counts as a
         * change.
         */
        var currentPosition = -1
        /**
         * Read once when the adapter is built, so child fragments already held by
         * childFragmentManager, such as those restored after recreation, can be reused by getItem
         * instead of duplicated.
         */
        val fragments: List<Fragment> = manager.fragments

        fun currentPage(): ThemeAware? =
            currentPageRef?.get()

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position, so the
         * token flag at that moment decides whether the page is real or a placeholder.
         */
        override fun getItem(position: Int): Fragment {
            presenter?.loadData()

            if (withoutToken) {
                // Section numbers are one-based, so position 0 becomes section 1.
                return PlaceholderFragment.newInstance(position + 1, isWithoutToken = true)
            }
            return when (position) {
                0 -> fragments.firstOrNull { it is TeamListFragment } ?: TeamListFragment()
                1 -> fragments.firstOrNull { it is MomentsFragment } ?: MomentsFragment()
                2 -> fragments.firstOrNull { it is OpenShopFragment } ?: OpenShopFragment()
                3 -> fragments.firstOrNull {it is BoardFragment} ?: BoardFragment()
                4 -> fragments.firstOrNull { it is RandomTasksFragment } ?: RandomTasksFragment()
                else -> PlaceholderFragment.newInstance(position + 1, isWithoutToken = false)
            }
        }

        /**
         * 重写 setPrimaryItem 可以方便地对页面切换进行监视，此处差别化处理
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
            // 判断的是外层 CloudFragment 的状态
            if (isDetached || !isAdded) return

            // The pager calls this repeatedly for the same page, so the page-dependent setup runs
            // only when the position actually changes, for example once when swiping from 0 to 1.
            if (currentPosition != position) {
                currentPosition = position
                try {
                    // If the page does not implement ThemeAware the cast throws, the exception is
                    // printed, and currentPageRef keeps pointing at the previous page.
                    currentPageRef = WeakReference(any as ThemeAware)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Team list and shop pages bind the button and toolbar menu themselves; this
                // branch neither shows nor hides the button.
                if (any is TeamListFragment || any is OpenShopFragment) {
                    if(any is FabHost){
                        AppLogger.info("setupFab ${any::class.simpleName ?: ""}")
                        any.bindFab(fabView)
                    }
                    if (any is ToolbarSetup) {
                        AppLogger.info("setupToolbar ${any::class.simpleName ?: ""}")
                        rootView.findViewById<Toolbar>(R.id.toolbar)?.let {
                            any.setupToolbarMenu(it)
                        }
                    }
                } else if (any is FloatingButtonHost) {
                    // The button is shown before binding so the page starts with it visible; pages
                    // matching no branch get it hidden.
                    showFab()
                    any.bindFab(rootView.findViewById(R.id.fab))
                } else {
                    hideFab()
                }
            }
            try {
                // Failures from the base class are logged and reported instead of crashing the
                // pager.
                super.setPrimaryItem(container, position, any)
            } catch (e: Exception) {
                AppLogger.error(e)
                CrashReporter.getInstance().report(e)
            }
        }

        /**
         * Fixed at five, so getItem is asked for positions 0 through 4.
         */
        override fun getCount(): Int = 5
    }


    /**
     * Page used before a token is available, or for positions without a feature page, showing
     * either a login prompt or an upcoming-feature message.
     */
    class PlaceholderFragment : Fragment(),ThemeAware {

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView =
                inflater.inflate(R.layout.fragment_cloud_placeholder, container, false)
            // Without arguments the error text keeps whatever the layout defines.
            arguments?.getBoolean("isWithoutToken")?.let {
                if (it) {
                    rootView.findViewById<TextView>(R.id.tv_error2).text =
                        getString(R.string.login_first_hint)
                    // The whole placeholder view is the click target for going to login.
                    rootView.setOnClickListener { onLoginClick(it) }
                } else {
                    rootView.findViewById<TextView>(R.id.tv_error2).text =
                        getString(R.string.world_feature_upcoming)
                }
            }
            return rootView
        }

        /**
         * Left empty so reselecting a placeholder tab does nothing.
         */
        override fun scrollToTopAndRefresh() {

        }

        private fun onLoginClick(view: View) {
            startActivity(Intent(context, LoginActivity::class.java))
            // Finishing the host activity leaves LoginActivity as the screen the user continues
            // from.
            activity?.finish()
        }

        companion object {
            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(sectionNumber: Int, isWithoutToken: Boolean): PlaceholderFragment {
                return PlaceholderFragment().apply {
                    arguments = Bundle().apply {
                        // Keys must match those read back in onCreateView; only isWithoutToken is
                        // read there.
                        putInt("section_number", sectionNumber)
                        putBoolean("isWithoutToken", isWithoutToken)
                    }
                }
            }
        }
    }
}
