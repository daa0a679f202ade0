/*
 * Hosts a tabbed picture manager: a ViewPager2 shows one PicListFragment per page through an inner
 * FragmentStateAdapter, and each tab is labeled from its page's title resource. The page list
 * comes from the view model's pages flow, collected while the view lifecycle is at least STARTED,
 * and each emission replaces the adapter's list in place. A SelectToolbarDirector built from this
 * view's toolbars and tabs is stored and handed out through SelectParentFragment, and its back
 * callback goes to the activity's dispatcher. The toolbar's navigation button finishes the host
 * activity.
 */
package net.galmetec.lifeup.ui.mvvm.picmanager

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.base.coroutine.CoroutineScopes
import net.galmetec.lifeup.base.replaceViewBinding
import net.galmetec.lifeup.base.setupToolbar
import net.galmetec.lifeup.databinding.FragmentPicBinding
import net.galmetec.lifeup.view.select.SelectParentFragment
import net.galmetec.lifeup.view.select.SelectToolbarDirector

class PicManagerFragment :
    MvvmViewBindingFragment<FragmentPicBinding>(FragmentPicBinding::inflate),
    SelectParentFragment {

    private val viewModel: PicManagerViewModel by viewModels()
    private var toolbarDirector: SelectToolbarDirector? = null
    /**
     * The tab mediator and the flow collector both read this adapter and share its mutable list.
     */
    private var sectionsAdapter: SectionsPagerAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_pic

    override fun initView() {
        // If replaceViewBinding yields null, none of the view setup below runs.
        val b = replaceViewBinding() ?: return

        setupToolbar(b.pictureToolbar, getString(R.string.title_picture_manager_page))
        b.pictureToolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        setHasOptionsMenu(true)

        // The adapter and tab mediator are built only while the field is null or the ViewPager
        // has no adapter, so repeated initView calls on one view create no second mediator.
        if (sectionsAdapter == null || b.vp2Container.adapter == null) {
            sectionsAdapter = SectionsPagerAdapter(ArrayList())
            // Set up the ViewPager with the sections adapter.
            if (b.vp2Container.adapter != null) {
                b.vp2Container.adapter = null
            }
            b.vp2Container.adapter = sectionsAdapter
            // Titles are looked up by position in the adapter's current list, so a position past
            // its end leaves that tab untitled.
            TabLayoutMediator(b.tabs, b.vp2Container) { tab, position ->
                val adapter = sectionsAdapter ?: return@TabLayoutMediator
                val item = adapter.list.getOrNull(position) ?: return@TabLayoutMediator
                tab.text = getString(item.tabTitleRes)
            }.attach()
        }

        CoroutineScopes.scopeOf(viewLifecycleOwner).launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission clears and refills the list, then notifyDataSetChanged refreshes
                // every page. If the adapter is null, the emission is dropped.
                viewModel.pages.collect { pages ->
                    val adapter = sectionsAdapter
                    if (adapter != null) {
                        adapter.list.clear()
                        adapter.list.addAll(pages)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }

        b.vp2Container.offscreenPageLimit = 3

        // The director is created only when a context is present, so without one toolbarDirector
        // stays at its earlier value.
        context?.let { c ->
            val director = SelectToolbarDirector.create {
                it.setContext(c)
                it.setSelectToolbarProvider { b.selectToolbar }
                it.setAppBarZProvider { b.appBar.z }
                it.setMenuInflater(activity?.menuInflater)
                it.setFragment(this@PicManagerFragment)
                it.setTabLayout(b.tabs)
            }
            setToolbarDirector(director)
            // The callback is tied to the fragment's own lifecycle, not the view lifecycle.
            requireActivity().onBackPressedDispatcher.addCallback(this, director.backPressedCallback)
        }
    }

    override fun getSelectToolbarDirector(): SelectToolbarDirector? {
        return toolbarDirector
    }

    fun setToolbarDirector(director: SelectToolbarDirector?) {
        toolbarDirector = director
    }

    inner class SectionsPagerAdapter(val list: MutableList<PicManagerViewModel.PicPage>) :
        FragmentStateAdapter(this@PicManagerFragment) {

        override fun createFragment(position: Int): Fragment {
            val fragment = PicListFragment()
            // The new page reads its directory from the list entry at this position.
            fragment.dirName = list[position].dirName
            return fragment
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }
}
