/*
 * Runs a search screen with an always-open search field in the toolbar above three tabbed pages in
 * a ViewPager2. The field and the pages meet only through the activity-scoped SearchViewModel: a
 * submitted query goes into its content, and any later content value is written back into the
 * field. initViews builds the pager and tab titles, then passes the toolbar to setupSearchView,
 * which inflates the search menu into it.
 */
package net.galmetec.lifeup.mvp.mvvm.search

import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.galmetec.lifeup.base.MvvmFragment
import net.galmetec.lifeup.ui.mvp.world.team.member.TeamMemberFragment
import net.galmetec.lifeup.mvp.ui.fragment.OpenShopFragment
import net.galmetec.lifeup.ui.mvp.world.team.list.TeamListFragment
import net.galmetec.lifeup.ui.mvvm.search.SearchViewModel
import net.galmetec.lifeup.R
import unnamed.AppLogger as Logger

class SearchFragment : MvvmFragment() {

    /**
     * activityViewModels scopes the model to the host activity, so fragments of the same activity
     * get this same SearchViewModel instance.
     */
    private val viewModel by activityViewModels<SearchViewModel>()

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    private fun setupSearchView(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_search)
        val menuSearch = toolbar.menu
        // Get the search menu.
        val searchView = MenuItemCompat.getActionView(menuSearch?.findItem(R.id.action_search)) as SearchView
        // Keeps the field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false)


        viewModel.content.observe(this) {
            // Null or blank values are ignored, so an empty content never clears the field.
            if (it.isNullOrBlank()) return@observe
            if (it == searchView.query) return@observe
            // Passing false sets the text without submitting it, so the observer does not fire
            // onQueryTextSubmit and loop back into setContent.
            searchView.setQuery(it, false)
        }


        // Push submitted queries to the shared view model.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Logger.e("update Text = $query")
                viewModel.setContent(query)
                // Returning false leaves SearchView to run its default submit handling after the
                // model is updated.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })

        // search_src_text is the text field inside SearchView; only its hint colour is changed
        // here.
        searchView.findViewById<EditText>(R.id.search_src_text).setHintTextColor(
            ContextCompat.getColor(requireContext(), R.color.textColor3)
        )
    }


    override fun initViews() {
        val viewPager: ViewPager2 = rootView.findViewById(R.id.view_pager)
        val tabs: TabLayout = rootView.findViewById(R.id.tabs)
        sectionsPagerAdapter = SectionsPagerAdapter()
        viewPager.adapter = sectionsPagerAdapter
        // Titles follow the adapter's page order: 0 team list, 1 open shop, 2 team members, with
        // any other position falling back to the first title.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            tab.text = when(position){
                0 -> getString(R.string.team_title_home)
                1 -> getString(R.string.shop_title_open)
                2 -> getString(R.string.title_team_members)
                else -> getString(R.string.team_title_home)
            }

        }.attach()

        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)

        initToolbar(toolbar, getString(R.string.activity_title_search), true)


        setupSearchView(toolbar)
        toolbar.setNavigationOnClickListener {
            activity?.finish()
        }
        // With three pages, a limit of 3 keeps every page alive while tabs are switched.
        viewPager.offscreenPageLimit = 3

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabSelected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_search
    }


    inner class SectionsPagerAdapter : FragmentStateAdapter(this) {
        /**
         * Read once, when the adapter is built in initViews; createFragment reuses the first
         * fragment of the matching type found here, and otherwise creates a new one with true.
         */
        val fragments = parentFragmentManager.fragments
        override fun createFragment(position: Int): Fragment {

            return when(position){
                0 -> {
                    var instance = fragments.firstOrNull {
                        it is TeamListFragment
                    }
                    if (instance == null) {
                        instance = TeamListFragment(true)
                    }
                    instance
                }
                1 -> {
                    var instance = fragments.firstOrNull {
                        it is OpenShopFragment
                    }
                    if (instance == null) {
                        instance = OpenShopFragment(true)
                    }
                    instance
                }
                2 -> {
                    var instance = fragments.firstOrNull {
                        it is TeamMemberFragment
                    }
                    if (instance == null) {
                        instance = TeamMemberFragment(true)
                    }
                    instance
                }
                else -> {
                    // The pager never asks for a position outside 0..2 while getItemCount returns
                    // 3.
                    throw IllegalStateException("error position = $position")
                }

            }



        }

        override fun getItemCount(): Int {
            // Must match the three branches of createFragment and the three tab titles.
            return 3
        }
    }








}
