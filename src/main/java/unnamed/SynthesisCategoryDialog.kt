/*
 * Shows synthesis categories in a bottom sheet where the user can pick, reorder, add, edit or
 * delete them. createDialog builds the sheet, adapter and listeners. Item taps go to the caller's
 * listener. Ending a drag hands the adapter's current order to saveCustomSort, which writes it on
 * a background scope. The per-item popup either opens the edit screen or deletes through the
 * repository inside lifecycleScope, then updates the adapter or shows a message. showAddButton and
 * enableItemMenu are read only inside createDialog, so they must be set before it is called.
 */
package unnamed

import unnamed.AppLogger as Logger
import unnamed.IoDispatcher as ApplicationScope
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Switch

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.dialog_category_choose.view.*
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.SynthesisCategoryAdapter
import net.galmetec.lifeup.datasource.exception.CannotDeleteDefaultException
import net.galmetec.lifeup.datasource.exception.ContainingItemException
import net.galmetec.lifeup.models.synthesis.SynthesisCategory
import net.galmetec.lifeup.ui.mvp.addcategory.AddCategoryActivity

import org.litepal.LitePal

/**
 * iView shows delete-failure messages, lifecycleScope runs deletes, and synthesisRepository
 * performs them; context starts activities and inflates views.
 */
class SynthesisCategoryDialog(
    private val context: Context,
    private val iView: MessageView,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val synthesisRepository: SynthesisRepository
) {

    /**
     * When false, the add row is hidden, but its click listener is still attached.
     */
    var showAddButton = true
    /**
     * Controls both the adapter's per-item menu icon and whether child clicks are wired to the
     * popup menu.
     */
    var enableItemMenu = true

    interface CategoryClickListener {
        fun onCategoryClick(id: Long)
    }

    /**
     * The list is copied into a new ArrayList, so drag reordering changes the adapter's copy and
     * not the caller's list. currentSelection is handed to the adapter unevaluated. The dialog is
     * returned but not shown.
     */
    fun createDialog(
        list: List<SynthesisCategory>,
        customCategoryClickListener: CategoryClickListener?,
        currentSelection: () -> Long
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_category_choose, null)

        val sw = view.findViewById<Switch>(R.id.switch_show_archived)
        sw.hideSwitch()

        val adapter = SynthesisCategoryAdapter(
            R.layout.rv_item_category,
            ArrayList(list),
            currentSelection
        )
        adapter.setShowItemMenu(enableItemMenu)

        // The touch helper is attached to the RecyclerView before being passed to enableDragItem,
        // which uses it to start drags.
        val touchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(adapter))
        touchHelper.attachToRecyclerView(view.rv_category)
        adapter.enableDragItem(touchHelper)

        adapter.onAttachedToRecyclerView(view.rv_category)

        adapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}

            // Saves once per finished drag, using adapter.data in its new order rather than
            // tracking each from/to move.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                saveCustomSort(adapter.data)
            }
        })

        view.rv_category.layoutManager = LinearLayoutManager(context)
        view.rv_category.adapter = adapter

        if (!showAddButton) {
            view.ll_category_add.visibility = View.GONE
        }
        view.ll_category_add.setOnClickListener {
            onAddCategoryClick(dialog, it)
        }

        // Dismissal happens inside onCategoryClicked after the caller's listener runs.
        adapter.setOnItemClickListener { quickAdapter, v, position ->
            onCategoryClicked(customCategoryClickListener, dialog, quickAdapter, v, position)
        }

        // Without this branch, taps on the item menu icon are ignored.
        if (enableItemMenu) {
            adapter.setOnItemChildClickListener { quickAdapter, v, position ->
                onCategoryChildClicked(dialog, quickAdapter, v, position)
            }
        }

        dialog.setContentView(view)

        return dialog
    }

    /**
     * Each row's order is its position times ten, for example the third row gets 20. The ALL and
     * DEFAULT entries are written to settings, and every other entry is written to its
     * orderInCategory. The work starts lazily, so it only runs when cancelLastJobAndRun starts it
     * under the given key.
     */
    private fun saveCustomSort(list: List<SynthesisCategory>) {
        cancelLastJobAndRun(
            "saveSynthesisCategoryCustomSort",
            ApplicationScope.async(start = CoroutineStart.LAZY) {
                list.forEachIndexed { index, category ->
                    // the ALL and DEFAULT entries keep their order outside the category table
                    when (category.id) {
                        CategoryFilter.ALL.id -> {
                            SynthesisRepositoryImpl.SynthesisSettings.allListOrder = index * 10
                        }

                        CategoryFilter.DEFAULT.id -> {
                            SynthesisRepositoryImpl.SynthesisSettings.defaultListOrder = index * 10
                        }

                        else -> {
                            category.orderInCategory = index * 10
                        }
                    }
                }

                // Entries whose id is null or not positive are skipped here, so their order lives
                // only in the settings written above.
                LitePal.saveAll(list.filter { (it.id ?: 0L) > 0L })
            }
        )
    }

    private fun onAddCategoryClick(dialog: BottomSheetDialog, view: View) {
        context.startActivity(
            Intent(context, AddCategoryActivity::class.java).apply {
                // The edit path sends the same categoryType value together with a categoryId.
                putExtra("categoryType", 2)
            }
        )
        // Checking isShowing first means a dialog that was never shown or is already closed is
        // left alone.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun onCategoryClicked(
        listener: CategoryClickListener?,
        dialog: BottomSheetDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A missing item returns early, so the dialog stays open and the listener is not called.
        val bean = adapter.getItem(position) ?: return
        val itemBean = bean as SynthesisCategory
        // A null id is reported to the listener as 0.
        listener?.onCategoryClick(itemBean.id ?: 0L)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun onCategoryChildClicked(
        dialog: BottomSheetDialog,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.iv_item_menu -> {
                showItemMenu(adapter, view, position, dialog)
            }
        }
    }

    private fun showItemMenu(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        dialog: BottomSheetDialog
    ) {
        val bean = adapter.getItem(position)
        // Items that are not SynthesisCategory get no popup.
        val entity = bean as? SynthesisCategory ?: return
        val popupMenu = PopupMenu(view.context, view)
        popupMenu.menuInflater.inflate(R.menu.menu_count_item, popupMenu.menu)
        val setCurrentItem = popupMenu.menu.findItem(R.id.menu_synthesis_set_current_item)
        // The menu resource includes a set-current entry that this dialog hides.
        setCurrentItem?.isVisible = false
        popupMenu.setOnMenuItemClickListener { menuItem ->
            onCategoryMenuItemClicked(dialog, entity, adapter, position, menuItem)
        }
        popupMenu.show()
    }

    private fun onCategoryMenuItemClicked(
        dialog: BottomSheetDialog?,
        bean: SynthesisCategory,
        adapter: BaseQuickAdapter<*, *>,
        position: Int,
        menuItem: MenuItem
    ): Boolean {
        // Always returns true, so every menu click counts as handled, including unknown ids.
        when (menuItem.itemId) {
            R.id.menu_count_edit -> {
                context.startActivity(
                    Intent(context, AddCategoryActivity::class.java).apply {
                        putExtra("categoryType", 2)
                        putExtra("categoryId", bean.id)
                    }
                )
                if (dialog?.isShowing == true) {
                    dialog.dismiss()
                }
            }

            R.id.menu_count_del -> {
                // launchWhenResumed holds the delete until the lifecycle is resumed.
                lifecycleScope.launchWhenResumed {
                    val res = synthesisRepository.deleteSynthesis(bean.id)
                    if (res.isSuccess()) {
                        res.success().also {
                            try {
                                // The position is the one captured when the popup was built. A
                                // failing removal is logged and reported instead of being thrown
                                // out of the coroutine.
                                adapter.remove(position)
                            } catch (e: Exception) {
                                Logger.logException(e)
                                CrashReporter.getInstance().recordException(e)
                            }
                        }
                    }
                    if (!res.isSuccess()) {
                        val failure = res.failure()
                        val ex = failure.exception
                        failure.exception.message

                        // The two known failure types show a message and keep the row. Any other
                        // failure only redraws the list, and an exception from that redraw is
                        // logged and reported.
                        if (ex is CannotDeleteDefaultException) {
                            iView.showMessageRes(R.string.synthesis_cannot_delete_default)
                        } else if (ex is ContainingItemException) {
                            iView.showMessageRes(R.string.synthesis_count_alert)
                        } else {
                            try {
                                adapter.notifyDataSetChanged()
                            } catch (e: Exception) {
                                Logger.logException(e)
                                CrashReporter.getInstance().recordException(e)
                            }
                        }
                    }
                }
            }
        }
        return true
    }

}
