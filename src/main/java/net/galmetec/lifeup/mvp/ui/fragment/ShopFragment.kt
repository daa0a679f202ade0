/*
 * Hosts the shop screen: a two-page ViewPager with shop items at position 0 and the inventory at
 * position 1, a toolbar menu for sort sheets, settings dialogs and category management, and a
 * selection toolbar that child pages open through enterSelectMode. Sort choices and shop settings
 * live in OptionsPreferencesProvider under string keys. Saving one refreshes the matching child
 * page through cached weak references to the child fragments. SectionsPagerAdapter creates or
 * reuses those child fragments and records the visible one in currentFragmentRef. The search view
 * forwards queries to that page when it is a SearchablePage. The selectMode flag is shared state:
 * back presses, tab changes and reset all end it, and the toolbar is rebuilt each time it ends.
 */
package net.galmetec.lifeup.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Switch
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import net.galmetec.lifeup.R
import net.galmetec.lifeup.base.MvpFragment
import net.galmetec.lifeup.models.ShopCategoryModel
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity
import net.galmetec.lifeup.mvp.ui.activity.AddShopItemActivity
import net.galmetec.lifeup.mvp.ui.activity.InventoryRecordActivity
import net.galmetec.lifeup.ui.mvp.main.MainActivity
import net.galmetec.lifeup.ui.mvp.shop.inventory.InventoryItemFragment
import net.galmetec.lifeup.view.dialog.CommonHintDialog
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider
import kotlinx.coroutines.launch
import com.afollestad.materialdialogs.MaterialDialog as AppDialog
import unnamed.BackPressInterceptor
import unnamed.CategoryPickerDialog
import unnamed.CrashReporter
import com.afollestad.materialdialogs.WhichButton as DialogAction
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.customview.customView as setCustomView
import unnamed.AppLogger as ErrorLogger
import unnamed.ShopEffectsDialogs as GoodsEffectView
import unnamed.HintManager as OnceHints
import unnamed.SavingsDialogController as PromptDialog
import unnamed.ShopServiceImpl
import unnamed.SearchablePage
import unnamed.ShopPage
import unnamed.ShopPresenter
import unnamed.ShopPresenterImpl
import unnamed.ShopService as ShopRepository
import unnamed.ShopView
import unnamed.ToastHelper
import unnamed.Analytics as Tracker

/**
 * Acts as the ShopView for ShopPresenterImpl and as a BackPressInterceptor whose onBackPressed
 * consumes the press only while select mode is active.
 */
class ShopFragment : MvpFragment<ShopView, ShopPresenter>(), ShopView, BackPressInterceptor {
    /**
     * True while the selection toolbar is shown; enterSelectMode sets it, and both exit methods
     * clear it before rebuilding the main toolbar.
     */
    private var selectMode = false
    /**
     * Menu resource last inflated into the selection toolbar, so enterSelectMode can skip
     * reinflating when the same menu is asked for again.
     */
    private var lastMenuResId: Int? = null
    /**
     * Resolved on first use from ShopServiceImpl.getInstance(); the category dialogs query it for
     * a category id before deleting.
     */
    val repository: ShopRepository by lazy { ShopServiceImpl.getInstance() }

    /**
     * Unsynchronized lazy, so it must only be built from the main thread; it is bound to
     * childFragmentManager, which ties the pages to this fragment's lifecycle.
     */
    val pagerAdapter: SectionsPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SectionsPagerAdapter(childFragmentManager)
    }

    /**
     * Weak caches of the two child pages, filled by the pager adapter or by the lookup methods, so
     * this fragment does not keep a page alive on its own.
     */
    var inventoryItemFragmentRef: WeakReference<InventoryItemFragment>? = null
    var shopItemFragmentRef: WeakReference<ShopItemFragment>? = null

    /**
     * Page last reported by setPrimaryItem; search and scroll-to-top act on it.
     */
    var currentFragmentRef: WeakReference<ShopPage>? = null
    /**
     * Last submitted search text; a submit equal to it is ignored, and switching pages or emptying
     * the box resets it to empty.
     */
    var searchQuery = ""

    val preferences by lazy(LazyThreadSafetyMode.NONE) {
        OptionsPreferencesProvider()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_shop
    }

    override fun createPresenter(): ShopPresenter {
        return ShopPresenterImpl()
    }

    /**
     * Opens the shop settings dialog: the auto-use switch and credit line come from preferences,
     * the ATM interest from the presenter, and on OK each value is written back. The layout is
     * inflated with a null parent, which is why InflateParams is suppressed; the dialog supplies
     * the container.
     */
    @SuppressLint("InflateParams")
    fun showCreditSettings() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_checkout, null)
        val enableAutoUse = preferences.getBoolean("enableAutoUsePurchasedItem", false)
        val lineOfCredit = preferences.getLong("lineOfCredit", 0L)

        contentView.findViewById<Switch>(R.id.switch_auto_use_purchased_item).isChecked =
            enableAutoUse

        // A credit line of 0 leaves the field empty; any other value is filled in and the cursor
        // placed after its last digit, e.g. 500 puts the cursor at index 3.
        if (lineOfCredit != 0L) {
            contentView.findViewById<EditText>(R.id.et_credit_line)
                .setText(lineOfCredit.toString())
            contentView.findViewById<EditText>(R.id.et_credit_line).setSelection(
                contentView.findViewById<EditText>(R.id.et_credit_line).text.toString().length
            )
        }

        // Left empty when the presenter or its interest value is null.
        contentView.findViewById<EditText>(R.id.et_atm_interest).setText(
            presenter?.atmInterest?.toString() ?: ""
        )

        context?.let {
            AppDialog(it).apply {
                setCustomView(view = contentView)
                title(R.string.shop_setting_title)
                // Validates on every edit: a value above 10 shows an error and disables OK, e.g.
                // 12.5 disables it while 10 or 3.5 keeps it enabled. Text that does not parse
                // counts as 0, so an empty or malformed field leaves OK enabled.
                contentView.findViewById<EditText>(R.id.et_atm_interest).addTextChangedListener(
                    object :
                        TextWatcher {
                        override fun afterTextChanged(p0: Editable?) {
                            if ((p0?.toString()?.toFloatOrNull() ?: 0f) > 10f) {
                                contentView.findViewById<EditText>(R.id.et_atm_interest)
                                    .error = this@ShopFragment.getString(R.string.atm_interest_input_limit)
                                this@apply.setActionButtonEnabled(
                                    DialogAction.POSITIVE,
                                    false
                                )
                            } else {
                                this@apply.setActionButtonEnabled(
                                    DialogAction.POSITIVE,
                                    true
                                )
                            }
                        }

                        override fun beforeTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {
                        }

                        override fun onTextChanged(
                            p0: CharSequence?,
                            p1: Int,
                            p2: Int,
                            p3: Int
                        ) {
                        }
                    })
                positiveButton(R.string.btn_ok) {
                    // Writes the switch only when it differs from the value read when the dialog
                    // opened.
                    if (enableAutoUse != contentView.findViewById<Switch>(R.id.switch_auto_use_purchased_item).isChecked) {
                        preferences.edit {
                            putBoolean(
                                "enableAutoUsePurchasedItem",
                                contentView.findViewById<Switch>(R.id.switch_auto_use_purchased_item).isChecked
                            )
                        }
                    }
                    // A blank or non-numeric credit line is skipped, so the stored limit stays; a
                    // parsed value is written only when it differs from the one read at open.
                    contentView.findViewById<EditText>(R.id.et_credit_line)
                        .text.toString().toLongOrNull()?.let { limit ->
                            if (limit != lineOfCredit) {
                                preferences.edit {
                                    putLong("lineOfCredit", limit)
                                }
                            }
                        }
                    // Unlike the credit line, an unparseable interest is sent to the presenter as
                    // 0f instead of being skipped.
                    presenter?.setAtmInterest(
                        contentView.findViewById<EditText>(R.id.et_atm_interest)
                            .text.toString().toFloatOrNull() ?: 0f
                    )
                }
            }.show()
        }
    }

    /**
     * Called through ShopView: leaves select mode, forgets the last query and asks the presenter
     * to load again.
     */
    override fun reset() {
        exitSelectMode()
        searchQuery = ""
        presenter?.reload()
    }

    override fun onCoinsChanged(amount: Long) {
        // Zero or negative changes show nothing; a positive amount shows a success-tinted snackbar
        // on the pager with the amount filled into the interest text.
        if (amount > 0L) {
            Snackbar.make(
                requireView().findViewById<ViewPager>(R.id.container),
                getString(R.string.atm_interest_desc, amount),
                Snackbar.LENGTH_SHORT
            ).apply {
                setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.success))
            }.show()
        }
    }

    fun showGoodsEffects(effects: ShopRepository.GoodsEffects, callback: (() -> Unit)?) {
        // Waits 150 ms on the root view, then, if a context is still attached, shows the effects
        // dialog inside the view lifecycle scope, so the coroutine is cancelled with the view.
        rootView.postDelayed({
            context?.let { ctx ->
                viewLifecycleOwner.lifecycleScope.launch { GoodsEffectView(ctx, this@ShopFragment).showDialog(effects) }
            }
        }, 150L)
    }

    /**
     * Hands this layout's toolbar to MainActivity, then rebuilds the activity toolbar's menu from
     * the shop menu, clearing whatever was there before. It runs again every time select mode
     * ends.
     */
    override fun setupToolbar() {
        (activity as MainActivity).setupToolbar(WeakReference(rootView.findViewById(R.id.toolbar)))
        rootView.findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.tab_shop)
        val toolbar = (activity as MainActivity).toolbar
        toolbar?.menu?.clear()
        toolbar?.inflateMenu(R.menu.menu_main_tab_shop)
        // Returns true for every handled item; unknown ids return false so the event is not
        // consumed.
        toolbar?.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_inventory_record -> {
                    val intent = Intent(activity, InventoryRecordActivity::class.java)
                    startActivity(intent)
                }
                R.id.action_settings -> showCreditSettings()
                R.id.action_configAtmInterest -> showPromptDialog()
                R.id.action_sort_inventory -> showInventorySortDialog()
                // Shop sort sheet: tapping a field saves it and dismisses the sheet, and both
                // cancel and dismiss save the ascending switch. Because saveSortOrder writes only
                // when the switch differs from the stored value, the second of the two callbacks
                // finds nothing to do.
                R.id.action_sort_shop -> {
                    val sheet = context?.let { BottomSheetDialog(it) }
                    val sheetView = layoutInflater.inflate(R.layout.dialog_sort_shop_by, null)
                    updateShopSortIndicator(sheetView)
                    sheetView.findViewById<ConstraintLayout>(R.id.ll_sort_alpha).setOnClickListener {
                        saveShopSortBy("alpha", sheet)
                    }
                    sheetView.findViewById<ConstraintLayout>(R.id.ll_sort_create_time)
                        .setOnClickListener {
                            saveShopSortBy("createTime", sheet)
                        }
                    sheetView.findViewById<ConstraintLayout>(R.id.ll_sort_price).setOnClickListener {
                        saveShopSortBy("price", sheet)
                    }
                    sheet?.apply {
                        setOnCancelListener { saveSortOrder(sheetView, "shopItemSortIsAsc") }
                        setOnDismissListener { saveSortOrder(sheetView, "shopItemSortIsAsc") }
                    }
                    sheet?.setContentView(sheetView)
                    sheet?.show()
                }
                R.id.action_manage_category -> showCategoryPicker()
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        // The search view is the action view of the action_search item; its listeners act only on
        // the current page, and only if that page implements SearchablePage.
        val searchView = MenuItemCompat
            .getActionView(
                toolbar?.menu?.findItem(R.id.action_search)
            ) as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Skips a resubmit of the same text. Returning false leaves SearchView's default
            // submit handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                if (searchQuery != query) {
                    (currentFragmentRef?.get() as? SearchablePage)?.search(query)
                    searchQuery = query
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Only an emptied box clears the search; partial edits wait for a submit.
                if (newText.isEmpty()) {
                    (currentFragmentRef?.get() as? SearchablePage)?.clearSearch()
                    searchQuery = ""
                }
                return false
            }
        })
        // Returning false lets the SearchView close as usual after the page clears its search.
        searchView.setOnCloseListener {
            (currentFragmentRef?.get() as? SearchablePage)?.clearSearch()
            false
        }
        // Lightens the hint color of the search view's inner edit field, looked up by its id.
        context?.run {
            searchView
                .findViewById<EditText>(org.litepal.R.id.search_src_text)
                .setHintTextColor(ContextCompat.getColor(this, R.color.white50))
        }
    }

    /**
     * Save sort order
     */
    fun saveSortOrder(contentView: View, key: String) {
        // Any key other than inventoryItemSortIsAsc is treated as the shop's, both for the refresh
        // and the stored flag.
        val isInventory = key == "inventoryItemSortIsAsc"
        val preOrder = preferences.getBoolean(key, false)
        // Only a change is saved, so the cancel and dismiss callbacks that both call this cause at
        // most one refresh and one toast.
        if (preOrder != contentView.findViewById<Switch>(R.id.switch_asc).isChecked) {
            preferences.edit {
                putBoolean(
                    key,
                    contentView.findViewById<Switch>(R.id.switch_asc).isChecked
                )
            }
            if (isInventory) {
                refreshInventoryList()
            } else {
                refreshShopList()
            }
            // The toast reads the old value: preOrder false means the switch was turned on, so
            // ascending is announced; true means descending.
            if (!preOrder) {
                ToastHelper.instance.show(getString(R.string.sort_asc))
            } else if (preOrder) {
                ToastHelper.instance.show(getString(R.string.sort_desc))
            }
            Tracker.instance.track(4)
        }
    }

    /**
     * Marks the stored shop sort field in the sheet and sets the ascending switch; the field
     * defaults to createTime when unset.
     */
    fun updateShopSortIndicator(contentView: View) {
        when (preferences.getString("shopItemSortBy", "createTime")) {
            "alpha" -> contentView.findViewById<ImageView>(R.id.iv_sort_alpha_checked)
                .visibility = View.VISIBLE
            "createTime" -> contentView.findViewById<ImageView>(R.id.iv_sort_create_time_checked)
                .visibility = View.VISIBLE
            "price" -> contentView.findViewById<ImageView>(R.id.iv_sort_price_checked).visibility =
                View.VISIBLE
            "custom" -> {
                // no indicator for custom order
            }
            else -> return
        }
        // An unknown stored field returns before this line, so the switch keeps its layout default
        // instead of the stored order; custom still reaches here.
        contentView.findViewById<Switch>(R.id.switch_asc).isChecked =
            preferences.getBoolean("shopItemSortIsAsc", false)
    }

    /**
     * Same as the shop version, but with the inventory keys and a default of updateTime; the alpha
     * marker is looked up nullably, so a sheet without that view is tolerated.
     */
    fun updateInventorySortIndicator(contentView: View) {
        when (preferences.getString("inventoryItemSortBy", "updateTime")) {
            "updateTime" -> contentView.findViewById<ImageView>(R.id.iv_sort_update_time_checked)
                .visibility = View.VISIBLE
            "createTime" -> contentView.findViewById<ImageView>(R.id.iv_sort_create_time_checked)
                .visibility = View.VISIBLE
            "stockNumber" -> contentView.findViewById<ImageView>(R.id.iv_sort_stock_checked)
                .visibility = View.VISIBLE
            "alpha" -> contentView.findViewById<ImageView>(R.id.iv_sort_alpha_checked)
                ?.visibility = View.VISIBLE
            "custom" -> {
                // no indicator for custom order
            }
            else -> return
        }
        contentView.findViewById<Switch>(R.id.switch_asc).isChecked =
            preferences.getBoolean("inventoryItemSortIsAsc", false)
    }

    /**
     * Both FAB helpers wait until the fragment is resumed, then act only when the button is not
     * already heading to the target state, so repeated calls do not restart the animation.
     */
    fun hideFab() {
        lifecycleScope.launchWhenResumed {
            requireView().findViewById<FloatingActionButton>(R.id.fab).apply {
                if (isOrWillBeShown) {
                    hide()
                }
            }
        }
    }

    fun showFab() {
        lifecycleScope.launchWhenResumed {
            requireView().findViewById<FloatingActionButton>(R.id.fab).apply {
                if (isOrWillBeHidden) {
                    show()
                }
            }
        }
    }

    /**
     * Inventory sort method
     */
    fun saveInventorySortBy(way: String, sheet: BottomSheetDialog?) {
        // Saves the field and refreshes at once; dismissing the sheet then fires its dismiss
        // listener, which also saves a changed ascending switch.
        preferences.edit {
            putString(
                "inventoryItemSortBy",
                way
            )
        }
        refreshInventoryList()
        sheet?.dismiss()
    }

    /**
     * Shop sort method
     */
    fun saveShopSortBy(way: String, sheet: BottomSheetDialog?) {
        // Same flow for the shop list: store the field, refresh, then dismiss so the sheet's
        // listener saves the ascending switch.
        preferences.edit { putString("shopItemSortBy", way) }
        refreshShopList()
        sheet?.dismiss()
    }

    /**
     * Refresh inventory list
     */
    fun refreshInventoryList(): Unit? {
        // Null when no inventory page exists or its weak reference was cleared; otherwise Unit
        // after refreshData runs. The shop variant below follows the same contract.
        return getInventoryItemFragment()?.get()?.refreshData()
    }

    /**
     * Refresh shop list
     */
    fun refreshShopList(): Unit? {
        return getShopItemFragment()?.get()?.refreshShopList()
    }

    /**
     * Get shop fragment
     */
    fun getShopItemFragment(): WeakReference<ShopItemFragment>? {
        // Once a reference is cached it is returned as is, without a new scan. Otherwise the child
        // fragments are scanned and the first ShopItemFragment is cached; null comes back before
        // the pager has created that page.
        if (shopItemFragmentRef != null) {
            return shopItemFragmentRef
        }
        for (fragment in childFragmentManager.fragments) {
            if (fragment is ShopItemFragment) {
                shopItemFragmentRef = WeakReference(fragment)
                return shopItemFragmentRef
            }
        }
        return null
    }

    /**
     * Get inventory fragment
     */
    fun getInventoryItemFragment(): WeakReference<InventoryItemFragment>? {
        // Same lookup for the inventory page, used by the pager and by the refresh and selection
        // helpers.
        if (inventoryItemFragmentRef != null) {
            return inventoryItemFragmentRef
        }
        for (fragment in childFragmentManager.fragments) {
            if (fragment is InventoryItemFragment) {
                inventoryItemFragmentRef = WeakReference(fragment)
                return inventoryItemFragmentRef
            }
        }
        return null
    }

    /**
     * Show prompt dialog
     */
    fun showPromptDialog() {
        // Without a context nothing is shown. On dismiss the shop list is refreshed and the ATM
        // interest hint is offered.
        context?.let {
            PromptDialog().createDialog(it).apply {
                setOnDismissListener {
                    refreshShopList()
                    checkAtmInterestHint()
                }
            }.show()
        }
    }

    /**
     * The inventory's sort sheet (toolbar menu, long press on an inventory category head)
     */
    fun showInventorySortDialog() {
        // Same flow as the shop sort sheet with the inventory fields. Without a context the sheet
        // is null and nothing is shown, though the view is still inflated.
        val sheet = context?.let { BottomSheetDialog(it) }
        val sheetView = layoutInflater.inflate(R.layout.dialog_sort_by, null)
        updateInventorySortIndicator(sheetView)
        sheetView.findViewById<LinearLayout>(R.id.ll_sort_alpha).setOnClickListener {
            saveInventorySortBy("alpha", sheet)
        }
        sheetView.findViewById<ConstraintLayout>(R.id.ll_sort_update_time)
            .setOnClickListener {
                saveInventorySortBy("updateTime", sheet)
            }
        sheetView.findViewById<ConstraintLayout>(R.id.ll_sort_create_time)
            .setOnClickListener {
                saveInventorySortBy("createTime", sheet)
            }
        sheetView.findViewById<ConstraintLayout>(R.id.ll_sort_stock).setOnClickListener {
            saveInventorySortBy("stockNumber", sheet)
        }
        sheet?.apply {
            setOnCancelListener { saveSortOrder(sheetView, "inventoryItemSortIsAsc") }
            setOnDismissListener { saveSortOrder(sheetView, "inventoryItemSortIsAsc") }
        }
        sheet?.setContentView(sheetView)
        sheet?.show()
    }

    /**
     * check and show ATM interest hint
     */
    fun checkAtmInterestHint() {
        // Deferred until resumed and passed through OnceHints.runOnce under keyAtmInterestHint, so
        // that key decides whether the help dialog appears.
        lifecycleScope.launchWhenResumed {
            OnceHints.runOnce("keyAtmInterestHint") { showHelpDialog() }
        }
    }

    /**
     * The coins' help (the inventory header's help button): the savings' interest hint.
     */
    fun showHelpDialog() {
        // A single-item hint dialog owned by this fragment; requireContext throws if this is
        // called while detached.
        CommonHintDialog(
            requireContext(),
            this@ShopFragment,
            listOf(
                CommonHintDialog.HintItem(
                    R.drawable.ic_sheep,
                    R.string.hint_atm_interest,
                    R.string.hint_atm_interest_desc,
                    false
                )
            )
        ).show()
    }

    override fun onBackPressed(): Boolean {
        // True only when select mode was active and has now been exited, so the host consumes the
        // back press just in that case.
        return exitSelectMode()
    }

    fun hasSelectMode(): Boolean = selectMode

    override fun setupViewPager() {
        // Skips setup when the fragment is not attached, since requireView and the child manager
        // need it.
        if (!isAdded || isDetached) return
        val viewPager = requireView().findViewById<ViewPager>(R.id.container)
        viewPager.adapter = pagerAdapter
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabs)
        // Links the pager and tabs both ways: swipes move the tab indicator, and tab taps move the
        // pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // With two pages, a limit of 2 keeps both pages' fragments alive while not shown.
        viewPager.offscreenPageLimit = 2
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.i("LifeUp", "onTabSelected")
            }

            // Leaving a tab always ends selection with animation, so a selection never carries
            // over to the other page.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                exitSelectMode(true)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tapping the current tab again scrolls its page to the top.
                pagerAdapter.currentFragment?.scrollToTop()
            }
        })
        val fabView = requireView().findViewById<FloatingActionButton>(R.id.fab)
        // The FAB always opens the add shop item screen.
        fabView.setOnClickListener {
            val intent = Intent(activity, AddShopItemActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Show category picker dialog, called from toolbar menu
     */
    fun showCategoryPicker() {
        // The row menu opens showCategoryPopupMenu, add opens AddCategoryActivity with
        // categoryType 1, and delete queries the repository for the id and refreshes the shop
        // list.
        val listener = object : CategoryPickerDialog.Listener {
            override fun onItemMenu(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
                dialog: BottomSheetDialog
            ) {
                showCategoryPopupMenu(adapter, view, position, dialog)
            }

            override fun onAddCategory() {
                val intent = Intent(activity, AddCategoryActivity::class.java).apply {
                    putExtra("categoryType", 1)
                }
                startActivity(intent)
            }

            override fun onDeleteCategory(id: Long) {
                repository.isItemUnlocked(id)
                refreshShopList()
            }
        }
        // Dismissing the picker refreshes the shop list so category edits show up.
        activity?.let {
            CategoryPickerDialog.create(it, listener = listener)
                .apply {
                    setOnDismissListener {
                        refreshShopList()
                    }
                }.show()
        }
    }

    /**
     * Show the menu of a category item
     */
    fun showCategoryPopupMenu(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int,
        dialog: BottomSheetDialog?
    ) {
        // Null items are ignored; others are cast to ShopCategoryModel, so the adapter must hold
        // only that type.
        adapter.getItem(position)?.let {
            val category = it as ShopCategoryModel
            PopupMenu(view.context, view).apply {
                menuInflater.inflate(R.menu.shop_category_item, menu)
                // The setting entry of the shared category menu is hidden here.
                menu.findItem(R.id.setting)?.isVisible = false
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Edit opens the category screen with the category's id and closes the
                        // picker if it is still showing.
                        R.id.edit_category -> {
                            val intent = Intent(activity, AddCategoryActivity::class.java).apply {
                                putExtra("categoryType", 1)
                                putExtra("categoryId", category.id)
                            }
                            startActivity(intent)

                            if (dialog?.isShowing == true) {
                                dialog.dismiss()
                            }
                            true
                        }
                        R.id.delete_category -> {
                            // Id 0 is refused with the undeletable-default toast; a null id does
                            // nothing.
                            if (category.id == 0L) {
                                ToastHelper.instance.show(getString(R.string.list_undeleteable_default))
                            } else {
                                // The row is removed from the adapter only when
                                // repository.isItemUnlocked returns true for the id; otherwise a
                                // toast says the category cannot be deleted.
                                category.id?.let { id ->
                                    if (repository.isItemUnlocked(id)) {
                                        adapter.remove(position)
                                    } else {
                                        ToastHelper.instance.show(
                                            getString(R.string.shop_list_undeleteable)
                                        )
                                    }
                                }
                            }
                            // Every branch returns true, so every click on this menu is consumed.
                            true
                        }
                        else -> true
                    }
                }
            }.show()
        }
    }

    /**
     * Exit the select mode (animation optional)
     */
    fun exitSelectMode(isAnimate: Boolean = true): Boolean {
        // Returns false without side effects when not selecting. Otherwise the flag is cleared
        // before setupToolbar so the rebuilt toolbar is the normal one. Then both pages drop their
        // selection: the shop page with clearFragment and the inventory page with keepSelection.
        if (!selectMode) return false
        selectMode = false
        setupToolbar()
        getShopItemFragment()?.get()?.clearSelection(clearFragment = true)
        getInventoryItemFragment()?.get()?.clearSelection(keepSelection = true)
        if (isAnimate) {
            // Slides the selection bar up by its own height (Y from 0 to -1 relative to itself)
            // over 250 ms; visibility is set to GONE right after, whether animated or not.
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -1f
            )
            animation.duration = 250
            rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(animation)
        }
        rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).visibility = View.GONE
        return true
    }

    /**
     * Same as exitSelectMode but leaves both child pages' selection state untouched; isAnimate has
     * no default here.
     */
    fun exitSelectModeKeepFragments(isAnimate: Boolean): Boolean {
        if (!selectMode) return false
        selectMode = false
        setupToolbar()
        if (isAnimate) {
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -1f
            )
            animation.duration = 250
            rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(animation)
        }
        rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).visibility = View.GONE
        return true
    }

    /**
     * Enter the select mode (animate enabled)
     */
    fun enterSelectMode(menuResId: Int): ActionMenuView {
        // Entering while already selecting first ends the old selection, clearing the pages'
        // selection and animating out, before the new one starts.
        if (selectMode) {
            exitSelectMode()
        }
        selectMode = true
        // Slides the bar in from one of its heights above (Y from -1 to 0) over 250 ms.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            -1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        animation.duration = 250
        rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).startAnimation(animation)
        rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).visibility = View.VISIBLE
        // Raises the selection bar 10 above the app bar's z so it draws on top of it.
        rootView.findViewById<ConstraintLayout>(R.id.select_toolbar).z =
            rootView.findViewById<AppBarLayout>(R.id.add_bar_layout).z + 10
        val bar = rootView.findViewById<ActionMenuView>(R.id.action_menu_view)
        val menu = bar.menu
        // Reinflates only when the menu is empty, none was inflated before, or a different
        // resource is asked for. E.g. entering twice with the same menu reuses it; switching to
        // another menu clears it, inflates the new one and rebinds the close button.
        val shouldInflate = (menu != null && menu.size() == 0)
                || lastMenuResId == null
                || menuResId != lastMenuResId
        if (shouldInflate) {
            lastMenuResId = menuResId
            if (menu.size() > 0) {
                menu.clear()
            }
            activity?.menuInflater?.inflate(menuResId, menu)
            rootView.findViewById<ActionMenuView>(R.id.action_menu_view)
                .overflowIcon
                ?.setTint(resources.getColor(R.color.white))
            rootView.findViewById<ImageButton>(R.id.ib_close_select)
                .setOnClickListener { exitSelectMode() }
        }
        // Whatever was inflated, the common group is hidden and the select group shown.
        menu?.setGroupVisible(R.id.action_group_common, false)
        menu?.setGroupVisible(R.id.action_group_select, true)
        return rootView.findViewById(R.id.action_menu_view)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the other
     * page stops at STARTED.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Position 1 is the inventory page and every other position the shop page. An existing
         * child is reused before a new one is made, and a new page is cached weakly; a new shop
         * page is also told about this fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                POS_ITEM ->
                    getInventoryItemFragment()?.get() ?: InventoryItemFragment()
                        .apply { inventoryItemFragmentRef = WeakReference(this) }
                else ->
                    getShopItemFragment()?.get()
                        ?: ShopItemFragment().apply {
                            onAttachedShopFragment(this@ShopFragment)
                            shopItemFragmentRef = WeakReference(this)
                        }
            }
        }

        val currentFragment: ShopPage?
            get() = currentFragmentRef?.get()

        /**
         * Called by the pager for the visible page. The cast to ShopPage is guarded, so a page of
         * another type leaves currentFragmentRef unchanged. Any page but the shop page hides the
         * FAB, and the last query is cleared so a submit on the new page always runs.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            try {
                currentFragmentRef = WeakReference(obj as ShopPage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (obj !is ShopItemFragment) {
                hideFab()
            }
            searchQuery = ""
            try {
                // A failure in the base call is logged and reported instead of crashing.
                super.setPrimaryItem(container, position, obj)
            } catch (e: Exception) {
                ErrorLogger.log(e)
                CrashReporter.instance.report(e)
            }
        }

        override fun getCount(): Int {
            // Fixed at two pages, matching POS_ITEM and the shop default in getItem.
            return 2
        }
    }

    companion object {
        private const val POS_ITEM = 1
    }
}
