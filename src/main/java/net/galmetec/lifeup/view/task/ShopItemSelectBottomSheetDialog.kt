/*
 * Shows a bottom sheet that lets the user pick a shop item, filtered by category or by a name
 * search, and hands the pick to a callback. create builds the sheet and wires the category taps,
 * the search and the row taps. It then starts the first item and category reads on a background
 * scope and posts their results to the main thread. Every pick, from a row, from the amount panel
 * or from a created item in onActivityResult, goes through select. select calls the callback,
 * closes the sheet and tears the object down, so one instance serves one pick.
 */
package net.galmetec.lifeup.view.task

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.ShopCategoryHeadAdapter
import net.galmetec.lifeup.adapters.ShopItemSelectAdapter
import net.galmetec.lifeup.models.ShopItemModel
import unnamed.ActivityResultDispatcher as ActivityHost
import unnamed.ActivityResultListener2
import unnamed.FeatureFlags2
import unnamed.GlobalCoroutineScope
import unnamed.ShopItemRepository
import unnamed.ShopService
import unnamed.ShopServiceImpl
import unnamed.setData
import unnamed.setFullScreen

/*
 * The shop item picker (the decompiled record is view/shopselect/ShopItemSelectBottomSheetDialog.java):
 * - registers with the host and the owner's lifecycle on construction, undoes both in onDestroy;
 * - mode 1 lists only the user's own items (those that can be shared), other modes every live item;
 * - the callback receives the item's name, its id and the amount picked (1 unless amountEnabled).
 */
class ShopItemSelectBottomSheetDialog(
    val amountEnabled: Boolean,
    private var lifecycleOwner: LifecycleOwner?,
    private var host: ActivityHost?
) : ActivityResultListener2, LifecycleObserver {

    /**
     * The sheet built by create. select dismisses it only while it is showing, and onDestroy drops
     * it.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Null before create and after onDestroy; select calls it with ?., so a pick in either state
     * calls nothing.
     */
    private var onItemSelected: ((name: String, id: Long, amount: Int) -> Unit)? = null
    /**
     * Each load and search reads this when its coroutine runs, as mode == 1, so it must be set
     * before create for the first load to use it.
     */
    private var mode = 0

    /**
     * Fetched on first use; onActivityResult, the loads and the search all read through it.
     */
    private val repository: ShopService by lazy(LazyThreadSafetyMode.NONE) {
        ShopServiceImpl.getInstance()
    }

    /**
     * Database reads run on Dispatchers.Default. SupervisorJob keeps one failed read from
     * cancelling the others, and the handler receives their uncaught exceptions. Once onDestroy
     * cancels the scope, launches on it no longer run, so this instance cannot be built again.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Default + SupervisorJob() + GlobalCoroutineScope.exceptionHandler)
    }

    /** The filter always starts at the "all" category (-1). */
    private var categoryId: Long = -1L

    /**
     * Both are optional: with a null host no created-item result arrives, and with a null owner
     * only a dismissal or a pick tears the object down.
     */
    init {
        host?.addListener(this)
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /** A created item comes back for request code 778 with its "shopItemModelId". */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled result, or one for any other request code, returns without touching the
        // sheet.
        if (resultCode != Activity.RESULT_OK || requestCode != 778) return
        // Missing data falls back to id 0. When the repository returns no item for the id, nothing
        // is selected and the sheet stays as it is.
        val itemId = data?.getLongExtra("shopItemModelId", 0L) ?: 0L
        val item = repository.getShopItemById(itemId) ?: return
        // Always amount 1, even with amountEnabled, because the amount panel is not shown for a
        // created item.
        select(item, 1)
    }

    @SuppressLint("InflateParams")
    fun create(
        context: Context,
        onClickAction: (name: String, id: Long, amount: Int) -> Unit
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheetTransparent).apply {
            if (FeatureFlags2.isDarkModeActive(context)) {
                this.behavior.setFullScreen()
            }
        }
        // Inflated without a parent because setContentView attaches it below.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_shop_item_select, null)
        // Stored before any load or click, so every path into select finds it.
        this.onItemSelected = onClickAction

        val rvItems = view.findViewById<RecyclerView>(R.id.rv_shop_item)
        val adapter = ShopItemSelectAdapter(R.layout.item_shop_item_select, emptyList()).apply {
            onAttachedToRecyclerView(rvItems)
        }
        rvItems.layoutManager = LinearLayoutManager(context)
        rvItems.adapter = adapter
        // The first load uses the "all" category and the current mode.
        loadItems(adapter)

        val categoryAdapter = ShopCategoryHeadAdapter(emptyList()).apply {
            // The adapter asks for the current categoryId each time it binds, so
            // notifyDataSetChanged after a tap moves the highlight.
            setSelectedIdGetter { categoryId }
        }
        view.findViewById<RecyclerView>(R.id.rv_category).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = categoryAdapter
        }
        scope.launch {
            val categories = repository.listCategory(true)
            // Adapters are changed only on the main thread; the read itself stays on Default.
            withContext(Dispatchers.Main) { categoryAdapter.setNewData(categories) }
        }
        categoryAdapter.setOnItemClickListener { _, _, position ->
            val category = categoryAdapter.getItem(position) ?: return@setOnItemClickListener
            // A category without an id falls back to -1, the "all" filter.
            categoryId = category.id ?: -1L
            categoryAdapter.notifyDataSetChanged()
            // Reloads the full category; a typed keyword is not applied again until the user
            // searches once more.
            loadItems(adapter)
        }

        val searchInput = view.findViewById<EditText>(R.id.search_input)
        searchInput.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            val keyword = searchInput.text.toString()
            scope.launch {
                // Name matches are kept only when the current mode and category allow them. For
                // example, if "pen" matches items 3, 7 and 9 and the filter allows {3, 9}, only 3
                // and 9 are shown.
                val allowed: Set<Long?> = repository.listAllShopItems(mode == 1, categoryId).mapNotNull { it.id }.toSet()
                val items = ShopItemRepository.getInstance().searchByName(keyword).filter { it.id in allowed }
                withContext(Dispatchers.Main) { adapter.setData(items) }
            }
            true
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // With amountEnabled the list gives way to the amount panel; otherwise the item is
            // picked at once with amount 1.
            if (amountEnabled) showAmountInput(view, item) else select(item, 1)
        }
        // Every dismissal path releases the host listener, lifecycle observer and callback.
        dialog.setOnDismissListener { onDestroy() }

        this.bottomSheetDialog = dialog
        dialog.setContentView(view)
        return dialog
    }

    /** The picker built by [create], as the add-item screen's effect dialogs open it. */
    fun setOnItemSelectedListener(
        context: Context,
        onClickAction: (name: String, id: Long, amount: Int) -> Unit
    ): BottomSheetDialog = create(context, onClickAction)

    /**
     * Each call starts a separate read, so after two quick category taps the list shows whichever
     * read finishes last.
     */
    private fun loadItems(adapter: ShopItemSelectAdapter) {
        scope.launch {
            val items = repository.listAllShopItems(mode == 1, categoryId)
            withContext(Dispatchers.Main) { adapter.setData(items) }
        }
    }

    /** With amountEnabled, a picked item is handed on only once its amount is confirmed. */
    private fun showAmountInput(view: View, item: ShopItemModel) {
        // The list is replaced by the amount panel in place; nothing here brings the list back.
        view.findViewById<View>(R.id.rv_shop_item).visibility = View.GONE
        view.findViewById<View>(R.id.ll_amount_input).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tv_item_name).text = item.itemName
        val amountInput = view.findViewById<EditText>(R.id.et_amount)
        // Each tap replaces this listener, so confirm always picks the last tapped item.
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Input that is not a number gives 1: "" gives 1 and "3" gives 3. Any parsed value,
            // such as 0 or -2, is passed on unchanged.
            select(item, amountInput.text.toString().toIntOrNull() ?: 1)
        }
    }

    private fun select(item: ShopItemModel, amount: Int) {
        // An item without an id is ignored: the callback is not called and the sheet stays open.
        val id = item.id ?: return
        onItemSelected?.invoke(item.itemName, id, amount)
        // Dismissing fires the dismiss listener, which already runs onDestroy.
        if (bottomSheetDialog?.isShowing == true) {
            bottomSheetDialog?.dismiss()
        }
        // Also covers a pick made while the sheet is not showing. A second run finds only nulls,
        // and cancelling the scope again changes nothing.
        onDestroy()
    }

    /**
     * Besides dismissal and picks, this also runs on the owner's ON_DESTROY through the
     * annotation.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        this.host?.removeListener(this)
        this.lifecycleOwner?.lifecycle?.removeObserver(this)
        this.host = null
        this.bottomSheetDialog = null
        this.onItemSelected = null
        this.lifecycleOwner = null
        this.scope.cancel()
    }
}
