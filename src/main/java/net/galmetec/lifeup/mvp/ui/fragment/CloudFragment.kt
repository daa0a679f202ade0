/*
 * Shows a three-tab pager whose pages are built by the inner SectionsPagerAdapter. Each page is
 * either a PlaceholderFragment or a real content fragment, depending on lastVisible, which the
 * view callback setLastVisible sets. When the current page changes, setPrimaryItem gives the
 * floating action button and toolbar to pages that can bind them and hides the button for all
 * others. Reselecting the current tab forwards to that page through a weak reference. updateData
 * asks the presenter to prepare data and may show a hint dialog once.
 */
package net.galmetec.lifeup.mvp.ui.fragment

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
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.mvp.ui.activity.LoginActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.CloudPresenter
import unnamed.CloudPresenterImpl
import unnamed.CloudView
import unnamed.CrashReporter
import unnamed.FabBindable
import unnamed.HintSettings
import unnamed.Reselectable
import unnamed.ToolbarBindable

class CloudFragment : MvpFragment<CloudView, CloudPresenter>(), CloudView {

    /**
     * Starts as true, so pages created before setLastVisible(false) arrives are token-error
     * placeholders. getItem reads it only when it builds a page.
     */
    private var lastVisible = true
    /**
     * Stays null until initViewPager runs, which is why the reselect listener reads it with a safe
     * call.
     */
    private var pagerAdapter: SectionsPagerAdapter? = null

    override val layoutId: Int = R.layout.fragment_cloud

    override fun createPresenter(): CloudPresenter {
        return CloudPresenterImpl()
    }

    override fun initViewPager() {
        val viewPager: ViewPager = rootView.findViewById(R.id.container)
        val tabs: TabLayout = rootView.findViewById(R.id.tabs)

        // Create the adapter that will return a fragment for each of the three
        // primary sections.
        pagerAdapter = SectionsPagerAdapter(childFragmentManager)
        // Set up the ViewPager with the sections adapter.
        viewPager.adapter = pagerAdapter
        // The two listeners keep the tabs and pager in step both ways: swiping moves the tab
        // indicator and tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        // With three pages, a limit of 3 on each side covers the other two pages, so all pages
        // stay created.
        viewPager.offscreenPageLimit = 3
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                // Does nothing if no page has become primary yet, if the current page is not
                // Reselectable, or if the page has been collected.
                pagerAdapter?.primaryItem?.onReselected()
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

        })

    }

    override fun updateData() {
        presenter?.prepareData()
        AppLogger.e("isLastVisible = $isLastVisible isVis = $isVisible isHidden = $isHidden")

        // The hint needs four things together: the app config enables it, isLastVisible is false,
        // and the fragment is both visible and not hidden. The launch then waits until the
        // fragment is resumed, and runOnce keys the dialog to that string so it appears only once.
        if (AppConfig.isEnabled() && !isLastVisible && isVisible && isHidden.not()) {
            lifecycleScope.launchWhenResumed {
                HintSettings.runOnce("keyWorldModuleHint") {
                    CommonHintDialog(
                        requireContext(), this@CloudFragment, listOf(
                            CommonHintDialog.Item(
                                R.drawable.ic_lets_trade,
                                R.string.dialog_cloud_hint_item_1_title,
                                R.string.dialog_cloud_hint_item_1_intro,
                                true
                            ),
                            CommonHintDialog.Item(
                                R.drawable.ic_go_to_work,
                                R.string.dialog_cloud_hint_item_2_title,
                                R.string.dialog_cloud_hint_item_2_intro,
                                true
                            ),
                            CommonHintDialog.Item(
                                R.drawable.ic_good_unicorn,
                                R.string.dialog_cloud_hint_item_3_title,
                                R.string.dialog_cloud_hint_item_3_intro,
                                true
                            ),
                        )
                    ).show()
                }
            }

        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED; the
     * other pages stop at STARTED.
     */
    inner class SectionsPagerAdapter(private val fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Taken from the child fragment manager when the adapter is built, so getItem can return a
         * page already held there instead of a fresh instance of the same type.
         */
        private val fragments = fragmentManager.fragments

        /**
         * Held weakly so the adapter does not keep a page alive after it is destroyed.
         */
        private var primaryItemRef: WeakReference<Reselectable>? = null

        val primaryItem
            get() = primaryItemRef?.get()

        override fun getItem(position: Int): Fragment {
            // getItem is called to instantiate the fragment for the given page.
            presenter?.prepareData()
            // Example: with lastVisible true, position 0 gives a placeholder with section number 1
            // and isWithoutToken true. With lastVisible false, it gives a TeamListFragment.
            return when {
                lastVisible -> PlaceholderFragment.newInstance(
                    position + 1,
                    true
                )
                else -> {
                    when (position) {
                        0 -> fragments.firstOrNull { it is TeamListFragment }
                            ?: TeamListFragment()
                        1 -> fragments.firstOrNull { it is MomentsFragment } ?: MomentsFragment()
                        2 -> fragments.firstOrNull { it is OpenShopFragment } ?: OpenShopFragment()
                        3 -> fragments.firstOrNull { it is BoardFragment } ?: BoardFragment()
                        else -> PlaceholderFragment.newInstance(position + 1, false)
                    }
                }
            }
        }

        override fun getCount(): Int {
            // Fixes the pages at positions 0 to 2.
            return 3
        }

        /**
         * Starts at -1, so the first setPrimaryItem call always counts as a page change.
         */
        private var currentPosition = -1

        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {

            // Returns early once the fragment is detached or not added, so rootView and the fab
            // are never looked up in that state.
            if (isDetached || !isAdded) {
                return
            }

            // The pager calls this often for the same page, so the fab and toolbar are rebound
            // only when the position really changes.
            if (currentPosition != position) {
                currentPosition = position
                try {
                    // If the page is not Reselectable, the cast throws and is caught, and
                    // primaryItemRef keeps the page it held before.
                    primaryItemRef = WeakReference(item as Reselectable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Only these two page types receive the fab and toolbar. Every other page,
                // including placeholders, hides the fab.
                if (item is TeamListFragment || item is OpenShopFragment) {
                    if (item is FabBindable) {
                        AppLogger.e("setupFab ${item::class.simpleName ?: ""}")
                        item.bindFab(fab)
                    }
                    if (item is ToolbarBindable) {
                        AppLogger.e("setupToolbar ${item::class.simpleName ?: ""}")
                        rootView.findViewById<Toolbar>(R.id.toolbar)?.let(item::setupToolbar)
                    }
                } else {
                    hideFab()
                }
            }


            // Any exception from the base adapter is logged and sent to the crash reporter instead
            // of being rethrown.
            try {
                super.setPrimaryItem(container, position, item)
            } catch (e: Exception) {
                AppLogger.d(e)
                CrashReporter.getInstance().recordException(e)
            }

        }
    }

    /**
     * Fills a tab in place of real content and shows one of two error messages.
     */
    class PlaceholderFragment : Fragment(), Reselectable {

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.fragment_testing, container, false)
            // Without arguments, the layout keeps its own text and gets no click handler.
            arguments?.let { bundle ->
                if (bundle.getBoolean("isWithoutToken")) {
                    rootView.findViewById<TextView>(R.id.tv_error2).text = getString(R.string.error_without_token)
                    // Tapping anywhere on the page opens LoginActivity and finishes the host
                    // activity.
                    rootView.setOnClickListener {
                        val intent = Intent(context, LoginActivity::class.java)
                        startActivity(intent)
                        activity?.finish()
                    }
                } else {
                    rootView.findViewById<TextView>(R.id.tv_error2).text = getString(R.string.error_unknown)
                }
            }

            return rootView
        }

        companion object {

            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(sectionNumber: Int, isWithoutToken: Boolean): PlaceholderFragment {
                val fragment = PlaceholderFragment()
                val bundle = Bundle()
                bundle.putInt("section_number", sectionNumber)
                bundle.putBoolean("isWithoutToken", isWithoutToken)
                fragment.arguments = bundle
                return fragment
            }
        }

        /**
         * Left empty on purpose, so it satisfies Reselectable and the cast in setPrimaryItem
         * succeeds for placeholders.
         */
        override fun onReselected() {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looks the button up again on each access and returns it as a plain View, the type bindFab
     * receives.
     */
    val fab: View
        get() {
            return rootView.findViewById<FloatingActionButton>(R.id.fab)
        }

    fun hideFab() {
        // Hides only a button that is shown or is being shown, so a button already hiding is left
        // alone.
        if (rootView.findViewById<FloatingActionButton>(R.id.fab).isOrWillBeShown) {
            rootView.findViewById<FloatingActionButton>(R.id.fab).hide()
        }
    }

    fun showFab() {
        // Mirrors hideFab: shows only a button that is hidden or is being hidden.
        if (rootView.findViewById<FloatingActionButton>(R.id.fab).isOrWillBeHidden) {
            rootView.findViewById<FloatingActionButton>(R.id.fab).show()
        }
    }

    /**
     * Only pages that getItem creates after this call see the new value.
     */
    override fun setLastVisible(boolean: Boolean) {
        lastVisible = boolean
    }

    /**
     * Assumes the host is MainActivity; any other activity makes this cast throw. The toolbar is
     * passed to the activity as a weak reference, and then its title is set.
     */
    override fun initToolbar() {
        (activity as MainActivity).setToolbarRef(
            WeakReference(rootView.findViewById(R.id.toolbar))
        )
        rootView.findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.nav_title_cloud)
        }
    }
}
