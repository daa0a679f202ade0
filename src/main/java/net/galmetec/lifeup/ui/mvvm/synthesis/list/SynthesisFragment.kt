package net.galmetec.lifeup.ui.mvvm.synthesis.list

import android.view.GestureDetector
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.models.synthesis.SynthesisCategory
import net.galmetec.lifeup.ui.mvvm.synthesis.add.AddSynthesisActivity
import unnamed.FabScrollBehavior

/**
 * The synthesis screen's page (SynthesisActivity): a tab with a SynthesisDetailFragment for each
 * recipe list of SynthesisViewModel (the shown list is kept as the current one), the selection
 * menu that a recipe's long press brings up in the toolbar, and the add button (AddSynthesisActivity).
 */
class SynthesisFragment : MvvmFragment() {

    private val synthesisViewModel: SynthesisViewModel by activityViewModels()

    private var categories: List<SynthesisCategory> = emptyList()

    /** The pages hand their list's touches to it: the add button hides while a list scrolls down. */
    val gestureDetector: GestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(activity, FabScrollBehavior(view = requireView().findViewById(R.id.fab)))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_synthesis

    override fun loadData() {
        val root = requireView()
        root.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.title_synthesis_page)
        val pager = root.findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = categories.size

            override fun getItem(position: Int): Fragment =
                SynthesisDetailFragment().apply { categoryId = categories[position].id ?: 0L }

            override fun getPageTitle(position: Int): CharSequence = categories[position].categoryName

            override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
        }
        root.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                categories.getOrNull(position)?.id?.let { synthesisViewModel.setSelectedId(it) }
            }
        })
        root.findViewById<View>(R.id.fab).setOnClickListener {
            AddSynthesisActivity.start(requireContext())
        }
        synthesisViewModel.categories.observe(viewLifecycleOwner) { list ->
            categories = list
            pager.adapter?.notifyDataSetChanged()
            val current = list.indexOfFirst { it.id == synthesisViewModel.selectedId.value }
            if (current >= 0) pager.currentItem = current
        }
    }

    override fun onVisibleToUser() {
        synthesisViewModel.updateCategories()
    }

    /** Shows the selection menu [menuRes] in the toolbar (fresh, so its groups start as written) and hides the add button. */
    fun findActionMenuView(menuRes: Int): ActionMenuView? {
        val root = view ?: return null
        val menuView = root.findViewById<ActionMenuView>(R.id.syn_action_menu)
        menuView.menu.clear()
        requireActivity().menuInflater.inflate(menuRes, menuView.menu)
        menuView.visibility = View.VISIBLE
        root.findViewById<View>(R.id.fab).visibility = View.GONE
        return menuView
    }

    /** Leaves the selection mode once [unlock]: the menu goes, the add button comes back. */
    fun refreshMode(unlock: Boolean) {
        if (!unlock) return
        val root = view ?: return
        root.findViewById<View>(R.id.syn_action_menu).visibility = View.GONE
        root.findViewById<View>(R.id.fab).visibility = View.VISIBLE
    }
}
