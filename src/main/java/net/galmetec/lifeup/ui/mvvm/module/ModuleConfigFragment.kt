/*
 * Shows a reorderable list of modules, each with an enabled toggle, and lets the user replace one
 * module with another through a dialog. loadData sets up the toolbar, then the RecyclerView with
 * drag support, then observes the view model's diff results. Each update is applied to the
 * adapter, and the adapter's list is written back to viewModel.currentList, which the toggle
 * callback indexes by position. A drag that ends at a new position saves the adapter's order, and
 * destroying the fragment recreates the main activity.
 */
package net.galmetec.lifeup.ui.mvvm.module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener

import net.galmetec.lifeup.R
import net.galmetec.lifeup.adapters.module.ModuleConfigAdapter
import net.galmetec.lifeup.application.ActivityManager
import net.galmetec.lifeup.base.MvvmViewBindingFragment
import net.galmetec.lifeup.databinding.FragmentModuleConfigBinding

import unnamed.AppLogger
import unnamed.ModuleItem

class ModuleConfigFragment : MvvmViewBindingFragment<FragmentModuleConfigBinding>() {

    private lateinit var mAdapter: ModuleConfigAdapter
    private val viewModel: ModuleConfigViewModel by viewModels()

    override fun getLayoutResId(): Int =
        2131493104

    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentModuleConfigBinding.inflate(inflater, container, false).let {
            binding = it
            it.root
        }
    }

    override fun loadData() {
        // With no binding, nothing is set up, including the observer, so the list never fills.
        val binding = binding ?: return
        initToolbar(binding.toolbar, getString(R.string.title_module_config), true)
        initRecyclerView(binding.rv)
        initObservable()
    }

    private fun initRecyclerView(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(view.context)
        // The toggle resolves its position against viewModel.currentList, not the adapter. A null
        // list or an out-of-range position is ignored through getOrNull.
        mAdapter = ModuleConfigAdapter(data = ArrayList()) { position, isChecked ->
            viewModel.currentList?.getOrNull(position)?.let { viewModel.setEnabled(it.id, isChecked) }
        }
        view.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, clickedView, position -> onItemChildClick(adapter, clickedView, position) }
        val callback = ItemDragAndSwipeCallback(mAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(view)
        // 2131297137: id of the drag handle view in the item layout
        mAdapter.enableDragItem(itemTouchHelper, 2131297137, true)
        mAdapter.onAttachedToRecyclerView(view)
        mAdapter.bindToRecyclerView(view)
        mAdapter.setOnItemDragListener(object : OnItemDragListener {

            // Stays -1 until a drag starts, so a drag end with no recorded start saves nothing.
            private var mDragFromPosition = -1

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                mDragFromPosition = position
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
                // The order is saved only when the row moved. For example, a drag from 2 back to 2
                // does not call saveCurrentSort.
                if (mDragFromPosition != -1 && mDragFromPosition != position) {
                    viewModel.saveCurrentSort(mAdapter.data)
                }
            }
        })
    }

    private fun initObservable() {
        binding ?: return
        // Observing with the fragment as lifecycle owner stops updates once it is destroyed.
        viewModel.diffResultLiveData.observe(this, Observer { onModuleListUpdated(it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destroy, whether or not anything was changed.
        ActivityManager.recreateMainActivity()
    }

    private fun onModuleListUpdated(u: Pair<DiffUtil.DiffResult?, List<ModuleItem>>) {
        val diffResult = u.first
        val data = u.second
        // A null diff means a full replacement. Otherwise the diff is dispatched together with the
        // new list.
        if (diffResult == null) {
            mAdapter.replaceData(data)
        } else {
            mAdapter.setNewDiffData(diffResult, data)
        }
        // This keeps currentList matching the displayed rows, so toggle positions map to the right
        // module.
        viewModel.currentList = mAdapter.data
        AppLogger.i(TAG, "received module item list $u")
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        AppLogger.i(TAG, "onViewClicked")
        // A position with no item opens no dialog.
        val currentModule = mAdapter.getItem(position) ?: return
        // The coroutine is held until the fragment is resumed, so the fetch and the dialog happen
        // only in that state.
        lifecycleScope.launchWhenResumed {
            val list = viewModel.fetchItems()
            // Names are built in the same order as list, so a dialog index maps straight back to
            // list[index].
            val names = list.map { module ->
                try {
                    getString(module.nameStringRes)
                } catch (exception: Exception) {
                    AppLogger.logException(exception)
                    // fallback text when the module's name resource can't be loaded
                    getString(2131888194)
                }
            }
            val dialog = MaterialDialog(requireContext())
            dialog.title(2131886846)
            // The chosen entry's id is passed with the clicked module's id, so the view model can
            // switch one for the other.
            dialog.listItems(items = names) { _, index, _ ->
                viewModel.switch(currentModule.id, list[index].id)
            }
            dialog.show()
        }
    }

    companion object {

        private const val TAG = "ModuleConfigFragment"
    }
}
